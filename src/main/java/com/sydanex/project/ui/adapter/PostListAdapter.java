/*
 * Supplies list rows for a list of PostModel objects. Each getView call inflates a
 * postlistview_item row, finds its Post custom view and hands it the model at that position. The
 * adapter stores the caller's list reference, so changes the caller makes to that list show up in
 * getCount.
 */
package com.sydanex.project.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sydanex.project.R;
import com.sydanex.project.json.response.PostModel;
import com.sydanex.project.ui.customView.Post;

import java.util.List;

/**
 * 文 件 名: PostListAdapter.java <br/>
 * 内容摘要: 感言适配器<br/> 			
 *
 */
public class PostListAdapter extends BaseAdapter {

	private Context mContext;
	
	private List<PostModel> postList;
	
	private LayoutInflater mLayoutInflater;
	
	
	private int userId = 0;
	
	public PostListAdapter(Context context,List<PostModel> postlist){
		
		this.mContext = context;
		this.postList = postlist;
		
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		
		return postList.size();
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
		
		// A new row is inflated on every call and convertView is ignored, so each visible row is
		// built from scratch.
		View convertView2 = mLayoutInflater.inflate(R.layout.postlistview_item, null);
		
		Post mpost = (Post) convertView2.findViewById(R.id.post_listviewitem_post);
		mpost.showLine();
		mpost.loadData(postList.get(position));
		return convertView2;
	}


}
