/*
 * Keeps one static progress dialog with a spinner and a message line, rebuilt by createDialog when
 * the caller's context changes, and reports a back press to an optional listener.
 */
package com.sydanex.project.ui.customView;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sydanex.project.R;

/**
 * Single shared dialog. createDialog reuses the instance while it is called with the same context,
 * and creates a new one bound to the new context otherwise.
 */
public class CustomProgressDialog extends Dialog {

	private static CustomProgressDialog customProgressDialog = null;
	static TextView tvMsg;

	public interface OnCustomProgressDialogListener {
		void cancel();
	}

	OnCustomProgressDialogListener customProgressDialogListener;

	public CustomProgressDialog(Context context) {
		super(context);
		setCancelable(false);
	}

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
		setCancelable(false);
	}

	public static CustomProgressDialog createDialog(Context context) {
		if (customProgressDialog == null
				|| ((ContextWrapper) customProgressDialog.getContext()).getBaseContext() != context) {
			customProgressDialog = new CustomProgressDialog(context,
					R.style.CustomProgressDialog);
		}
		// The content view and tvMsg are set again on every call, so the static tvMsg points at
		// the text view of the dialog last returned.
		customProgressDialog.setContentView(R.layout.customprogressdialog);
		customProgressDialog.findViewById(R.id.commonprogressBar)
				.setVisibility(View.VISIBLE);
		tvMsg = (TextView) customProgressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return customProgressDialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (customProgressDialog == null) {
			return;
		}
	}

	/**
	 * Because tvMsg is static, this changes the text of the dialog most recently returned by
	 * createDialog, whichever instance it is called on; before any createDialog call it does
	 * nothing.
	 */
	public void setMessage(String strMessage) {
		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}
	}

	@Override
	public void onBackPressed() {
		// Dismisses this dialog and notifies the listener before the default back handling.
		dismiss();
		if (customProgressDialogListener != null)
			customProgressDialogListener.cancel();
		super.onBackPressed();
	}

	@Override
	public void setCancelable(boolean flag) {
		// The flag is ignored and false is always passed, including for the calls from both
		// constructors.
		super.setCancelable(false);
	}
	public void SetOnCustomProgressDialogListener(
			OnCustomProgressDialogListener customProgressDialogListener) {
		this.customProgressDialogListener = customProgressDialogListener;
	}
}
