/*
 * Hands a create-group result to the group listeners: the base class handles it first, then a
 * CreateGroupNotifier is posted to the API handler.
 */
package com.taldelor.api.impl;

import com.taldelor.api.bean.TaldelorGroup;
import com.taldelor.api.net.command.CreateGroupBase;

final class CreateGroupCommand extends CreateGroupBase
{
    final TaldelorApiImpl api;

    CreateGroupCommand(TaldelorApiImpl api)
    {
        super();
        this.api = api;
    }

    @Override
    public final void onResult(TaldelorGroup group, int count)
    {
        // Base handling runs before the notifier is queued, so the base class has seen the result
        // before any listener does.
        super.onResult(group, count);
        api.handler.postAbs(new CreateGroupNotifier(this, group, count));
    }
}
