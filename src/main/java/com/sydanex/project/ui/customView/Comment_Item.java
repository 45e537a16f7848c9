/*
 * Renders one comment: the author's name, avatar, sex icon and time, plus either the text or a
 * voice player, all filled from a CommonlyCommentModel in loadData.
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
import com.sydanex.project.json.response.model.CommonlyCommentModel;
import com.sydanex.project.task.ImageDownLoader;
import com.sydanex.project.utils.FileUtil;

import java.io.File;

public class Comment_Item extends LinearLayout {
	private View v;
	private LayoutInflater mInflater;
	private TextView username;
	private ImageView userImage;
	private TextView content;
	private ImageView userSex;
	private MyRecordPlay mMyRecordPlay;
	private Context mContext;
	TextView commentTime;

	public Comment_Item(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public Comment_Item(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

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

	public void loadData(CommonlyCommentModel mBaseCommentModel) {
		username.setText(mBaseCommentModel.UserName);
		// CommentType 0 means text. Every other value hides the text and sets up the player with a
		// local cache path and RecordUrl as the remote source; for CommentTag "3" and Id 42 the
		// local path is LOCAL_COMMENT_RECORD/3/42.mp3.
		if (mBaseCommentModel.CommentType == 0) {
			mMyRecordPlay.setVisibility(View.GONE);
			content.setVisibility(View.VISIBLE);
		} else {
			mMyRecordPlay.setVisibility(View.VISIBLE);
			content.setVisibility(View.GONE);
			mMyRecordPlay
					.initAudioInfo(
							new StringBuilder(String.valueOf(
									FileUtil.LOCAL_COMMENT_RECORD))
									.append(File.separator)
									.append(mBaseCommentModel.CommentTag)
									.append(File.separator)
									.append(mBaseCommentModel.Id)
									.append(".mp3")
									.toString(),
							mBaseCommentModel.RecordUrl,
							mBaseCommentModel.RecordDuration, 0);
		}
		// The avatar comes from UserAvatar, with LOCAL_AVATAR_PATH/<UserId>.png as its local file.
		ImageDownLoader.getImageDownLoader().init(
				mContext,
				mBaseCommentModel.UserAvatar,
				new StringBuilder(String.valueOf(FileUtil.LOCAL_AVATAR_PATH))
						.append(File.separator).append(mBaseCommentModel.UserId).append(".png")
						.toString(), userImage,
				1);
		content.setText(mBaseCommentModel.Content);
		// Only the exact string "m" picks the m icon; null, any other text or a different case
		// shows w.
		if (mBaseCommentModel.Sex != null && mBaseCommentModel.Sex.equals("m"))
			userSex.setBackgroundResource(R.drawable.m);
		else
			userSex.setBackgroundResource(R.drawable.w);
		commentTime.setText(mBaseCommentModel.CommentTime);
	}
}
