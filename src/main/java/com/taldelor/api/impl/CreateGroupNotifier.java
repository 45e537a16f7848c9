/*
 * Passes one create-group result and its count to every registered group listener, on the API
 * handler's thread, unless the command's future was cancelled first.
 */
package com.taldelor.api.impl;

import com.taldelor.api.TaldelorGroupListener;
import com.taldelor.api.bean.TaldelorGroup;

final class CreateGroupNotifier implements Runnable
{
    CreateGroupNotifier(CreateGroupCommand command, TaldelorGroup group, int count)
    {
        outer = command;
        this.group = group;
        this.count = count;
    }

    public final void run()
    {
        // Cancellation is checked once, when the runnable runs, so a cancel after this point still
        // lets all listeners be called.
        if (!outer.getFuture().isCancelled())
        {
            for (TaldelorGroupListener listener : outer.api.groupListeners)
            {
                // If one listener throws, the exception is printed and the loop goes on to the
                // next listener.
                try
                {
                    listener.onCreateGroup(outer.api.appKey, outer.api.username, group, count);
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
            }
        }
    }

    private CreateGroupCommand outer;
    private TaldelorGroup group;
    private int count;
}
