/*
 * Shows the Content text of each NotifyModel in a row built from the user list item layout, and
 * getItem returns the model at a given position.
 */
package com.sydanex.project.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydanex.project.R;
import com.sydanex.project.json.response.NotifyModel;

import java.util.List;

public class NotifyAdapter extends BaseAdapter {

	private Context context;

	private List<NotifyModel> notifies;

	private LayoutInflater mLayoutInflater;

	public NotifyAdapter(Context context, List<NotifyModel> notifies) {
		this.context = context;
		this.notifies = notifies;
		mLayoutInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return notifies.size();
	}

	@Override
	public NotifyModel getItem(int position) {
		return notifies.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup arg2) {
		// Inflates a new row on every call with no parent; only the content text is bound.
		convertView = mLayoutInflater.inflate(R.layout.user_listview_item,
				null);

		TextView content = (TextView) convertView.findViewById(R.id.user_content);
		content.setText(notifies.get(position).Content);


		return convertView;
	}

	
	
}
