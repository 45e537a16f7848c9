/*
 * Shows three UserListViewItem rows under a MyNavigation header, filled with three consecutive
 * entries of a list starting at a random offset. Selection changes in the navigation are passed on
 * to the OnChangedData1 listener.
 */
package com.sydanex.project.ui.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sydanex.project.R;
import com.sydanex.project.json.response.CommenterResponse;
import com.sydanex.project.json.response.PractiseUserResponse;
import com.sydanex.project.json.response.UserListItemModel;
import com.sydanex.project.utils.Utils;

import java.util.List;

public class UserListViewItem1x3 extends LinearLayout {
	private Context mContext;
	private LayoutInflater mInflater;
	private View v;
	private UserListViewItem userlistviewitem1, userlistviewitem2,
			userlistviewitem3;
	private MyNavigation mMyNavigation;

	private OnChangedData1 mOnChangeData;

	public interface OnChangedData1 {
		void onChange();
	}

	public UserListViewItem1x3(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public UserListViewItem1x3(Context context) {
		super(context);
		mContext = context;
		init();
	}

	private void init() {
		mInflater = LayoutInflater.from(mContext);
		v = mInflater.inflate(R.layout.userlistviewitem1x3, this);
		mMyNavigation = (MyNavigation) v
				.findViewById(R.id.userlistviewNavigation);
		// 当前已选项的变化回调。
		mMyNavigation.setOnChangeSelectedData(new MyNavigation.OnChangeSelectedData() {

			@Override
			public void onChange() {
				// Calls the listener set through setOnChangedData1, so that listener must be set
				// before the navigation reports a change.
				mOnChangeData.onChange();
			}
		});
		userlistviewitem1 = (UserListViewItem) v
				.findViewById(R.id.userlistviewitem1);
		userlistviewitem2 = (UserListViewItem) v
				.findViewById(R.id.userlistviewitem2);
		userlistviewitem3 = (UserListViewItem) v
				.findViewById(R.id.userlistviewitem3);
	}

	public void loadPractiseUsers(List<PractiseUserResponse> practiseUsers) {
		// nextInt needs a positive bound, so the list must hold at least three entries, and with
		// size 5 the index is 0 to 2, which makes index+2 at most 4, the last entry.
		int index = Utils.random.nextInt(practiseUsers.size() - 2);
		userlistviewitem1.loadPractiseUser(practiseUsers, index);
		userlistviewitem2.loadPractiseUser(practiseUsers, index + 1);
		userlistviewitem3.loadPractiseUser(practiseUsers, index + 2);
	}

	public void loadCommenters(List<CommenterResponse> commenters) {
		int index = Utils.random.nextInt(commenters.size() - 2);
		userlistviewitem1.loadCommenter(commenters, index);
		userlistviewitem2.loadCommenter(commenters, index + 1);
		userlistviewitem3.loadCommenter(commenters, index + 2);
	}

	public void loadPosters(List<UserListItemModel> posters) {
		int index = Utils.random.nextInt(posters.size() - 2);
		userlistviewitem1.loadPoster(posters, index);
		userlistviewitem2.loadPoster(posters, index + 1);
		userlistviewitem3.loadPoster(posters, index + 2);
	}

	public void setNavTitle(String title) {
		mMyNavigation.setTitle(title);
	}

	/**
	 * Stores the callback that the navigation's change handler in init calls.
	 */
	public void setOnChangedData1(
			OnChangedData1 mOnChangeData) {
		this.mOnChangeData = mOnChangeData;
	}
}
