/*
 * Hands a page of rooms to every room listener on the API handler, together with the requested
 * page number, unless the command's future was cancelled.
 */
package com.taldelor.api.impl;

import com.taldelor.api.TaldelorRoomListener;
import com.taldelor.api.bean.TaldelorRoom;
import com.taldelor.api.net.command.RoomListBase;

import java.util.List;

final class GetRoomListCommand extends RoomListBase
{
	final TaldelorApiImpl api;
	final int pageNum;

	GetRoomListCommand(TaldelorApiImpl api, String username, int pageNum)
	{
		super();
		// The page number is kept so that listeners get it back with the room list.
		this.pageNum = pageNum;
		this.api = api;
	}

	@Override
	public final void onResult(List<TaldelorRoom> rooms, int count)
	{
		super.onResult(rooms, count);
		// rooms and count are parameters of onResult, and the anonymous runnable reads them later
		// on the handler's thread.
		this.api.handler.postAbs(new Runnable(){

			public final void run()
			{
				if (!outer.getFuture().isCancelled())
				{
					for (TaldelorRoomListener listener : outer.api.roomListeners)
					{
						// A listener that throws is printed and skipped, so the others still
						// receive the list.
						try
						{
							listener.onGetRoomList(outer.api.appKey, outer.api.username, outer.pageNum, rooms, count);
						}
						catch (Exception exception)
						{
							exception.printStackTrace();
						}
					}
				}
			}

			// Set in the instance initializer to the enclosing command, so run() reaches its
			// future, its api and its pageNum.
			private GetRoomListCommand outer;
            {
                outer = GetRoomListCommand.this;
            }
		});
	}
}
