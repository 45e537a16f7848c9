/*
 * Provides a reusable title bar. The constructors inflate the topbar layout into this
 * LinearLayout, init looks up its left, center, subtitle and right views, and the public setters
 * change their text, images and visibility. Clicks on the left area, the right text and the right
 * image all reach this class's onClick, which forwards them by view id to one OnMyTopBarListener
 * set through setOnMyTopBarListener. While no listener is set, those clicks are ignored.
 */
package com.sydanex.project.ui.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydanex.project.R;

public class MyTopBar extends LinearLayout implements View.OnClickListener {

	/**
	 * Receives forwarded clicks; onRightClick gets the clicked view, so one handler can tell the
	 * right text from the right image by its id.
	 */
	public interface OnMyTopBarListener {
		public void onLeftClick();

		public void onRightClick(View v);
	}

	private LayoutInflater mInflater;

	private TextView leftText;
	private ImageView leftImage;
	private TextView centerTitle;
	private TextView downTitle;
	private TextView proTitle;
	private TextView rightText;
	private OnMyTopBarListener mOnMyTopBarListener;
	private ImageView rightImage;
	private Context mContext;
	private RelativeLayout mRelativeLayout;

	public MyTopBar(Context c) {
		super(c);
		// mContext must be assigned before init runs, because init builds the inflater from it.
		this.mContext = c;
		init();
	}

	public MyTopBar(Context c, AttributeSet attrs) {
		super(c, attrs);
		this.mContext = c;
		init();
	}

	private void init() {
		mInflater = LayoutInflater.from(mContext);
		// Passing this as root attaches the layout's views as children of the bar itself, so
		// getChildAt(0) later returns the layout's top view.
		View v = mInflater.inflate(R.layout.topbar, this);

		leftImage = (ImageView) v.findViewById(R.id.return_img);

		leftText = (TextView) v.findViewById(R.id.menu_left_text);

		centerTitle = (TextView) v.findViewById(R.id.topbar_center_title);

		downTitle = (TextView) v.findViewById(R.id.topbar_down_title);

		proTitle = (TextView) v.findViewById(R.id.topbar_pro_title);

		// Only the right text, the right image and the left area get this class as click listener;
		// clicks on other views never reach onClick.
		rightText = (TextView) v.findViewById(R.id.menu_right);
		rightText.setOnClickListener(this);

		rightImage = (ImageView) v.findViewById(R.id.menu_right_image);
		rightImage.setOnClickListener(this);

		mRelativeLayout = (RelativeLayout) v.findViewById(R.id.menu_left);
		mRelativeLayout.setOnClickListener(this);

	}

	/**
	 * Text and image setters do nothing if the view is missing from the layout. A left text shows
	 * the left (back) area, as the other version's screens expect.
	 */
	public void setLeftText(String text) {
		if (leftText != null)
			leftText.setText(text);
		setLeftVisibility(true);
	}

	public void setLeftImage(int resId) {
		if (leftImage != null)
			leftImage.setBackgroundResource(resId);
	}

	public void setCenterTitle(String text) {
		if (centerTitle != null)
			centerTitle.setText(text);
	}

	public void setCenterTitle(CharSequence text) {
		if (centerTitle != null)
			centerTitle.setText(text);
	}

	public void setCenterDownTilte(String text) {
		if (downTitle != null)
			downTitle.setText(text);
	}

	public void setRightText(String text) {
		if (rightText != null)
			rightText.setText(text);
	}

	public void setRightImage(int resId) {
		if (rightImage != null)
			rightImage.setBackgroundResource(resId);
	}

	/**
	 * Hiding uses INVISIBLE, so the area keeps its space; these visibility setters have no null
	 * check and need the view to exist in the layout.
	 */
	public void setLeftVisibility(boolean isShow) {
		if (isShow)
			mRelativeLayout.setVisibility(View.VISIBLE);
		else
			mRelativeLayout.setVisibility(View.INVISIBLE);
	}

	public void setRightVisibility(boolean isShow) {
		if (isShow)
			rightText.setVisibility(View.VISIBLE);
		else
			rightText.setVisibility(View.INVISIBLE);
	}

	public void setRightImageVisibility(boolean isShow) {
		if (isShow)
			rightImage.setVisibility(View.VISIBLE);
		else
			rightImage.setVisibility(View.INVISIBLE);
	}

	/**
	 * Unlike the other visibility setters, hiding uses GONE, so the left image also gives up its
	 * space.
	 */
	public void setLeftImageVisibility(boolean isShow) {
		if (isShow)
			leftImage.setVisibility(View.VISIBLE);
		else
			leftImage.setVisibility(View.GONE);
	}

	public void setCenterDownVisibility(boolean isShow) {
		if (isShow)
			downTitle.setVisibility(View.VISIBLE);
		else
			downTitle.setVisibility(View.INVISIBLE);
	}

	public void setProVisibility(boolean isShow) {
	}

	/**
	 * 右边显示图片和文字
	 */
	public void setRight(int resId, String text) {
		// Sets the image, forces it visible, then sets the text; the right text's own visibility
		// is left as it was.
		setRightImage(resId);
		setRightImageVisibility(true);
		setRightText(text);
	}

	/**
	 * 背景的不透明度: 0 全透明, 1 及以上不透明
	 */
	public void setApl(float apl) {
		// mutate gives this view its own drawable state, so the alpha change does not spread to
		// other views sharing that background; e.g. apl 0.5 gives (int) 127.5 = 127.
		getChildAt(0).getBackground().mutate().setAlpha((int) (Math.min(apl, 1) * 255));
	}

	public void setOnMyTopBarListener(OnMyTopBarListener l) {
		this.mOnMyTopBarListener = l;
	}

	@Override
	public void onClick(View v) {
		// Both right-side ids call onRightClick with the view itself.
		switch (v.getId()) {
		case R.id.menu_left:
			if (mOnMyTopBarListener != null)
				mOnMyTopBarListener.onLeftClick();
			break;
		case R.id.menu_right_image:
			if (mOnMyTopBarListener != null)
				mOnMyTopBarListener.onRightClick(v);
			break;
		case R.id.menu_right:
			if (mOnMyTopBarListener != null)
				mOnMyTopBarListener.onRightClick(v);
			break;
		}
	}

}
