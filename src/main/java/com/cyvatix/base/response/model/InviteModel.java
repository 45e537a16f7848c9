/*
 * One user shown for inviting, with user id, object id, name and invited flag.
 */
package com.cyvatix.base.response.model;

import java.io.Serializable;

public class InviteModel implements Serializable{

	public int UserId;
	public int ObjectId;
	/*1 已邀请*/
	public int HasInvite;
	public String UserName;

}
