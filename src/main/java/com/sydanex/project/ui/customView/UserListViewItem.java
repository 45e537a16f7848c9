/*
 * Shows one user as a list row with avatar, gender icon, name and a subtitle, filled by one of
 * four load methods that read different response models. The three list loaders also keep the
 * source list and index, so that a follow toggle can write the new state back into that list
 * entry. onClick opens the user's home page when the avatar is tapped, or flips the follow state
 * on screen and sends a request without waiting for a reply. Type records which list was loaded (1
 * practise users, 2 commenters, 3 posters) and decides which entry gets updated.
 */
package com.sydanex.project.ui.customView;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydanex.project.R;
import com.sydanex.project.UserInfo;
import com.sydanex.project.json.NetworkDataAccessApi;
import com.sydanex.project.json.response.CommenterResponse;
import com.sydanex.project.json.response.FollowersModel;
import com.sydanex.project.json.response.PractiseUserResponse;
import com.sydanex.project.json.response.UserListItemModel;
import com.sydanex.project.task.ImageDownLoader;
import com.sydanex.project.ui.user.HomePageActivity;
import com.sydanex.project.utils.FileUtil;
import com.sydanex.project.utils.Utils;

import java.io.File;
import java.util.List;

public class UserListViewItem extends LinearLayout implements View.OnClickListener {
	private Context mContext;
	private LayoutInflater mInflater;
	private View v;
	private FollowersModel mFollowersModel;

	private ImageView userHeader, userSex;
	private TextView userName;
	private TextView userSign;
	private TextView addFollwer;
	/**
	 * UserId is the user shown in the row and is used both for the home-page intent and for the
	 * follow request.
	 */
	private int UserId;
	/**
	 * HasFollowed is 1 when the current user follows this user and 0 otherwise, and it picks the
	 * button label and the request's hasfollow value.
	 */
	private int HasFollowed =0;

	public UserListViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public UserListViewItem(Context context) {
		super(context);
		mContext = context;
		init();
	}

	/**
	 * The network API is created here, so it exists before any click, and both the avatar and the
	 * follow button are sent to onClick, which tells them apart by view id.
	 */
	private void init() {
		mInflater = LayoutInflater.from(mContext);
		mNetworkDataAccessApi = new NetworkDataAccessApi(mContext);
		v = mInflater.inflate(R.layout.user_listview, this);
		userHeader = (ImageView) v
				.findViewById(R.id.user_listview_item_user_head);
		userSex = (ImageView) v.findViewById(R.id.user_listview_item_user_sex);
		userName = (TextView) v.findViewById(R.id.user_listview_item_user_name);
		userSign = (TextView) v.findViewById(R.id.user_listview_item_user_sign);
		addFollwer = (TextView) v.findViewById(R.id.addFollows);
		addFollwer.setOnClickListener(this);
		userHeader.setOnClickListener(this);
	}

	/**
	 * Sets UserId but leaves Type and HasFollowed as they were, and hides the follow button, so
	 * the follow toggle cannot be reached for rows filled this way.
	 */
	public void loadData(FollowersModel f, int flag) {
		mFollowersModel = f;
		UserId = f.userId;
		// Any gender value other than "m" gets the w icon, and userSex must be non-null because
		// equals is called on it.
		if(f.userSex.equals("m")){
			userSex.setBackgroundResource(R.drawable.m);
		}
		else{
			userSex.setBackgroundResource(R.drawable.w);
		}
		
		userName.setText(f.userName); 
		addFollwer.setVisibility(View.INVISIBLE);
		// The avatar is cached under LOCAL_AVATAR_PATH as <userId>.png, so user 42 maps to
		// .../42.png.
		ImageDownLoader.getImageDownLoader().init(mContext, mFollowersModel.userAvatar, FileUtil.LOCAL_AVATAR_PATH+File.separator+mFollowersModel.userId+".png", userHeader, 1);
		// A null or empty signature falls back to fixed text.
		if (mFollowersModel.userSign != null&&!mFollowersModel.userSign.equals("")) {
			userSign.setText(mFollowersModel.userSign);
		} else {
			userSign.setText("没有签名.");
		}
	}

	/**
	 * These fields are shared by all three list loaders, so each load overwrites the index and
	 * list of the one before, and Type stays 0 until a list loader runs.
	 */
	List<PractiseUserResponse> practiseUsers = null;
	int i = 0;
	private int Type = 0;

	public void loadPractiseUser(List<PractiseUserResponse> practiseUser, int i) {
		practiseUsers = practiseUser;
		this.i = i;
		Type = 1;
		if(practiseUser.get(i).Gender.equals("m")){
			userSex.setBackgroundResource(R.drawable.m);
		}
		else{
			userSex.setBackgroundResource(R.drawable.w);
		}
		
		userName.setText(practiseUser.get(i).UserName);
		UserId = practiseUser.get(i).UserId;
		ImageDownLoader.getImageDownLoader().init(mContext, practiseUser.get(i).AvatarUrl, FileUtil.LOCAL_AVATAR_PATH+File.separator+practiseUser.get(i).UserId+".png", userHeader, 1);
		// The subtitle joins today's and the total study time, both formatted by Utils.getTime.
		userSign.setText("今日练习时长"+Utils.getTime(practiseUser.get(i).TodayStudyTime)+",累计练习"+Utils.getTime( practiseUser.get(i).AllStudyTime));
		HasFollowed = practiseUser.get(i).HasFollowed;
		// The button shows the unfollow label when HasFollowed is 1 and the follow label
		// otherwise, so a click acts on the current state.
		if(HasFollowed==1){
			addFollwer.setText("取消关注");
		}else
			addFollwer.setText("关注");
	

	}

	List<CommenterResponse> commenters = null;

	public void loadCommenter(List<CommenterResponse> commenter, int i) {
		commenters = commenter;
		this.i = i;
		Type = 2;
		userName.setText(commenter.get(i).UserName);
		UserId = commenter.get(i).UserId;
		if(commenter.get(i).Gender.equals("m")){
			userSex.setBackgroundResource(R.drawable.m);
		}
		else{
			userSex.setBackgroundResource(R.drawable.w);
		}
		ImageDownLoader.getImageDownLoader().init(mContext, commenter.get(i).AvatarUrl,  FileUtil.LOCAL_AVATAR_PATH+File.separator+commenter.get(i).UserId+".png", userHeader, 1);
		userSign.setText("总共有" + commenter.get(i).CommentNums + "个点评");
		HasFollowed = commenter.get(i).HasFollowed;
		if(HasFollowed==1){
			addFollwer.setText("取消关注");
		}else
			addFollwer.setText("关注");

	}

	/**
	 * Posters keeps the list passed to loadPoster, so onClick can update the entry at index i.
	 */
	List<UserListItemModel> posters = null;

	public void loadPoster(List<UserListItemModel> posters, int i) {
		this.posters = posters;
		this.i = i;
		Type = 3;
		if(posters.get(i).Sex.equals("m")){
			userSex.setBackgroundResource(R.drawable.m);
		}
		else{
			userSex.setBackgroundResource(R.drawable.w);
		}
		
		userName.setText(posters.get(i).UserName);
		UserId = posters.get(i).UserId;
		ImageDownLoader.getImageDownLoader().init(mContext, posters.get(i).AvatarUrl,  FileUtil.LOCAL_AVATAR_PATH+File.separator+posters.get(i).UserId+".png", userHeader, 1);
		userSign.setText("总共发帖" + posters.get(i).PostNums + "篇");
		
		HasFollowed = posters.get(i).HasFollowed;
		
		if(HasFollowed==1){
			addFollwer.setText("取消关注");
		}else
			addFollwer.setText("关注");

	}
/**
 * Set in init, so it is non-null whenever onClick runs.
 */
NetworkDataAccessApi mNetworkDataAccessApi = null;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_listview_item_user_head:
			Intent intent = new Intent(mContext, HomePageActivity.class);
			intent.putExtra("userId", UserId);
			// NEW_TASK lets startActivity work when mContext is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			break;

		case R.id.addFollows:
			// An Id of -1 counts as not logged in, and a toast is shown instead of changing
			// anything.
			if(UserInfo.getIns().Id!=-1){
				// Users cannot follow themselves, so the toggle is refused when the row shows the
				// current user.
				if(UserId!=UserInfo.getIns().Id){
					// Unfollow path: the label, the source list entry and HasFollowed are updated
					// before the request is sent, and the request result is never checked.
					if(HasFollowed==1){
						addFollwer.setText("关注");
						if(Type==1){
							practiseUsers.get(i).HasFollowed = 0;
						}else if(Type==2){
							commenters.get(i).HasFollowed = 0;
						}
						else if (Type==3) {
							posters.get(i).HasFollowed = 0; 
						}
						HasFollowed = 0;
						// hasfollow carries the state before the click (1 here), and return keeps
						// the follow branch below from also running.
						mNetworkDataAccessApi.sendRequestWithoutDataBack("http://203.0.113.1:9010/Forum/AddFollow?userId="+UserId+"&followerId="+UserInfo.getIns().Id+"&hasfollow=1");
						return;
					}
					addFollwer.setText("取消关注");
					
					HasFollowed = 1;
					if(Type==1){
						practiseUsers.get(i).HasFollowed = 1;
					}else if(Type==2){
						commenters.get(i).HasFollowed = 1;
					}
					else if (Type==3) {
						posters.get(i).HasFollowed = 1; 
					}
					// hasfollow=0 reports that the user was not following before this click.
					mNetworkDataAccessApi.sendRequestWithoutDataBack("http://203.0.113.1:9010/Forum/AddFollow?userId="+UserId+"&followerId="+UserInfo.getIns().Id+"&hasfollow=0");
				}else{
					MyToast.showToast("自己不能关注自己", 1000);
				}
			}else{
				MyToast.showToast("请先登录", 1000);
			}
			
			
			break;
		default:
			break;
		}
	}
}
