/*
 * Serializable comment model that declares no fields.
 */
package com.cyvatix.base.response.model;

import java.io.Serializable;

public class CommentModel implements Serializable{

}
