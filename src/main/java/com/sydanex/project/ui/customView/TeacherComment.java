/*
 * A teacher's comment row that inflates comment_item into itself, so it can be placed from XML or
 * from code. loadData fills it from a TeacherCommentModel. It hides the recorded-audio player and
 * shows the text content. It starts the avatar download and hides the gender icon.
 */
package com.sydanex.project.ui.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydanex.project.R;
import com.sydanex.project.json.response.model.TeacherCommentModel;
import com.sydanex.project.task.ImageDownLoader;
import com.sydanex.project.utils.FileUtil;

import java.io.File;

/**
 * 老师自由评论
 *
 */
public class TeacherComment extends LinearLayout {

	private TextView  username, content;
	private Context mContext;
	private LayoutInflater mInflater;
	private View v;
	private ImageView userImage,userSex;
	private MyRecordPlay mMyRecordPlay;
	TextView commentTime;
	
	public TeacherComment(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public TeacherComment(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	/**
	 * Because this view is passed as the root, the layout's contents become children of this
	 * LinearLayout. v is this view itself, so the lookups search the inflated children.
	 */
	private void init() {
		mInflater = LayoutInflater.from(mContext);
		v = mInflater.inflate(R.layout.comment_item, this);
		username = (TextView) v.findViewById(R.id.userName);
		userImage = (ImageView) v.findViewById(R.id.userImage);
		content = (TextView) v.findViewById(R.id.content);
		userSex = (ImageView) v.findViewById(R.id.userSex);
		mMyRecordPlay = (MyRecordPlay) v.findViewById(R.id.record);
		commentTime = (TextView) v.findViewById(R.id.commentTime);
	}

	public void loadData(TeacherCommentModel mBaseCommentModel){
		username.setText(mBaseCommentModel.TeacherName);
			// A teacher comment is shown as text only, so the audio player is hidden and the
			// content view is forced visible.
			mMyRecordPlay.setVisibility(GONE);
			content.setVisibility(VISIBLE);
		
		// The avatar is cached under the avatar folder as <TeacherId>.png, so comments by the same
		// teacher share one file.
		ImageDownLoader.getImageDownLoader().init(mContext, mBaseCommentModel.TeacherAvatarUrl, FileUtil.LOCAL_AVATAR_PATH + File.separator + mBaseCommentModel.TeacherId +".png", userImage, 1);
		
		//老师自由评论内容
		content.setText(mBaseCommentModel.ReviewContent);
		// INVISIBLE keeps the icon's space in the row, so the name and time keep the same position
		// as in rows that show the icon.
		userSex.setVisibility(View.INVISIBLE);
		commentTime.setText(mBaseCommentModel.ReviewTime);
	}

}
