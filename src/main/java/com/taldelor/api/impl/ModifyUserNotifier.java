/*
 * Passes one modify-user result and its count to every registered user listener on the handler,
 * unless the command's future was cancelled.
 */
package com.taldelor.api.impl;

import com.taldelor.api.TaldelorUserListener;
import com.taldelor.api.bean.TaldelorUser;

final class ModifyUserNotifier implements Runnable
{
	ModifyUserNotifier(ModifyUserInfoCommand command, TaldelorUser user, int count)
	{
		outer = command;
		this.user = user;
		this.count = count;
	}

	public final void run()
	{
		if (!outer.getFuture().isCancelled())
		{
			for (TaldelorUserListener listener : outer.api.userListeners)
			{
				// Each listener is wrapped on its own; an exception is printed and the loop goes
				// on.
				try
				{
					listener.onModifyUser(outer.api.appKey, outer.api.username, user, count);
				}
				catch (Exception exception)
				{
					exception.printStackTrace();
				}
			}
		}
	}

	private ModifyUserInfoCommand outer;
	private TaldelorUser user;
	private int count;
}
