/*
 * Produces twelve identical recommend_item rows. No data source is held, so getCount always
 * returns 12 and every row is a freshly inflated layout with nothing bound to it.
 */
package com.sydanex.project.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sydanex.project.R;

/**
 * 文 件 名: RecommendAdapter.java <br/>
 * 内容摘要: 推荐<br/>
 *
 */
public class RecommendAdapter extends BaseAdapter {

	private Context mContext;
	
	private LayoutInflater mLayoutInflater;
	
	public RecommendAdapter(Context mContext) {
		
		super();
		this.mContext = mContext;
		mLayoutInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		
		return 12;
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Each call inflates a new view rather than reusing convertView.
		convertView = mLayoutInflater.inflate(R.layout.recommend_item, null);
		return convertView;
	}

}
