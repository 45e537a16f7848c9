/*
 * Hands a leave-group result to the group listeners: the base class handles it first, then a
 * LeaveGroupNotifier is posted to the handler.
 */
package com.taldelor.api.impl;

import com.taldelor.api.bean.TaldelorGroup;
import com.taldelor.api.net.command.LeaveGroupBase;

final class LeaveGroupCommand extends LeaveGroupBase
{
	final TaldelorApiImpl api;

	LeaveGroupCommand(TaldelorApiImpl api)
	{
		super();
		this.api = api;
	}

	@Override
	public final void onResult(TaldelorGroup group, int count)
	{
		// Base handling runs before the notifier is queued.
		super.onResult(group, count);
		api.handler.postAbs(new LeaveGroupNotifier(this, group, count));
	}
}
