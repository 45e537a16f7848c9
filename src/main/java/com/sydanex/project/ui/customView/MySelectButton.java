/*
 * A compound view that inflates a layout holding a name label, an area and an image into itself,
 * and lets callers set the label text, its color and the image background. Clicks whose view
 * carries the area id are forwarded to an OnMySelectItemListener stored through
 * setOnMySelectItemListener.
 */
package com.sydanex.project.ui.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydanex.project.MyApplication;
import com.sydanex.project.R;

public class MySelectButton extends LinearLayout implements View.OnClickListener {

	private Context mContext;
	private View v;
	private LayoutInflater mInflater;
	private TextView selectName;
	private LinearLayout selectArea;
	private ImageView selectImage;
	private OnMySelectItemListener mOnMySelectItemListener;

	public void setOnMySelectItemListener(
			OnMySelectItemListener mOnMySelectItemListener) {
		this.mOnMySelectItemListener = mOnMySelectItemListener;
	}

	public MySelectButton(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public MySelectButton(Context context,AttributeSet attrs) {
		super(context,attrs);
		mContext = context;
		init();
	}

	private void init() {
		mInflater = LayoutInflater.from(mContext);
		// Inflating with this as the root attaches the layout's children directly to this
		// LinearLayout, so the returned v is this view and the lookups below search its new
		// children.
		v = mInflater.inflate(R.layout.my_select_button, this);
		selectName = (TextView) v.findViewById(R.id.my_select_button_name);
		selectArea = (LinearLayout) v.findViewById(R.id.my_select_button_area);
		selectImage = (ImageView) v.findViewById(R.id.my_select_button_image);
	}

	public void setName(String title) {
		// A missing name label makes setName a no-op instead of throwing.
		if (selectName != null) {
			selectName.setText(title);
		}
	}

	public void setBackGroundImage(int id) {
		selectImage.setBackgroundResource(id);
	}
	
	public void setNameColor(int id){
		// The argument is a color resource id resolved through the application-wide context rather
		// than this view's context, so it must name a color resource or getColor throws.
		selectName.setTextColor(MyApplication.mApplicationContext.getResources().getColor(id));
	}
	
	@Override
	public void onClick(View v) {
		// Only a view with the area id reaches the listener; any other id falls to default and is
		// dropped, and the null check lets a click arrive before a listener is set.
		switch (v.getId()) {
		case R.id.my_select_button_area:
			if(mOnMySelectItemListener!=null)
			mOnMySelectItemListener.OnSelectClick(v);
			break;

		default:
			break;
		}
	}
	
	public interface OnMySelectItemListener{
		public void OnSelectClick(View v);
	}
	
}
