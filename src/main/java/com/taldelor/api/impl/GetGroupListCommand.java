/*
 * Hands a page of groups to the group listeners through a GroupListNotifier, and keeps the
 * requested page number for them.
 */
package com.taldelor.api.impl;

import com.taldelor.api.bean.TaldelorGroup;
import com.taldelor.api.net.command.GroupListBase;

import java.util.List;

final class GetGroupListCommand extends GroupListBase
{
	final TaldelorApiImpl api;
	/**
	 * The page number the caller asked for; GroupListNotifier passes it back to listeners next to
	 * the list.
	 */
	final int pageNum;

	GetGroupListCommand(TaldelorApiImpl api, int pageNum)
	{
		super();
		this.api = api;
		this.pageNum = pageNum;
	}

	@Override
	public final void onResult(List<TaldelorGroup> list, int count)
	{
		// The base class runs first, then the list and count go to the handler.
		super.onResult(list, count);
		api.handler.postAbs(new GroupListNotifier(this, list, count));
	}
}
