/*
 * Process-wide in-memory key/value store: a single eager singleton whose HashMap is guarded by a
 * static ReentrantLock in put, remove and get.
 */
package com.sydanex.project;

import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MyMemoryCahce {
	public static final int MAX_SIZE = 20;
	private static MyMemoryCahce mMyMemoryCahce = new MyMemoryCahce();
	private final static  Lock lock = new ReentrantLock(); 
	public static MyMemoryCahce getIns() {
		return mMyMemoryCahce;
	}
	/**
	 * The private constructor makes getIns the only way to get the instance.
	 */
	private MyMemoryCahce(){

	}
	private HashMap<String, Object> cache = new HashMap<>();
	public void put(String key, Object obj) {
		Log.e("============================-----------------------------99999999999999", "pustList");
		try {
		    lock.lock();
			cache.put(key, obj);
		} finally {
		    lock.unlock();
		}
	}
	/**
	 * If the key is missing, nothing changes.
	 */
	public void remove(String usageType) {
		try {
		    lock.lock();
			if (cache != null && cache.containsKey(usageType))
				cache.remove(usageType);
		} finally {
		    lock.unlock();
		}
	}
	/**
	 * Returns null both for a missing key and when the lookup throws; finally still releases the
	 * lock.
	 */
	public Object get(String key) {
		try {
		    lock.lock();
			return cache.get(key);
		} catch (Exception e) {
			return null;
		} finally {
		    lock.unlock();
		}
	}
}
