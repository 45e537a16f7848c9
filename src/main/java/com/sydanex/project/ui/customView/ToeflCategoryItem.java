/*
 * A category tile that inflates toefl_category_item into itself and keeps its image and title
 * views. Callers change the tile through setText for the label and setBackGoundImage for the
 * image. Both constructors call init, so these views are looked up before any setter can run.
 */
package com.sydanex.project.ui.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydanex.project.R;

public class ToeflCategoryItem extends LinearLayout {

	private Context mContext;
	private LayoutInflater mInflater;
	private View v;
	private TextView toeflCategoryTitle;
	private ImageView toeflCategoryImage;
	
	
	public ToeflCategoryItem(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public ToeflCategoryItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	private void init() {
		mInflater = LayoutInflater.from(mContext);
		v = mInflater.inflate(R.layout.toefl_category_item, this);
		toeflCategoryImage = (ImageView) v.findViewById(R.id.toefl_category_item_image);
		toeflCategoryTitle = (TextView) v.findViewById(R.id.toefl_category_item_text);
	}
	
	/**
	 * 设置分类图片
	 */
	public void setImage(){
		
	}
	
	/**
	 * 设置分类文字
	 * 
	 * @param text
	 */
	public void setText(String text){
		toeflCategoryTitle.setText(text);
	}
	
	/**
	 * 设置图片背景
	 * 
	 * @param bg_id
	 */
	public void setBackGoundImage(int bg_id){
		// The resource is applied as the image view's background, not its image source, so any
		// source image set in the layout is drawn above it.
		toeflCategoryImage.setBackgroundResource(bg_id);
	}

}
