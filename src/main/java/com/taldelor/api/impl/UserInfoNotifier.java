/*
 * Passes one user-info result and its count to every registered user listener on the handler,
 * unless the command's future was cancelled.
 */
package com.taldelor.api.impl;

import com.taldelor.api.TaldelorUserListener;
import com.taldelor.api.bean.TaldelorUser;

final class UserInfoNotifier implements Runnable
{
	public final void run()
	{
		if (!outer.getFuture().isCancelled())
		{
			for (TaldelorUserListener listener1 : outer.api.userListeners)
			{
				// A listener that throws is printed and skipped, so the remaining listeners still
				// get the user.
				try
				{
					listener1.onGetUser(outer.api.appKey, outer.api.username, user, count);
				}
				catch (Exception exception)
				{
					exception.printStackTrace();
				}
			}
		}
	}

	UserInfoNotifier(GetUserInfoCommand command, TaldelorUser user, int count)
	{
		outer = command;
		this.user = user;
		this.count = count;
	}

	private GetUserInfoCommand outer;
	private TaldelorUser user;
	private int count;
}
