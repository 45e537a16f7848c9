/*
 * Passes one kick-user result, with the group, the kicked user and the count, to every registered
 * group listener on the handler, unless the future was cancelled.
 */
package com.taldelor.api.impl;

import com.taldelor.api.TaldelorGroupListener;
import com.taldelor.api.bean.TaldelorGroup;
import com.taldelor.api.bean.TaldelorUser;

final class KickUserNotifier implements Runnable
{
	KickUserNotifier(KickUserCommand command, TaldelorGroup group, TaldelorUser user, int count)
	{
		outer = command;
		this.group = group;
		this.user = user;
		this.count = count;
	}

	public final void run()
	{
		if (!outer.getFuture().isCancelled())
		{
			for (TaldelorGroupListener listener : outer.api.groupListeners)
			{
				// Each callback is guarded on its own, so one failing listener does not stop the
				// others.
				try
				{
					listener.onKickUser(outer.api.appKey, outer.api.username, group, user, count);
				}
				catch (Exception exception)
				{
					exception.printStackTrace();
				}
			}
		}
	}

	private KickUserCommand outer;
	private TaldelorGroup group;
	private TaldelorUser user;
	private int count;
}
