/*
 * Holds two integer values, ForcastNum and ToeflNum.
 */
package com.cyvatix.base.response.model;

import java.io.Serializable;

public class TipModel implements Serializable{

	public int ForcastNum;
	public int ToeflNum;

}
