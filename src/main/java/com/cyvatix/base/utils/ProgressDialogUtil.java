/*
 * Holds the one progress dialog; dismiss closes it and forgets it, or does nothing when there is
 * none.
 */
package com.cyvatix.base.utils;

import android.app.Dialog;

/**
 * 正在显示的进度框
 */
public class ProgressDialogUtil {

	private static Dialog mDialog;

	public static void dismiss() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
}
