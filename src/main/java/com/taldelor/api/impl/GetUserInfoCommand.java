/*
 * Hands a user-info result to the user listeners by posting a UserInfoNotifier to the API handler.
 */
package com.taldelor.api.impl;

import com.taldelor.api.absl.AbsHttpQueue;
import com.taldelor.api.bean.TaldelorUser;
import com.taldelor.api.net.command.UserInfoBase;

final class GetUserInfoCommand extends UserInfoBase
{
	final TaldelorApiImpl api;


	GetUserInfoCommand(TaldelorApiImpl api, AbsHttpQueue httpQueue)
	{
		// Unlike the other commands here, the base class is built with the HTTP queue.
		super(httpQueue);
		this.api = api;
	}

	@Override
	public final void onResult(TaldelorUser user, int count)
	{
		// Base handling runs first, and the listener notification is deferred to the handler.
		super.onResult(user, count);
		api.handler.postAbs(new UserInfoNotifier(this, user, count));
	}
}
