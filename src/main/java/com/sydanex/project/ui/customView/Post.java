/*
 * Shows one post as a card. loadData binds a PostModel to the title, content, author, time,
 * optional audio player, optional image and the comment/like bar, and keeps the model in the post
 * field. Tapping the card or the comment button opens PostDetailsActivity with that model, and the
 * like button toggles the like on the same model object in place, so the caller's reference sees
 * the new count. loadData must run before any click, because the listeners read post.
 */
package com.sydanex.project.ui.customView;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydanex.project.R;
import com.sydanex.project.UserInfo;
import com.sydanex.project.json.response.PostModel;
import com.sydanex.project.task.ImageDownLoader;
import com.sydanex.project.ui.zoom.PostDetailsActivity;
import com.sydanex.project.utils.FileUtil;
import com.sydanex.project.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class Post extends LinearLayout {

	private LayoutInflater mInflater;
	private RelativeLayout main;

	private View v;
	private Context mContext;
	private ImageView post_postImage;
	private TextView post_title;
	private TextView post_content;
	private TextView postername;
	private TextView posttime;
	private MyRecordPlay mMyRecordPlay;
	private LinearLayout postImageArea;
	private CommentAndLike mCommentAndLike;
	/**
	 * Set by loadData; read and changed by the comment and like handlers.
	 */
	PostModel post;

	public Post(Context c) {
		super(c);
		this.mContext = c;
		init();
	}

	public Post(Context c, AttributeSet attrs) {
		super(c, attrs);
		this.mContext = c;
		init();
	}

	private void init() {
		mInflater = LayoutInflater.from(mContext);
		v = mInflater.inflate(R.layout.post, this);

		main = (RelativeLayout) v.findViewById(R.id.post_main);

		post_postImage = (ImageView) v.findViewById(R.id.post_postImage);

		post_title = (TextView) v.findViewById(R.id.post_title);
		post_content = (TextView) v.findViewById(R.id.post_content);
		postername = (TextView) v.findViewById(R.id.post_postername);
		posttime = (TextView) v.findViewById(R.id.post_posttime);
		mMyRecordPlay = (MyRecordPlay) v.findViewById(R.id.post_play);
		postImageArea = (LinearLayout) v.findViewById(R.id.fuck);
		mCommentAndLike = (CommentAndLike) v.findViewById(R.id.post_commentandlike);

		mCommentAndLike.setOnCommentAndLikeListener(new CommentAndLike.OnCommentAndLikeListener() {

			@Override
			public void GotoComment() {
				Intent intent = new Intent(mContext, PostDetailsActivity.class);
				intent.putExtra("postModel", post);
				// The context may not be an Activity, and starting an activity from a non-Activity
				// context requires FLAG_ACTIVITY_NEW_TASK.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}

			@Override
			public void Addlike() {
				// An Id of -1 counts as no logged-in user; the like is refused and a toast is
				// shown instead.
				if (UserInfo.getIns().Id != -1) {
					// Like receives the already adjusted count but the old HasLike, and HasLike
					// flips only afterwards; e.g. HasLike 1 and LikeNums 5 call Like(1, 4, Id, 3)
					// and leave HasLike 0.
					if (post.HasLike == 1) {
						post.LikeNums = post.LikeNums - 1;
						mCommentAndLike.Like(post.HasLike, post.LikeNums, post.Id, 3);
						post.HasLike = 0;
					} else {
						post.LikeNums = post.LikeNums + 1;
						mCommentAndLike.Like(post.HasLike, post.LikeNums, post.Id, 3);
						post.HasLike = 1;
					}
				} else
					MyToast.showToast("请先登录", 1000);
			}

		});

	}

	public void showLine() {
	}

	public void loadData(final PostModel post) {
		this.post = post;
		if (post.HasRec == 1) {
			mMyRecordPlay.setVisibility(View.VISIBLE);
			// The cached audio path is the record folder plus the post id, e.g. Id 42 gives 42.mp3
			// there, with RecordUrl as the remote source.
			mMyRecordPlay.initAudioInfo(FileUtil.LOCAL_POST_RECORD + File.separator + post.Id + ".mp3", post.RecordUrl,
					post.RecordDuration, 0);
			mMyRecordPlay.setRexordlongness(post.RecordDuration);
			// With a recording the content is cut to one line; without one it may take two lines
			// with 1.5 line spacing.
			post_content.setSingleLine(true);
			post_content.setLineSpacing(0, 1.0f);
		} else {
			mMyRecordPlay.setVisibility(View.GONE);
			post_content.setSingleLine(false);
			post_content.setMaxLines(2);
			post_content.setLineSpacing(1, 1.5f);
		}
		post_content.setText(post.Content);
		post_title.setText(post.Theme);
		postername.setText(post.UserName);
		posttime.setText("" + Utils.getChineseTimes(post.PostTime));
		mCommentAndLike.loadData(post.LikeNums, post.CommentNums, post.HasLike);
		if (post.HasImage == 1) {
			post_postImage.setVisibility(View.VISIBLE);
			postImageArea.setVisibility(View.VISIBLE);
			// Hands ImageDownLoader the remote URL, a per-post local path (Id 42 gives 42.png) and
			// the target view.
			ImageDownLoader.getImageDownLoader().init(mContext, post.ImageUrl,
					FileUtil.LOCAL_POST_IMAGE + File.separator + post.Id + ".png", post_postImage,
					4);
		} else {
			post_postImage.setVisibility(View.GONE);
			postImageArea.setVisibility(View.GONE);
		}
		// Each call sets a new listener that captures this call's post parameter, so a reused card
		// opens the latest post; unlike GotoComment, it also logs an analytics event and passes
		// postId.
		main.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "zoom_postdetails");
				Intent intent = new Intent(mContext, PostDetailsActivity.class);
				intent.putExtra("postModel", post);
				intent.putExtra("postId", post.Id);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
	}
}
