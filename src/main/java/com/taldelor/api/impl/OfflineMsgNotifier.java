/*
 * Delivers fetched offline messages and their count to the chat listeners on the handler, unless
 * the command's future was cancelled.
 */
package com.taldelor.api.impl;

import com.taldelor.api.TaldelorChatListener;

import java.util.ArrayList;

final class OfflineMsgNotifier implements Runnable
{
	OfflineMsgNotifier(GetOfflineMsgCommand command, ArrayList arraylist, int count)
	{
		outer = command;
		msgList = arraylist;
		this.count = count;
	}

	public final void run()
	{
		if (!outer.getFuture().isCancelled())
		{
			// The loop runs over a copy of the chat listeners, so changes to the list during
			// delivery do not affect this loop.
			for (TaldelorChatListener listener : outer.api.snapshotChatListeners())
			{
				try
				{
					listener.onGetOfflineMessage(outer.api.appKey, outer.api.username, msgList, count);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	private GetOfflineMsgCommand outer;
	private ArrayList msgList;
	private int count;
}
