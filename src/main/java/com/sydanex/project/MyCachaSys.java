/*
 * Eagerly created singleton with no state beyond the getIns accessor.
 */
package com.sydanex.project;

public class MyCachaSys {
	private static MyCachaSys mMyCachaSys=new  MyCachaSys();
	public static MyCachaSys getIns(){
		return mMyCachaSys;
	}
}
