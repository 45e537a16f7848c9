/*
 * Shows invite candidates from the caller's list. Each bind inflates a new item_user row, writes
 * the adapter's objectId into the model, loads the avatar by user id and hands the model to the
 * InviteButton. Clear empties that same list in place, so the caller's reference sees it empty
 * too.
 */
package com.cyvatix.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvatix.base.R;
import com.cyvatix.base.config.Config_App;
import com.cyvatix.base.functions.BitmapApi;
import com.cyvatix.base.response.model.InviteModel;
import com.cyvatix.base.widget.InviteButton;

import java.util.List;

/**
 * 搜出来可以邀请点评的用户：头像、名字、邀请按钮（邀请的是 objectId 这条回答）。点一行回调 OnActionClick。
 */
public class UserAdapter extends BaseAdapter {

	public interface OnUserAdapterListener {
		public void OnActionClick(InviteModel user);
	}

	private LayoutInflater mLayoutInflater;
	private List<InviteModel> users;
	/**
	 * The object id every row invites to. It is copied into each model when its row is bound, not
	 * when the adapter is built.
	 */
	private int mObjectId;
	private OnUserAdapterListener mOnUserAdapterListener;

	public UserAdapter(Context context, List<InviteModel> users, int objectId) {
		this.users = users;
		this.mObjectId = objectId;
		mLayoutInflater = LayoutInflater.from(context);
	}

	public void setOnUserAdapterListener(OnUserAdapterListener listener) {
		mOnUserAdapterListener = listener;
	}

	/** 清空列表（新的一次搜索） */
	public void Clear() {
		// Clearing the caller's own list, not a copy, and then notifying keeps getCount and the
		// list view in step at zero rows.
		users.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public InviteModel getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 不复用：InviteButton 一旦显示“已邀请”就不再变回来
		View row = mLayoutInflater.inflate(R.layout.item_user, parent, false);
		final InviteModel user = users.get(position);
		// This mutates the caller's model on each bind, so the model given to InviteButton and
		// later to OnActionClick carries this adapter's objectId.
		user.ObjectId = mObjectId;
		// The avatar URL is the prefix with the numeric user id appended, e.g. user 42 gives the
		// prefix followed by 42.
		BitmapApi.getBitmapApi().display(row.findViewById(R.id.item_user_head),
				Config_App.USER_IMAGE_URL + user.UserId);
		((TextView) row.findViewById(R.id.item_user_name)).setText(user.UserName);
		((InviteButton) row.findViewById(R.id.item_user_invite)).fillData(user);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, the tap does nothing.
				if (mOnUserAdapterListener != null) {
					mOnUserAdapterListener.OnActionClick(user);
				}
			}
		});
		return row;
	}
}
