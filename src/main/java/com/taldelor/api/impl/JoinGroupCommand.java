/*
 * Hands a join-group result to the group listeners: the base class handles it first, then a
 * JoinGroupNotifier is posted to the handler.
 */
package com.taldelor.api.impl;

import com.taldelor.api.bean.TaldelorGroup;
import com.taldelor.api.net.command.JoinGroupBase;

final class JoinGroupCommand extends JoinGroupBase
{
	final TaldelorApiImpl api;

	JoinGroupCommand(TaldelorApiImpl api)
	{
		super();
		this.api = api;
	}

	@Override
	public final void onResult(TaldelorGroup group, int count)
	{
		// Base handling comes first, and the notification is deferred.
		super.onResult(group, count);
		api.handler.postAbs(new JoinGroupNotifier(this, group, count));
	}
}
