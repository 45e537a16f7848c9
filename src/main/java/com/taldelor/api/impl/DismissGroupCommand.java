/*
 * Hands a dismiss-group result to the group listeners: the base class handles it first, then a
 * DismissGroupNotifier is posted to the API handler.
 */
package com.taldelor.api.impl;

import com.taldelor.api.bean.TaldelorGroup;
import com.taldelor.api.net.command.DismissGroupBase;

final class DismissGroupCommand extends DismissGroupBase
{
	final TaldelorApiImpl api;

	DismissGroupCommand(TaldelorApiImpl api)
	{
		super();
		this.api = api;
	}

	@Override
	public final void onResult(TaldelorGroup group, int count)
	{
		// The base handling runs first, and the listeners are told later on the handler.
		super.onResult(group, count);
		api.handler.postAbs(new DismissGroupNotifier(this, group, count));
	}
}
