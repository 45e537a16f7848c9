/*
 * Holds user profile values in public fields and checks that all of them are filled.
 */
package com.cyvatix.base.request;

public class CollectUserInfoRequest {
	
	public int userid;
	public String name;
	public String lifetime;
	public String country;
	public String abroadTime;
	public String examTime;
	
	/**
	 * False when userid is 0, any string is null, or name is empty; the other strings may be
	 * empty, so userid 5 with name "A" and four "" values passes.
	 */
	public boolean isValid() {
	    if (userid == 0 || name == null || lifetime == null || country == null || abroadTime == null || examTime == null ||
	            name.equals("") || name.length() == 0) {
	        return false;
	    }
	    return true;
	}
}
