/*
 * Delivers a history query's messages to the chat listeners on the handler, together with the
 * target, the start record id and the direction from the originating command, unless the future
 * was cancelled.
 */
package com.taldelor.api.impl;

import com.taldelor.api.TaldelorChatListener;

import java.util.ArrayList;

final class HistoryNotifier implements Runnable
{
    public final void run()
    {
        if (!outer.getFuture().isCancelled())
        {
            // The loop works on a copy of the chat listeners, so if a listener adds or removes
            // chat listeners during delivery, this iteration does not change.
            for (TaldelorChatListener listener : outer.api.snapshotChatListeners())
            {
                try
                {
                    // The targetable, recordId and older values are read back from the command, so
                    // listeners can match the reply to their query.
                    listener.onGetHistoryMessages(outer.api.appKey, outer.api.username, outer.targetable, outer.recordId, msgList, outer.older, count);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    HistoryNotifier(GetHistoryCommand command, ArrayList msgList, int count)
    {
        outer = command;
        this.msgList = msgList;
        this.count = count;
    }

    private GetHistoryCommand outer;
    private ArrayList msgList;
    private int count;
}
