/*
 * Reply carrying the users listed for inviting, each with its own invited flag.
 */
package com.cyvatix.base.response;

import com.cyvatix.base.response.model.InviteModel;

import java.io.Serializable;
import java.util.List;

public class InviteUserResponse implements Serializable{

	public List<InviteModel> InviteUserList;

}
