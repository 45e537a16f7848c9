/*
 * Exam list entry that holds only its title.
 */
package com.cyvatix.base.response.model;

import java.io.Serializable;

public class BaseExamModel implements Serializable{

	public String Title;
}
