/*
 * Renders a list of comments as direct children of this LinearLayout, with no scrolling or view
 * recycling. loadAndShowList wraps the list in the inner adapter and rebuilds the children at
 * once. For each entry the adapter inflates a new row and fills the name, avatar, text, time and
 * sex icon, plus a voice clip when the comment has one. Tapping a row's avatar opens that user's
 * home page.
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

import com.sydanex.project.R;
import com.sydanex.project.json.response.model.CommonlyCommentModel;
import com.sydanex.project.task.ImageDownLoader;
import com.sydanex.project.ui.user.HomePageActivity;
import com.sydanex.project.utils.FileUtil;

import java.io.File;
import java.util.List;

/**
 * 回复评论列表
 * 
 */
public class MyCommentsListView extends LinearLayout {

	private Context context;

	public MyCommentsListView(Context paramContext) {
		super(paramContext);
		this.context = paramContext;
	}

	public MyCommentsListView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		this.context = paramContext;
	}

	/**
	 * Replaced on every loadAndShowList call; buildList reads it.
	 */
	public BaseCommentAdapter mCommentAdapter; 

	/**
	 * Removes all existing children, then adds one row per adapter position and gives each row its
	 * position as view id. A null adapter leaves the current children untouched.
	 */
	private void buildList() {
		if (this.mCommentAdapter != null) {
			if (getChildCount() > 0)
				removeAllViews();
			for (int i = 0; i < this.mCommentAdapter.getCount(); i++) {
				View localView = this.mCommentAdapter.getView(i, null, null);
				localView.setId(i);
				
				if (localView != null)
					addView(localView, i);
			}
		}
	}

	public void loadAndShowList(Context context, List<CommonlyCommentModel> comments) {
		this.mCommentAdapter = new BaseCommentAdapter(context, comments);
		buildList();
	}

	
	public class BaseCommentAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater mLayoutInflater;
		private List<CommonlyCommentModel> comments;

		public BaseCommentAdapter(Context context, List<CommonlyCommentModel> comments) {
			this.context = context;
			this.comments = comments;
			this.mLayoutInflater = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		}

		public int getCount() {
			// A null list counts as empty, so no rows are built.
			return comments == null ? 0 : comments.size();
		}

		/**
		 * buildList calls only getCount and getView, so these two return fixed placeholders.
		 */
		public Object getItem(int paramInt) {
			return null;
		}

		public long getItemId(int paramInt) {
			return 0L;
		}

		/**
		 * Always inflates a fresh row and ignores the convert view and parent passed in.
		 */
		public View getView(final int position, View paramView, ViewGroup paramViewGroup) {
			final View chidren = this.mLayoutInflater.inflate(R.layout.comment_item, null);
			TextView userName = (TextView) chidren.findViewById(R.id.userName);
			ImageView useImage = (ImageView) chidren.findViewById(R.id.userImage);
			TextView content = (TextView) chidren.findViewById(R.id.content);
			ImageView userSex = (ImageView) chidren.findViewById(R.id.userSex);
			
			userName.setText(comments.get(position).UserName);
			
			MyRecordPlay mMyRecordPlay = (MyRecordPlay) chidren.findViewById(R.id.record);
			// CommentType 0 hides the voice player. Any other value shows it and gives it the
			// remote RecordUrl and duration. Its local file path is the comment-record folder,
			// then CommentTag, then Id plus .mp3.
			if(comments.get(position).CommentType==0){
				mMyRecordPlay.setVisibility(View.GONE);
			}else{
				mMyRecordPlay.setVisibility(View.VISIBLE);
				mMyRecordPlay.initAudioInfo(FileUtil.LOCAL_COMMENT_RECORD + File.separator + comments.get(position).CommentTag+File.separator+comments.get(position).Id+".mp3", comments.get(position).RecordUrl, comments.get(position).RecordDuration, 0);
			}
			
			// Loads the avatar from UserAvatar and caches it under the avatar folder as UserId
			// plus .png.
			ImageDownLoader.getImageDownLoader().init(context, comments.get(position).UserAvatar, FileUtil.LOCAL_AVATAR_PATH+File.separator+comments.get(position).UserId+".png", useImage, 1);
		
			content.setText(comments.get(position).Content);
			
			
			// Only the exact string "m" selects the m drawable. A null value or any other value
			// gets the w drawable.
			if(comments.get(position).Sex!=null&&comments.get(position).Sex.equals("m"))
				userSex.setBackgroundResource(R.drawable.m);
			else
				userSex.setBackgroundResource(R.drawable.w);
			TextView commentTime=(TextView)chidren.findViewById(R.id.commentTime);
			commentTime.setText(comments.get(position).CommentTime);
			
			useImage.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					final Intent intent = new Intent(context, HomePageActivity.class);
			        intent.putExtra("userId", comments.get(position).UserId);
			        // NEW_TASK lets startActivity work when context is not an Activity context.
			        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        context.startActivity(intent);
				}
			});
			return chidren;
		}
	}
}
