/*
 * Email and password for a login; unlike most requests here it skips BaseRequest's fields.
 */
package com.sydanex.project.json.request;

public class EmailLoginRequest{
	public String email;
	public String passwrod;
	public EmailLoginRequest(String email,String passwrod){
		this.email=email;
		this.passwrod=passwrod;
	}
}
