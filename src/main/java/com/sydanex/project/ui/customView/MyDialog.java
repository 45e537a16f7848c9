package com.sydanex.project.ui.customView;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydanex.project.R;

/**
 * show() builds and displays its own AlertDialog; this Dialog object is never shown by it.
 * setOnMyDialog must be called before a button is tapped.
 */
public class MyDialog extends Dialog {

	public Context mContext;
	/**
	 * Set to 1 while the checkbox is ticked and 0 otherwise. It lives on this object and is not
	 * reset by show().
	 */
	private int isCheck=0;
	private OnMyDialog mOnMyDialog;

	public MyDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public void cancel() {
		super.cancel();
	}

	@Override
	public void setContentView(int layoutResID) {
		// The given id is ignored; R.layout.mydialog is always used.
		super.setContentView(R.layout.mydialog);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
	}

	public void show(String title, String content,boolean showCheckBox) {
		 
		 final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
		 // show() comes first because the AlertDialog installs its own content when shown, which
		 // would replace a layout set earlier.
		 dlg.show();
		 Window window = dlg.getWindow();
		 window.setContentView(R.layout.mydialog1);
		  
		 TextView text_title = (TextView) window.findViewById(R.id.mydialog_title);
		 text_title.setText(title);
		 
		 TextView text_content = (TextView) window.findViewById(R.id.mydialog_content);
		 text_content.setText(content);
		 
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
		 
		 // The left button confirms and passes isCheck; the right button cancels. Both dismiss
		 // before calling the listener.
		 TextView btn_ok = (TextView) window.findViewById(R.id.dialogLeftBtn);
		btn_ok.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				mOnMyDialog.confirm(isCheck);
			}
		});
		 
		 TextView btn_cancel = (TextView) window.findViewById(R.id.dialogRightBtn);
		    btn_cancel.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dlg.dismiss();
					mOnMyDialog.cancel();
					
				}
			});
			
	}
	
	public void setOnMyDialog(OnMyDialog mOnMyDialog) {
		this.mOnMyDialog = mOnMyDialog;
	}

	public interface OnMyDialog{
		void confirm(int isCheck);
		void cancel();
	}
	
}
