/*
 * Eager singleton holder; the static map from string keys to TaldelorUser is shared app-wide,
 * separate from the instance.
 */
package com.sydanex.project;

import com.taldelor.api.bean.TaldelorUser;

import java.util.HashMap;

public class MyHashMap {
	private static MyHashMap mMyHashMap=new MyHashMap();
    public static HashMap<String, TaldelorUser> gotyUser=new HashMap<String, TaldelorUser>();
	public static MyHashMap getMyHashMap(){
		return mMyHashMap;
	}
}
