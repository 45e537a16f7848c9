/*
 * Produces one user_listview_item row per entry in a list of UploadRecBackInfoResponse objects.
 * The entries only set the row count, since getView inflates the layout without binding any of
 * their fields. The list must be non-null because getCount calls size() on it.
 */
package com.sydanex.project.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sydanex.project.R;
import com.sydanex.project.json.response.UploadRecBackInfoResponse;

import java.util.List;

/**
 * 文 件 名: UserAdapter.java <br/>
 * 内容摘要: 个人中心<br/>
 *
 */
public class UserAdapter extends BaseAdapter {
	
	private List<UploadRecBackInfoResponse> list;
	
	private Context context;
	
	private LayoutInflater mLayoutInflater;
	
	public UserAdapter(Context context, List<UploadRecBackInfoResponse> list) {
		
		this.list = list;
		this.context = context;
		
		mLayoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		
		return list.size();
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
		
		// A new view is inflated on each call and convertView is not reused.
		convertView = mLayoutInflater.inflate(R.layout.user_listview_item, null);
		return convertView;
	}

}
