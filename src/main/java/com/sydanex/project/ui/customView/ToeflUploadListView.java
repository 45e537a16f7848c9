/*
 * Shows recorded uploads as a vertical stack of rows. loadToeflUploads builds a ToeflUploadAdapter
 * over the model list and calls buildList, which adds one inflated view per item. Each row sets up
 * an audio player, comment and like counts, an avatar that opens the user's home page, and a
 * practise link. Like clicks change the shared model objects in place, so later clicks and any
 * caller holding the same list see the new counts.
 */
package com.sydanex.project.ui.customView;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydanex.project.MyApplication;
import com.sydanex.project.R;
import com.sydanex.project.UserInfo;
import com.sydanex.project.json.NetworkDataAccessApi;
import com.sydanex.project.json.response.ToeflUploadModel;
import com.sydanex.project.task.ImageDownLoader;
import com.sydanex.project.ui.practise.ToeflDetailsActivity;
import com.sydanex.project.ui.user.HomePageActivity;
import com.sydanex.project.utils.FileUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

/**
 * 托福录音上传列表
 * 
 */
public class ToeflUploadListView extends LinearLayout {
	private Context context;
	public ToeflUploadListView(Context context) {
		super(context);
		this.context = context;
		this.myNetworkDataAccessApi = new NetworkDataAccessApi(context);
	}

	public ToeflUploadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.myNetworkDataAccessApi = new NetworkDataAccessApi(context);
	}

	public ToeflUploadAdapter mToeflUploadAdapter;
	private void buildList() {
		if(mToeflUploadAdapter!=null){
			if (getChildCount() > 0) {
				removeAllViews();
			}
			int count = mToeflUploadAdapter.getCount();
			// Unlike the practice list, this loop is 0-based, so row ids equal adapter positions.
			for (int i = 0; i < count; i++) {
				View view = mToeflUploadAdapter.getView(i, null, null);

				view.setId(i);
				if (view != null)
					addView(view, i);
			}
		}
		
	}
	public BaseAdapter getDetialAdapter() {
		return mToeflUploadAdapter;
	}

	public class ToeflUploadAdapter extends BaseAdapter {
		
		private Context mContext;
		private LayoutInflater mLayoutInflater;

		private List<ToeflUploadModel> toeflUploads = null;
		
		/**
		 * A value of 0 hides the practise link in every row. Any other value leaves it in its
		 * layout state.
		 */
		private int show;
		
		public ToeflUploadAdapter(Context c, List<ToeflUploadModel> mToeflUploadModel,int show) {
			this.show = show;
			mContext = c;
			this.toeflUploads = mToeflUploadModel;
			mLayoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return toeflUploads.size();
		}

		public ToeflUploadModel getItem(int position) {
			return toeflUploads.get(position);
		}

		public long getItemId(int position) {
			return 0L;
		}

		/**
		 * convertView is ignored and a new row is inflated on every call. This matches buildList,
		 * which always passes null.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = mLayoutInflater.inflate(R.layout.toefl_upload_item,
					null);
			
			//录音播放控件
			MyRecordPlay mMyRecordPlay = (MyRecordPlay) view.findViewById(R.id.toefl_upload_item_play);
			mMyRecordPlay.setRexordlongness(toeflUploads.get(position).Duration);
			// The local copy of the recording is <ToeflId>-<UserId>.mp3 in the record folder. The
			// remote URL and duration are passed along for when that file is not present.
			mMyRecordPlay.initAudioInfo(FileUtil.LOCAL_TOEFL_RECORD + File.separator + toeflUploads.get(position).ToeflId+"-"+toeflUploads.get(position).UserId +".mp3", toeflUploads.get(position).ToeflUploadUrl, toeflUploads.get(position).Duration, 0);
			
			TextView userName = (TextView) view.findViewById(R.id.toefl_upload_item_username);
			userName.setText(toeflUploads.get(position).UserName);
			
			TextView gotoPractise = (TextView) view.findViewById(R.id.toefl_upload_item_gotoPractise);
			
			if(show == 0){
				gotoPractise.setVisibility(View.INVISIBLE);
			}
			
			//同时加载评论点赞
			final CommentAndLike mCommentAndLike = (CommentAndLike) view.findViewById(R.id.toefl_upload_item_commentandlike);
			
			mCommentAndLike.loadData(toeflUploads.get(position).ZanNums, toeflUploads.get(position).CommentNums, toeflUploads.get(position).HasLike);
			
			mCommentAndLike.setOnCommentAndLikeListener(new CommentAndLike.OnCommentAndLikeListener() {
				
				@Override
				public void GotoComment() {
					mCommentAndLike.gotoComment(toeflUploads.get(position).Id, 2, toeflUploads.get(position).UserId);
				}
				
				@Override
				public void Addlike() {
					
					// An Id of -1 is treated as not logged in and gets a toast instead.
					if(UserInfo.getIns().Id!=-1){
						// The count is changed first. Like then gets the previous HasLike and the
						// new count, and HasLike is flipped last. For example, HasLike 1 and
						// ZanNums 5 become Like(1, 4, Id, 2) and then HasLike 0.
						if(toeflUploads.get(position).HasLike==1){
							toeflUploads.get(position).ZanNums = toeflUploads.get(position).ZanNums-1;
							mCommentAndLike.Like(toeflUploads.get(position).HasLike,
									toeflUploads.get(position).ZanNums, 
									toeflUploads.get(position).Id,
									2);
							toeflUploads.get(position).HasLike = 0;
						}else{
							toeflUploads.get(position).ZanNums = toeflUploads.get(position).ZanNums+1;
							mCommentAndLike.Like(toeflUploads.get(position).HasLike,
									toeflUploads.get(position).ZanNums, 
									toeflUploads.get(position).Id,
									2);
							toeflUploads.get(position).HasLike = 1;
						}
						
					}else{
						
						MyToast.showToast("请先登录", 1000);
					}
					
				}
			});
			
			//头像
			ImageView avatarImage = (ImageView) view.findViewById(R.id.avatar);
			
			ImageDownLoader.getImageDownLoader().init(mContext, toeflUploads.get(position).UserAvatar, FileUtil.LOCAL_AVATAR_PATH + File.separator + toeflUploads.get(position).UserId + ".png", avatarImage, 1);
			
			avatarImage.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intentReamrk = new Intent(mContext, HomePageActivity.class);  
					intentReamrk.putExtra("userId", toeflUploads.get(position).UserId);
					// The flag is added because the adapter's context may not be an Activity.
					intentReamrk.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intentReamrk);
				}
			});
			
			// 操练一下
			gotoPractise.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(mContext, "home_goto_pratcise");
					// Starting this from the application context requires FLAG_ACTIVITY_NEW_TASK,
					// which is why the flag is added before startActivity.
					Intent mIntent = new Intent(MyApplication.mApplicationContext, ToeflDetailsActivity.class);
					mIntent.putExtra("toeflId", toeflUploads.get(position).ToeflId);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					MyApplication.mApplicationContext.startActivity(mIntent);
				}

			});
			return view;
		}
	}
	
	NetworkDataAccessApi myNetworkDataAccessApi;

	public void ToeflUploadNoData(){
	}
	
	/**
	 * 加载托福录音集合
	 */
	public void loadToeflUploads(Context context,List<ToeflUploadModel> models,int show){
		// Each call replaces the adapter and rebuilds every row from the new list.
		mToeflUploadAdapter = new ToeflUploadAdapter(context, models, show);
		buildList();
	}
}
