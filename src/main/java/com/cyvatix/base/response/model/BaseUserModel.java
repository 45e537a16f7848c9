/*
 * Serializable user model that declares no fields.
 */
package com.cyvatix.base.response.model;

import java.io.Serializable;

public class BaseUserModel implements Serializable{

}
