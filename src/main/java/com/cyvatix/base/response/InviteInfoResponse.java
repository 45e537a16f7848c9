/*
 * Plain public fields describing invite data, mostly int flags and counts.
 */
package com.cyvatix.base.response;

public class InviteInfoResponse {

    public String InviteUserName;

    public int InviteCount;

    public int HasPayTeacher;

    public int HasFreeTeacher;

    public int HasRandomInvite;

    public String CommentPrice;

}
