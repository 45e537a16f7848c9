/*
 * Holds three counts for a user: attentions, followers and posts.
 */
package com.sydanex.project.json.response;

public class UserRelatedResponse {
	public int AttentionNums;
	public int FollowerNums;
	public int PostNums;
}
