/*
 * Reply wrapping a single TipModel in its TipsModel field.
 */
package com.cyvatix.base.response;

import com.cyvatix.base.response.model.TipModel;

import java.io.Serializable;

public class TipsResponse implements Serializable{

	public TipModel TipsModel;

}
