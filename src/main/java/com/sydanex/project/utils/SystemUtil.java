/*
 * Reads the installed package's versionName from the PackageManager; a null name or any exception
 * during the lookup yields an empty string.
 */
package com.sydanex.project.utils;

import android.content.Context;

/**
 * 系统和应用信息
 */
public class SystemUtil {

	/**
	 * 应用的版本名, 取不到时为空串
	 */
	public static String getVersion(Context context) {
		try {
			String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return version == null ? "" : version;
		} catch (Exception e) {
			return "";
		}
	}
}
