/*
 * Returns a history query's messages to the chat listeners through a HistoryNotifier, and echoes
 * back the query that produced them.
 */
package com.taldelor.api.impl;

import com.taldelor.api.bean.TaldelorMessage;
import com.taldelor.api.bean.TaldelorTargetable;
import com.taldelor.api.net.command.HistoryBase;

import java.util.ArrayList;

//实现的历史消息查询类，内部包含以targetable为对象的属性，


final class GetHistoryCommand extends HistoryBase
{
    final TaldelorApiImpl api;
    final TaldelorTargetable targetable;
    /**
     * The record id the query started from; HistoryNotifier passes it on as it was given, which
     * may be null.
     */
    final String recordId;
    /**
     * Direction flag of the query, also passed back to listeners unchanged.
     */
    final boolean older;


    GetHistoryCommand(TaldelorApiImpl api,TaldelorTargetable targetable,String recordId,boolean older){
        super();
        this.api=api;
        this.targetable=targetable;
        this.recordId=recordId;
        this.older=older;
    }

    @Override
    public final void onResult(ArrayList<TaldelorMessage> msgList, int count){
        // The base class runs first, then the message list and count go to the handler.
        super.onResult(msgList,count);
        api.handler.postAbs(new HistoryNotifier(this,msgList,count));
    }

}
