/*
 * Passes one dismiss-group result and its count to every registered group listener on the handler,
 * and skips all of them if the command's future is cancelled.
 */
package com.taldelor.api.impl;

import com.taldelor.api.TaldelorGroupListener;
import com.taldelor.api.bean.TaldelorGroup;

final class DismissGroupNotifier implements Runnable
{
	DismissGroupNotifier(DismissGroupCommand command, TaldelorGroup group, int count)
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
				// Each listener is wrapped on its own, so one failing callback does not stop the
				// rest.
				try
				{
					listener.onDismissGroup(outer.api.appKey, outer.api.username, group, count);
				}
				catch (Exception exception)
				{
					exception.printStackTrace();
				}
			}
		}
	}

	private DismissGroupCommand outer;
	private TaldelorGroup group;
	private int count;
}
