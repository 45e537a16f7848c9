/*
 * Shows a non-cancelable, centred progress dialog with a frame-animated image and a message line.
 * createDialog builds each instance from the progress dialog style and layout, and stores both the
 * dialog and its message view in statics. The focus handler and both setMessage overloads then
 * read those statics. The animation starts on a window focus change rather than at creation. A
 * back press dismisses the dialog and then calls the registered listener's cancel.
 */
package com.sydanex.project.ui.customView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydanex.project.R;

public class CustomProgressDialog1 extends Dialog {

	/**
	 * createDialog overwrites both statics, so setMessage on any instance acts on the most recently
	 * created dialog.
	 */
	private static CustomProgressDialog1 customProgressDialog = null;
	static TextView tvMsg;

	public CustomProgressDialog1(Context context) {
		super(context); 
		setCancelable(false);
	}

	public CustomProgressDialog1(Context context, int theme) {
		super(context, theme); 
		setCancelable(false);
	}

	public static CustomProgressDialog1 createDialog(Context context) {
		
		customProgressDialog = new CustomProgressDialog1(context,R.style.CustomProgressDialog);
		customProgressDialog.setContentView(R.layout.progressdialog);
		// Centres the window by editing its existing attributes in place.
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		tvMsg = (TextView) customProgressDialog.findViewById(R.id.progress_text); 
		return customProgressDialog;
	}

	@Override
	    public void onWindowFocusChanged(boolean hasFocus) {
	      
		// Guards the case where createDialog has never run, so there is no stored dialog to look
		// up.
		if (customProgressDialog == null) {
			return;
		}

		ImageView imageView = (ImageView) customProgressDialog.findViewById(R.id.loadingImageView);
		// The loading image's background must be an AnimationDrawable. start() runs on every focus
		// change, including loss of focus.
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
		animationDrawable.start();
		}

	public void setMessage(String strMessage) {
		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}
	}
	
	public void setMessage(int id) {
		if (tvMsg != null) {
			tvMsg.setText(id);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Dismisses before notifying the listener, so cancel runs with the dialog already closed.
		dismiss();
		if (customProgressDialogListener != null) {
			customProgressDialogListener.cancel();
		}
		super.onBackPressed();
	}
	
	OnCustomProgressDialogListener customProgressDialogListener;
	
	/**
	 * Whatever flag is passed, the dialog stays non-cancelable. It closes only through dismiss,
	 * such as the one in onBackPressed.
	 */
	@Override
	public void setCancelable(boolean flag) {
		
		super.setCancelable(false);
	}
	
	public void SetOnCustomProgressDialogListener(
			OnCustomProgressDialogListener customProgressDialogListener) {
		this.customProgressDialogListener = customProgressDialogListener;
	}
	
	public interface OnCustomProgressDialogListener {
		public void cancel();
	}
	
	
}
