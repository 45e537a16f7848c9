/*
 * Serializable teacher model that declares no fields.
 */
package com.cyvatix.base.response.model;

import java.io.Serializable;

public class TeacherModel implements Serializable{

}
