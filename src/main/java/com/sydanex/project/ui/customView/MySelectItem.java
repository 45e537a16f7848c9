/*
 * A compound view for one selectable row: it inflates a layout with a name label and a marker
 * image into itself. Callers set and read the label text, set its color and the marker background,
 * and toggle the marker to show or hide the selected state.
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

public class MySelectItem extends LinearLayout {
	
	private Context mContext;
	private View v;
	private LayoutInflater mInflater;
	private TextView selectName;
	private LinearLayout selectArea;
	private ImageView selectImage;
	
	
	public MySelectItem(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public MySelectItem(Context context,AttributeSet attrs) {
		super(context,attrs);
		mContext = context;
		init();
	}

	private void init() {
		mInflater = LayoutInflater.from(mContext);
		// With this as root the layout's children are attached here, so v is this view itself.
		v = mInflater.inflate(R.layout.my_select_item, this);
		selectName = (TextView) v.findViewById(R.id.my_select_item_name);
		selectImage = (ImageView) v.findViewById(R.id.my_select_item_image);
	}

	public void setName(String title) {
		if (selectName != null) {
			selectName.setText(title);
		}
	}
	
	/**
	 * Returns whatever text the label currently shows, including text set through setName.
	 */
	public String getName(){
		return selectName.getText().toString();
	}

	public void setBackGroundImage(int id) {
		selectImage.setBackgroundResource(id);
	}
	
	/**
	 * Selection is shown only through the marker image's visibility; no selected flag is kept.
	 */
	public void showSelected(){
		selectImage.setVisibility(View.VISIBLE);
	}
	
	public void closeSelected(){
		// INVISIBLE rather than GONE keeps the marker's space, so the label does not shift when
		// selection toggles.
		selectImage.setVisibility(View.INVISIBLE);
	}
	
	public void setNameColor(int id){
		selectName.setTextColor(MyApplication.mApplicationContext.getResources().getColor(id));
	}
	
}
