/*
 * Binds a list of PractiseModel entries to rows that show an English phrase and, when one exists,
 * a score. getCount and getItem accept a null list and report zero rows and null items. getView
 * inflates a new pratcise_item_ row on every call and reads from the same list.
 */
package com.sydanex.project.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydanex.project.R;
import com.sydanex.project.json.response.PractiseModel;

import java.util.List;

/**
 * 
 * 文 件 名: PractiseAdapter.java <br/>  
 * 内容摘要: <br/> 适配器
 *
 */
public class PractiseAdapter extends BaseAdapter {

	private Context mContext;
	
	private LayoutInflater mLayoutInflater;
	
	private List<PractiseModel> practises;
	
	public PractiseAdapter(Context mContext, List<PractiseModel> practises) {
		
		super();
		this.mContext = mContext;
		this.practises = practises;
		mLayoutInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		
		return practises != null ? practises.size() : 0;
	}

	@Override
	public PractiseModel getItem(int position) {
		
		return practises !=null ? practises.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		convertView = mLayoutInflater.inflate(R.layout.pratcise_item_, null);
		TextView tv = (TextView) convertView
				.findViewById(R.id.english);
		TextView rank = (TextView) convertView.findViewById(R.id.rank);
		tv.setText(practises.get(position + 1).PhraseEN);
		// The score label is shown only for a non-null, non-empty Score, as the value followed by
		// 分, so "6.5" becomes "6.5分"; otherwise it is set to GONE so it takes no space.
		if (practises.get(position + 1).Score != null
				&& !practises.get(position + 1).Score.equals("")) {
			rank.setText(practises.get(position + 1).Score + "分");
			rank.setVisibility(View.VISIBLE);
		} else {
			rank.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
