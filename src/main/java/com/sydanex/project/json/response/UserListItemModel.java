/*
 * Serializable data holder for one user row: avatar, name, sex, id, post count and a followed
 * flag.
 */
package com.sydanex.project.json.response;

import java.io.Serializable;

public class UserListItemModel implements Serializable {
	public int PostNums;
	public String AvatarUrl;
	public String UserName;
	public String Sex;
	public int UserId;
	public int HasFollowed;
}
