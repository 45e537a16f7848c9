/*
 * Hands a page of group members to the group listeners through a GroupUserListNotifier, and keeps
 * the requested page number for them.
 */
package com.taldelor.api.impl;

import com.taldelor.api.bean.TaldelorGroup;
import com.taldelor.api.bean.TaldelorUser;
import com.taldelor.api.net.command.GroupUserListBase;

import java.util.List;

final class GetGroupUserListCommand extends GroupUserListBase
{
	final TaldelorApiImpl api;
	/**
	 * GroupUserListNotifier passes this page number back to listeners.
	 */
	final int pageNum;

	GetGroupUserListCommand(TaldelorApiImpl api, int pageNum)
	{
		super();
		this.api = api;
		this.pageNum = pageNum;
	}

	@Override
	public final void onResult(List<TaldelorUser> list, TaldelorGroup group, int count)
	{
		super.onResult(list, group, count);
		// The argument order changes here: onResult gets the list before the group, and the
		// notifier takes the group before the list.
		api.handler.postAbs(new GroupUserListNotifier(this, group, list, count));
	}
}
