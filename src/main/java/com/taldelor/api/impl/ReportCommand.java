/*
 * Hands the result of reporting a user to the user listeners, and keeps the reported user for
 * them.
 */
package com.taldelor.api.impl;

import com.taldelor.api.bean.TaldelorUser;
import com.taldelor.api.net.command.ReportBase;

final class ReportCommand extends ReportBase
{
    final TaldelorApiImpl api;
    /**
     * The reported user; ReportNotifier passes it to listeners, because the result itself carries
     * only a count.
     */
    final TaldelorUser user;

    ReportCommand(TaldelorApiImpl api,TaldelorUser user){
        super();
        this.api = api;
        this.user = user;
    }


    @Override
    public final void onResult(int count){
        // Base handling runs first, then the notifier is queued.
        super.onResult(count);
        api.handler.postAbs(new ReportNotifier(this, count));

    }

}
