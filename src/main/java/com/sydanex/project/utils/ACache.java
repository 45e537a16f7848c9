/*
 * Keeps one ACache per directory path in a static map, so get returns the same object for the same
 * folder. Each key maps to a file named after key.hashCode(). put writes an expiry time in
 * milliseconds followed by the serialized object. getAsObject reads the time first and reads the
 * object only if that time has not passed.
 */
package com.sydanex.project.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

/**
 * 磁盘对象缓存: 每个 key 一个文件, 存过期时间和序列化的对象.
 */
public class ACache {

	private static HashMap<String, ACache> mInstanceMap = new HashMap<String, ACache>();
	private File mCacheDir;

	private ACache(File cacheDir) {
		mCacheDir = cacheDir;
	}

	/**
	 * @param cacheDir 缓存目录, 不存在时建立
	 */
	public static synchronized ACache get(File cacheDir) {
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		ACache cache = mInstanceMap.get(cacheDir.getAbsolutePath());
		if (cache == null) {
			cache = new ACache(cacheDir);
			mInstanceMap.put(cacheDir.getAbsolutePath(), cache);
		}
		return cache;
	}

	private File newFile(String key) {
		return new File(mCacheDir, String.valueOf(key.hashCode()));
	}

	/**
	 * @param saveTime 保存的秒数, 过期后 getAsObject 返回 null
	 */
	public synchronized void put(String key, Serializable value, int saveTime) {
		mCacheDir.mkdirs();
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(new FileOutputStream(newFile(key)));
			// saveTime * 1000L is computed as a long, so the text put's Integer.MAX_VALUE seconds
			// becomes about 68 years ahead instead of overflowing an int.
			oos.writeLong(System.currentTimeMillis() + saveTime * 1000L);
			oos.writeObject(value);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed write removes the partial file, so a later read finds no entry instead of
			// half of one.
			newFile(key).delete();
		} finally {
			try {
				if (oos != null) {
					oos.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 没有、已过期或读不出时返回 null; 过期的缓存同时删除
	 */
	public synchronized Object getAsObject(String key) {
		File file = newFile(key);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(new FileInputStream(file));
			// Expiry is compared against the same wall clock that put used, so changing the device
			// clock moves every stored expiry.
			if (System.currentTimeMillis() > ois.readLong()) {
				ois.close();
				ois = null;
				file.delete();
				return null;
			}
			// readObject throws on a changed class or a corrupt file, and the catch below turns
			// that into null.
			return ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (ois != null) {
					ois.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/* 文本缓存, 不过期 */
	public void put(String key, String value) {
		put(key, value, Integer.MAX_VALUE);
	}

	public String getAsString(String key) {
		// The cast throws ClassCastException if the key holds an object that is not a String.
		return (String) getAsObject(key);
	}

	public synchronized void remove(String key) {
		newFile(key).delete();
	}
}
