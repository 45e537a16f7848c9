/*
 * Passes one leave-group result and its count to every registered group listener on the handler,
 * unless the command's future was cancelled.
 */
package com.taldelor.api.impl;

import com.taldelor.api.TaldelorGroupListener;
import com.taldelor.api.bean.TaldelorGroup;

final class LeaveGroupNotifier implements Runnable
{
	LeaveGroupNotifier(LeaveGroupCommand command, TaldelorGroup group, int count)
	{
		outer = command;
		this.group = group;
		this.count = count;
	}

	public final void run()
	{
		if (!outer.getFuture().isCancelled())
		{
			for (TaldelorGroupListener listener : outer.api.groupListeners)
			{
				// A listener that throws is printed and skipped, and the remaining listeners still
				// run.
				try
				{
					listener.onLeaveGroup(outer.api.appKey, outer.api.username, group, count);
				}
				catch (Exception exception)
				{
					exception.printStackTrace();
				}
			}
		}
	}

	private LeaveGroupCommand outer;
	private TaldelorGroup group;
	private int count;
}
