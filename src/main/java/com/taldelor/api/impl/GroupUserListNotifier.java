/*
 * Passes a page of group members to every group listener on the handler, together with the group
 * and the command's page number, unless the future was cancelled.
 */
package com.taldelor.api.impl;

import com.taldelor.api.TaldelorGroupListener;
import com.taldelor.api.bean.TaldelorGroup;

import java.util.List;

final class GroupUserListNotifier implements Runnable
{
	GroupUserListNotifier(GetGroupUserListCommand command, TaldelorGroup group, List userlist, int count)
	{
		outer = command;
		this.group = group;
		this.userlist = userlist;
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
					// The group and the list come from the reply; the page number comes from the
					// command that asked for it.
					listener.onGetGroupUserList(outer.api.appKey, outer.api.username, group, userlist, outer.pageNum, count);
				}
				catch (Exception exception)
				{
					// A listener that throws is printed and skipped.
					exception.printStackTrace();
				}
			}
		}
	}

	private GetGroupUserListCommand outer;
	private TaldelorGroup group;
	private List userlist;
	private int count;
}
