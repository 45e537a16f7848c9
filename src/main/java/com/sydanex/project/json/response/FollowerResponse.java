/*
 * Wraps a raw followers list with accessors; toString prints the list via its own toString.
 */
package com.sydanex.project.json.response;

import java.util.List;

public class FollowerResponse{

    public List followers;

	public List getFollowers() {
		return followers;
	}
	public void setFollowers(List followers) {
		this.followers = followers;
	}

	@Override
	public String toString() {
		return "FollowerResponse [FollowerResponse=" + followers + "]";
	}





}
