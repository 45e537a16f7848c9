/*
 * Helper for a two-button confirmation dialog. Each show call builds a fresh AlertDialog from the
 * mydialog1 layout, fills in the title and content, and wires both buttons to the registered
 * listener. Two optional extras exist: a checkbox whose state reaches OnMyDialog.confirm as 1 or
 * 0, and a numeric input box whose text reaches OnMyDialog1.confirm. When an OnMyDialog1 is set,
 * it handles both buttons and OnMyDialog is not called. mAlertDialog holds the latest dialog, so
 * setSelectText and disMiss only work after a show call.
 */
package com.sydanex.project.ui.customView;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydanex.project.R;

public class MyDialog extends Dialog {

	public Context mContext;
	/**
	 * Set to 1 while the checkbox is ticked and 0 otherwise. It lives on this object and is
	 * reset to 0 by show().
	 */
	private int isCheck=0;
	private OnMyDialog mOnMyDialog;
	private OnMyDialog1 mOnMyDialog1;
	private AlertDialog mAlertDialog;
	private EditText mInput;

	public MyDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public void cancel() {
		super.cancel();
	}

	/**
	 * Any layout id passed in is replaced by mydialog.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.mydialog);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
	}

	public void show(String title, String content,boolean showCheckBox) {
		 
		 isCheck = 0;
		 // The dialog is shown before setContentView, so the custom layout replaces the one the
		 // AlertDialog installs when it is created.
		 final AlertDialog dlg = mAlertDialog = new AlertDialog.Builder(mContext).create();
		 dlg.show();
		 Window window = dlg.getWindow();
		 window.setContentView(R.layout.mydialog1);
		  
		 TextView text_title = (TextView) window.findViewById(R.id.mydialog_title);
		 text_title.setText(title);
		 
		 TextView text_content = (TextView) window.findViewById(R.id.mydialog_content);
		 text_content.setText(content);
		 
		 // The option row is made visible only on request. Its text turns to the hei colour when
		 // ticked and to gory when unticked.
		 if(showCheckBox){
			 LinearLayout mydialog_option= (LinearLayout) window.findViewById(R.id.mydialog_option);
			 mydialog_option.setVisibility(View.VISIBLE);
			 final TextView otherStudent=(TextView) window.findViewById(R.id.mydialog_option_text);
			 CheckBox mCheckBox=(CheckBox) window.findViewById(R.id.mydialog_option_ischeck);
			 mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
		    				isCheck=1;
		    			  otherStudent.setTextColor(mContext.getResources().getColor(R.color.hei));  
		    			  
		    			
		    		}else{
		    			otherStudent.setTextColor(mContext.getResources().getColor(R.color.gory));  
		    			isCheck=0;
		    			
		    		}
				}
			});
		 }
		 
		 TextView btn_ok = (TextView) window.findViewById(R.id.dialogLeftBtn);
		btn_ok.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With an input box the dialog stays open until the listener calls disMiss.
				if (mOnMyDialog1 != null) {
					mOnMyDialog1.confirm(mInput.getText().toString());
					return;
				}
				dlg.dismiss();
				// The dialog is closed before the listener receives isCheck. Without a checkbox,
				// isCheck stays 0.
				mOnMyDialog.confirm(isCheck);
			}
		});
		 
		 TextView btn_cancel = (TextView) window.findViewById(R.id.dialogRightBtn);
		    btn_cancel.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Cancel always dismisses first, then notifies OnMyDialog1 if one is set, and
					// otherwise OnMyDialog.
					dlg.dismiss();
					if (mOnMyDialog1 != null)
						mOnMyDialog1.cancel();
					else
						mOnMyDialog.cancel();
					
				}
			});
			
	}
	
	public void setOnMyDialog(OnMyDialog mOnMyDialog) {
		this.mOnMyDialog = mOnMyDialog;
	}

	public void show(String title, String content) {
		show(title, content, false);
	}

	/**
	 * With input true, a number box holding def is shown under the content and the confirm
	 * button passes its text to OnMyDialog1.
	 */
	public void show(String title, String hint, boolean input, int def) {
		// Builds the normal dialog first so that mAlertDialog's window exists, with hint shown as
		// the content text. The EditText goes into the option row's parent at that row's index,
		// which places it directly above the row. Clearing FLAG_ALT_FOCUSABLE_IM lets the soft
		// keyboard appear for the added box.
		show(title, hint, false);
		if (input) {
			mInput = new EditText(mContext);
			mInput.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
			mInput.setText(String.valueOf(def));
			LinearLayout root = (LinearLayout) mAlertDialog.getWindow().findViewById(R.id.mydialog_option).getParent();
			root.addView(mInput, root.indexOfChild(mAlertDialog.getWindow().findViewById(R.id.mydialog_option)));
			mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		}
	}

	/* 左右两个按钮的文字 */
	public void setSelectText(String left, String right) {
		((TextView) mAlertDialog.getWindow().findViewById(R.id.dialogLeftBtn)).setText(left);
		((TextView) mAlertDialog.getWindow().findViewById(R.id.dialogRightBtn)).setText(right);
	}

	public void setOnMyDialog1(OnMyDialog1 mOnMyDialog1) {
		this.mOnMyDialog1 = mOnMyDialog1;
	}

	public void disMiss() {
		mAlertDialog.dismiss();
	}

	/**
	 * Both confirm forms have defaults, so an implementer only has to supply cancel. confirm(int)
	 * forwards to confirm(), which does nothing unless overridden.
	 */
	public interface OnMyDialog{
		default void confirm(int isCheck) {
			confirm();
		}
		default void confirm() {
		}
		void cancel();
	}

	/* 带输入框的对话框的监听 */
	public interface OnMyDialog1 {
		void confirm(String input);
		void cancel();
	}
	
}
