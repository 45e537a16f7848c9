/*
 * Hands a kick-user result, with both the group and the user, to the group listeners through a
 * KickUserNotifier posted to the handler.
 */
package com.taldelor.api.impl;

import com.taldelor.api.bean.TaldelorGroup;
import com.taldelor.api.bean.TaldelorUser;
import com.taldelor.api.net.command.KickUserBase;

final class KickUserCommand extends KickUserBase
{
	final TaldelorApiImpl api;

	KickUserCommand(TaldelorApiImpl api)
	{
		super();
		this.api = api;
	}

	@Override
	public final void onResult(TaldelorGroup group, TaldelorUser user, int count)
	{
		// The base class sees the result first, and the listeners get it later on the handler.
		super.onResult(group, user, count);
		api.handler.postAbs(new KickUserNotifier(this, group, user, count));
	}
}
