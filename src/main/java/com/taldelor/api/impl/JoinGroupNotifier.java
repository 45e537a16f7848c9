/*
 * Passes one join-group result and its count to every registered group listener on the handler,
 * unless the command's future was cancelled.
 */
package com.taldelor.api.impl;

import com.taldelor.api.TaldelorGroupListener;
import com.taldelor.api.bean.TaldelorGroup;

final class JoinGroupNotifier implements Runnable
{
	JoinGroupNotifier(JoinGroupCommand command, TaldelorGroup group, int count)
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
				// An exception from one listener is printed, and the loop moves on to the next.
				try
				{
					listener.onJoinGroup(outer.api.appKey, outer.api.username, group, count);
				}
				catch (Exception exception)
				{
					exception.printStackTrace();
				}
			}
		}
	}

	private JoinGroupCommand outer;
	private TaldelorGroup group;
	private int count;
}
