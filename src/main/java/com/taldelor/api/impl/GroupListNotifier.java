/*
 * Passes a page of groups to every registered group listener on the handler, with the command's
 * page number, unless the future was cancelled.
 */
package com.taldelor.api.impl;

import com.taldelor.api.TaldelorGroupListener;

import java.util.List;

final class GroupListNotifier implements Runnable
{
	GroupListNotifier(GetGroupListCommand command, List groups, int count)
	{
		outer = command;
		this.groups = groups;
		this.count = count;
	}

	public final void run()
	{
		if (!outer.getFuture().isCancelled())
		{
			for (TaldelorGroupListener listener : outer.api.groupListeners)
			{
				try
				{
					// The page number comes from the command, not from the reply.
					listener.onGetGroupList(outer.api.appKey, outer.api.username, groups, outer.pageNum, count);
				}
				catch (Exception exception)
				{
					exception.printStackTrace();
				}
			}
		}
	}

	private GetGroupListCommand outer;
	private List groups;
	/**
	 * The count comes from the result callback, beside the list.
	 */
	private int count;
}
