/*
 * Passes one group-detail result and its count to every registered group listener on the handler,
 * unless the command's future was cancelled.
 */
package com.taldelor.api.impl;

import com.taldelor.api.TaldelorGroupListener;
import com.taldelor.api.bean.TaldelorGroup;

final class GroupDetailNotifier implements Runnable
{
	GroupDetailNotifier(GetGroupDetailCommand command, TaldelorGroup group, int count)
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
				// Each callback is guarded on its own; an exception is printed and the next
				// listener is still called.
				try
				{
					listener.onGetGroupDetail(outer.api.appKey, outer.api.username, group, count);
				}
				catch (Exception exception)
				{
					exception.printStackTrace();
				}
			}
		}
	}

	private GetGroupDetailCommand outer;
	private TaldelorGroup group;
	private int count;
}
