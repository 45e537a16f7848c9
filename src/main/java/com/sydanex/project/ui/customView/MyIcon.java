/*
 * An icon with a label and a badge that counts items added since the user last looked. The
 * last-seen count is stored in MySharedPreferences under a key the caller chooses. setIconTips
 * compares that stored count with the current count, and hiddenIconTips saves the current count
 * and hides the badge.
 */
package com.sydanex.project.ui.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydanex.project.MySharedPreferences;
import com.sydanex.project.R;

public class MyIcon extends LinearLayout {

	private Context mContext;
	private View mRootView;
	private LayoutInflater mInflater;
	
	private ImageView mIconImage;
	private TextView mIconText;
	private TextView mIconTips;
	
	public MyIcon(Context context) {
		super(context);
		this.mContext = context;
		this.init();
	}
	
	public MyIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		this.init();
	}

	private void init(){
		mInflater = LayoutInflater.from(mContext);
	
		mRootView = mInflater.inflate(R.layout.myicon, this);
		
		mIconImage = (ImageView) mRootView.findViewById(R.id.myicon_image);
		mIconText = (TextView) mRootView.findViewById(R.id.myicon_text);
		mIconTips = (TextView) mRootView.findViewById(R.id.myicon_numstips);
	}

	public void setIconImage(int bg_id){
		mIconImage.setBackgroundResource(bg_id);
	}
	
	public void setIconText(String text){
		mIconText.setText(text);
	}
	
	/**
	 * The badge shows the difference, capped at 99. For example, stored 10 and nums 15 shows "5",
	 * while stored 0 and nums 250 shows "99". When nums is at or below the stored count, the badge
	 * is hidden but keeps its space.
	 */
	public void setIconTips(String key, int nums){
		int oldNums = MySharedPreferences.mMySharedPreferences.getInt(key);
		if(nums>oldNums){
			mIconTips.setVisibility(View.VISIBLE);
			if((nums-oldNums)>99){
				mIconTips.setText("99");
			}else{
				mIconTips.setText(""+(nums-oldNums));
			}
			
		}else{
			mIconTips.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Call this with the same key and the latest count once the items have been seen, so the next
	 * setIconTips counts from there.
	 */
	public void hiddenIconTips(String key, int nums){
		MySharedPreferences.mMySharedPreferences.putInt(key, nums);
		mIconTips.setVisibility(View.INVISIBLE);
	}
		
}
