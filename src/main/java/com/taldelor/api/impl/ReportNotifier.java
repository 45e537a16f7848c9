/*
 * Tells every registered user listener on the handler about a report result, including the
 * reported user kept on the command, unless the future was cancelled.
 */
package com.taldelor.api.impl;

import com.taldelor.api.TaldelorUserListener;

final class ReportNotifier implements Runnable
{
	ReportNotifier(ReportCommand command,int count){
		outer = command;
		this.count = count;
	}

	@Override
	public void run(){
		if(!outer.getFuture().isCancelled()){
			for(TaldelorUserListener listener : outer.api.userListeners){
				try{
					// An exception from one listener is printed and the next listener is still
					// called.
					listener.onReport(outer.api.appKey,outer.api.username,outer.user,count);
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	private ReportCommand outer;
	private int count;

}
