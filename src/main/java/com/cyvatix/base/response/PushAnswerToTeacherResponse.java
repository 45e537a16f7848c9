/*
 * Declares a response type that has no fields.
 */
package com.cyvatix.base.response;

public class PushAnswerToTeacherResponse {

}
