/*
 * A vertical list built as plain child views rather than through a scrolling ListView.
 * loadAndShowList wraps the given TagName list and selected index in a BaseCommentAdapter, then
 * buildList removes all children and adds one row per item from the adapter's getView. Each row
 * shows its tag name, shows the marker image only at the selected index, and reports clicks on its
 * select area as a position to OnMySelectListViewListener.
 */
package com.sydanex.project.ui.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydanex.project.R;
import com.sydanex.project.json.response.model.TagName;

import java.util.List;

public class MySelectListView extends LinearLayout  {
	

	private Context context;
	/**
	 * Replaced on every loadAndShowList call; null until the first one.
	 */
	public BaseCommentAdapter mCommentAdapter;
	public OnMySelectListViewListener mOnMySelectListViewListener;

	public MySelectListView(Context context) {
		super(context);
		this.context = context;
	}

	public MySelectListView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
	}
	
	/**
	 * 构建列表
	 */
	private void buildList() {

		// Without an adapter nothing is built and the current children are left in place.
		if (null == mCommentAdapter)
			return;
		// 清空显示列表
		if (getChildCount() > 0)
			removeAllViews();
		// 将列表数据填充到显示列表中
		int count = mCommentAdapter.getCount();
		// Every row is inflated fresh with no view to reuse, and its id is set to its position, so
		// with three items the children get ids 0, 1 and 2.
		for (int i = 0; i < count; i++) {
			View view = mCommentAdapter.getView(i, null, null);
			view.setId(i);
			if (view != null)
				addView(view, i);
		}
	}

	public BaseAdapter getDetialAdapter() {
		return mCommentAdapter;
	}

	/**
	 * Each call discards the previous adapter and rebuilds all rows; a selectIndex outside 0 to
	 * size minus one, such as -1, marks no row.
	 */
	public void loadAndShowList(Context context,List<TagName> datas,int selectIndex) {
		BaseCommentAdapter myAdapter = new BaseCommentAdapter(context,
				datas,selectIndex);
		mCommentAdapter = myAdapter;
		// 构建列表显示
		buildList();
	}

	public class BaseCommentAdapter extends BaseAdapter {
		private Context context;
		private List<TagName> datas;
		private int selectIndex;
		
		// 布局装载器对象
		private LayoutInflater mLayoutInflater;

		public BaseCommentAdapter(Context context, List<TagName> datas,int selectIndex) {
			this.context = context;
			this.datas = datas;
			this.selectIndex = selectIndex;
			// 获取系统服务LAYOUT_INFLATER_SERVICE返回一个LayoutInflater对象
			mLayoutInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so buildList clears the rows and adds none.
			return (datas == null) ? 0 : datas.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are only built through getView here, so items are not looked up by position:
			// getItem gives null and getItemId gives 0 for any position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = mLayoutInflater.inflate(R.layout.my_select_item, null);
			LinearLayout itemSelectArea = (LinearLayout) view.findViewById(R.id.my_select_item_select_area);
			TextView itemName = (TextView) view.findViewById(R.id.my_select_item_name);
			itemName.setText(datas.get(position).TagName);
			ImageView itemImage = (ImageView) view.findViewById(R.id.my_select_item_image);
			// Only the row at the selected position turns the marker visible; others keep the
			// visibility the layout file gives.
			if(position==selectIndex)
				itemImage.setVisibility(View.VISIBLE);
			itemSelectArea.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The listener field is read at click time, so it may be set after the list is
					// loaded, but a click with none set calls through null.
					mOnMySelectListViewListener.OnItemClick(position);
				}
			});
			return view;
		}

	}
	
	public void setOnMySelectListViewListener(
			OnMySelectListViewListener mOnMySelectListViewListener) {
		this.mOnMySelectListViewListener = mOnMySelectListViewListener;
	}

	public interface OnMySelectListViewListener{
		public void OnItemClick(int position);
	}


}
