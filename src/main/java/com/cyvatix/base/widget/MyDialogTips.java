/*
 * Shows an alert built from the mydialog layout with a title and text, keeping only the left
 * button, which closes the dialog.
 */
package com.cyvatix.base.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cyvatix.base.R;

/**
 * 只有一个“确定”的提示框，用程序 MyDialog 的布局（mydialog），右边的“取消”不显示。
 */
public class MyDialogTips {

	private Context mContext;

	public MyDialogTips(Context context) {
		mContext = context;
	}

	public void showDialogInfo(String title, String info) {
		final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
		// show() 在前：AlertDialog 显示时才装上自己的内容，早设的布局会被换掉
		dlg.show();
		Window window = dlg.getWindow();
		// Replaces the window's whole content with mydialog, which is why the views below are
		// looked up through window.findViewById.
		window.setContentView(R.layout.mydialog);
		((TextView) window.findViewById(R.id.dialogTitle)).setText(title);
		((TextView) window.findViewById(R.id.dialogText)).setText(info);
		window.findViewById(R.id.dialogRightBtn).setVisibility(View.GONE);
		// Only the left button is wired, and all it does is dismiss the dialog.
		window.findViewById(R.id.dialogLeftBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
	}
}
