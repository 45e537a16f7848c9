/*
 * A focusable PopupWindow that lists text rows. addAction adds each row to the layout and its
 * ActionItem to mActionItems in the same step. The row's view id is the list's size before the
 * add. onClick uses that id both as the index back into the list and as the reported position.
 */
package com.sydanex.project.ui.customView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydanex.project.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏右上角弹出的菜单，每项一行文字，点一项先收起菜单再回调它的位置（按 addAction 的先后，从 0 起）。
 */
public class TitlePopup extends PopupWindow implements View.OnClickListener {

	public interface OnItemOnClickListener {
		public void onItemClick(ActionItem item, int position);
	}

	private Context mContext;
	private LinearLayout mItemsLayout;
	private List<ActionItem> mActionItems = new ArrayList<ActionItem>();
	private OnItemOnClickListener mItemOnClickListener;

	public TitlePopup(Context context) {
		super(LayoutInflater.from(context).inflate(R.layout.title_popup, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mContext = context;
		mItemsLayout = (LinearLayout) getContentView().findViewById(R.id.title_popup_items);
		// 有背景才能点菜单外面收起
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
	}

	public void addAction(ActionItem item) {
		TextView row = new TextView(mContext);
		// Padding is 12 dp converted to pixels: at density 2.0 it is 24 px, so rows get 48 px left
		// and right and 24 px top and bottom.
		int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
		row.setPadding(padding * 2, padding, padding * 2, padding);
		row.setText(item.mTitle);
		row.setTextColor(Color.WHITE);
		row.setTextSize(16);
		row.setBackgroundResource(android.R.drawable.list_selector_background);
		// The id equals the index the item gets on the next line: the first row gets 0, the third
		// gets 2.
		row.setId(mActionItems.size());
		row.setOnClickListener(this);
		mActionItems.add(item);
		mItemsLayout.addView(row);
	}

	public void setItemOnClickListener(OnItemOnClickListener listener) {
		mItemOnClickListener = listener;
	}

	/**
	 * 在 anchor（一般是标题栏右边被点的那个控件）下面弹出。
	 */
	public void show(View anchor) {
		showAsDropDown(anchor);
	}

	@Override
	public void onClick(View v) {
		// Dismissed before the callback, so a listener that opens another screen or popup does so
		// with this menu already gone.
		dismiss();
		if (mItemOnClickListener != null)
			mItemOnClickListener.onItemClick(mActionItems.get(v.getId()), v.getId());
	}
}
