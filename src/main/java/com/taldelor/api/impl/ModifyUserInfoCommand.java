/*
 * Hands a modify-user result to the user listeners: the base class handles it first, then a
 * ModifyUserNotifier is posted to the handler.
 */
package com.taldelor.api.impl;

import com.taldelor.api.bean.TaldelorUser;
import com.taldelor.api.net.command.ModifyUserBase;

final class ModifyUserInfoCommand extends ModifyUserBase
{
	final TaldelorApiImpl api;

	ModifyUserInfoCommand(TaldelorApiImpl api)
	{
		super();
		this.api = api;
	}

	@Override
	protected final void onResult(TaldelorUser user, int count)
	{
		// The base class processes the result before the notification is queued.
		super.onResult(user, count);
		api.handler.postAbs(new ModifyUserNotifier(this, user, count));
	}
}
