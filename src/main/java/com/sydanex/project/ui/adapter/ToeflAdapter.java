/*
 * Adapts a list of ToeflModel entries to rows that each hold one MyToefl custom view, which
 * receives the whole model through LoadData. This adapter reuses rows: a recycled convertView
 * carries a ViewHolder in its tag, so findViewById runs only when a row is first inflated.
 */
package com.sydanex.project.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sydanex.project.R;
import com.sydanex.project.json.response.ToeflModel;
import com.sydanex.project.ui.customView.MyToefl;

import java.util.List;

/**
 * 
 * 文 件 名: ToeflAdapter.java <br/>
 * 内容摘要: 托福词汇、原声适配器 <br/>
 *
 */
public class ToeflAdapter extends BaseAdapter {

	/**
	 * Caches the MyToefl view found in a row so recycled rows skip the lookup.
	 */
	static class ViewHolder {
		
		MyToefl mMyToefl;
	}

	private Context mContext;

	private LayoutInflater mLayoutInflater;

	private List<ToeflModel> vocabularyList = null;

	/**
	 * 构造函数
	 * 
	 * @param mContext
	 * @param vocabularyList
	 */
	public ToeflAdapter(Context mContext, List<ToeflModel> vocabularyList) {

		super();
		this.mContext = mContext;
		this.vocabularyList = vocabularyList;
		mLayoutInflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		return vocabularyList != null && vocabularyList.size() != 0 ? vocabularyList
				.size() : 0;
	}

	@Override
	public ToeflModel getItem(int position) {

		return vocabularyList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public void notifyDataSetChanged() {

		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh = null;
		// convertView is null only for a brand-new row. That path inflates the layout and stores
		// the holder with setTag, and later calls for a recycled row read it back with getTag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.vocabularylist_item,
					null);
			vh = new ViewHolder();
			vh.mMyToefl = (MyToefl) convertView
					.findViewById(R.id.vocabularylist_item_toefl);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.mMyToefl.LoadData(vocabularyList.get(position));
		return convertView;
	}
}
