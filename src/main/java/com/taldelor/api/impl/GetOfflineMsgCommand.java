/*
 * Hands fetched offline messages to the chat listeners by posting an OfflineMsgNotifier to the API
 * handler after the base class handles them.
 */
package com.taldelor.api.impl;

import com.taldelor.api.bean.TaldelorMessage;
import com.taldelor.api.net.command.OfflineMsgBase;

import java.util.ArrayList;

final class GetOfflineMsgCommand extends OfflineMsgBase
{
	final TaldelorApiImpl api;

	GetOfflineMsgCommand(TaldelorApiImpl api)
	{
		super();
		this.api = api;
	}

	@Override
	public final void onResult(ArrayList<TaldelorMessage> msgList, int count)
	{
		// Base handling runs before the notifier is queued on the handler.
		super.onResult(msgList, count);
		api.handler.postAbs(new OfflineMsgNotifier(this, msgList, count));
	}
}
