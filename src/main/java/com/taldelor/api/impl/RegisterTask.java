/*
 * Runs the blocking device registration off the caller's thread, then on the API handler stores
 * success in preferences and clears the API's registering flag.
 */
package com.taldelor.api.impl;

import android.content.SharedPreferences;

final class RegisterTask implements Runnable
{
	RegisterTask(TaldelorApiImpl api, SharedPreferences prefs)
	{
		this.api = api;
		preferences = prefs;
	}

	public final void run()
	{
		// regMachine does its network I/O on this thread; only the result moves on to the handler.
		final boolean registered = api.regMachine();
		api.handler.postAbs(new Runnable()
		{
			public final void run()
			{
				if(registered)
				{
					SharedPreferences.Editor edit = preferences.edit();
					// The key is appKey, a dash, then username, for example "k1-alice"; onLogin
					// reads the same key to skip registration later.
					edit.putBoolean((new StringBuilder(String.valueOf(api.appKey))).append("-").append(api.username).toString(), true);
					edit.commit();
				}
				synchronized(this)
				{
					// The flag is cleared whether or not registration succeeded, so a failed
					// attempt can be retried on the next login.
					api.registering = false;
				}
			}

		});
	}

	final TaldelorApiImpl api;
	final SharedPreferences preferences;
}
