/*
 * Shows each BookerModel as a row holding only an avatar image, which ImageDownLoader fetches from
 * AvatarUrl and caches as UserId.png under the local avatar folder. Tapping an avatar opens
 * HomePageActivity for that user. The caller's list is stored as given, not copied.
 */
package com.sydanex.project.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sydanex.project.R;
import com.sydanex.project.json.response.model.BookerModel;
import com.sydanex.project.task.ImageDownLoader;
import com.sydanex.project.ui.user.HomePageActivity;
import com.sydanex.project.utils.FileUtil;

import java.io.File;
import java.util.List;

public class BookersListAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater mLayoutInflater;

	private List<BookerModel> studentHeaders;

	public BookersListAdapter(Context context, List<BookerModel> bookerModels) {
		mContext = context;
		studentHeaders = bookerModels;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return studentHeaders.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; getView reads studentHeaders directly instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not reused; passing parent with
		// false gives the row the parent's layout params without attaching it.
		convertView = mLayoutInflater.inflate(R.layout.student_head_list_item,
				parent, false);

		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.student_head_list_item_head);
		ImageDownLoader.getImageDownLoader().init(mContext,
				studentHeaders.get(position).AvatarUrl,
				FileUtil.LOCAL_AVATAR_PATH + File.separator
						+ studentHeaders.get(position).UserId + ".png",
				imageView, 1);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, HomePageActivity.class);
				// The user id is looked up when the tap happens, using the position captured when
				// the row was bound.
				intent.putExtra("userId", studentHeaders.get(position).UserId);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

}
