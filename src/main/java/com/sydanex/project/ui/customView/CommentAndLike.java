/*
 * Shows a like icon with its count and a comment count, and turns taps on either area into
 * callbacks on a registered OnCommentAndLikeListener. The host fills the counts with loadData. On
 * the Addlike callback it can call Like, which flips the icon and sends the like request through
 * NetworkDataAccessApi without reading any reply. On GotoComment it can call gotoComment to open
 * the comment list.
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
import com.sydanex.project.json.NetworkDataAccessApi;
import com.sydanex.project.ui.practise.RecordCommentListActivity;

public class CommentAndLike extends LinearLayout implements
		View.OnClickListener {
	private View v;
	private LayoutInflater mInflater;
	private ImageView like;
	private TextView likeNums;
	private ImageView comment;
	private RelativeLayout zanArea;
	private RelativeLayout commentArea;
	private TextView commentNums;
	private Context mContext;

	private OnCommentAndLikeListener mOnCommentAndLikeListener;
	NetworkDataAccessApi myNetworkDataAccessApi;

	public CommentAndLike(Context context) {
		super(context);
		mContext = context;
		init();
		myNetworkDataAccessApi = new NetworkDataAccessApi(context);
	}

	public CommentAndLike(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
		myNetworkDataAccessApi = new NetworkDataAccessApi(context);
	}

	private void init() {
		mInflater = LayoutInflater.from(mContext);
		// Inflates with this view as the root, so the views looked up below are children of this
		// LinearLayout.
		v = mInflater.inflate(R.layout.commentandlike, this);
		like = (ImageView) v.findViewById(R.id.commentandlike_zan);
		likeNums = (TextView) v.findViewById(R.id.commentandlike_zan_nums);
		comment = (ImageView) v.findViewById(R.id.commentandlike_comment);
		zanArea = (RelativeLayout) v.findViewById(R.id.zanarea);
		commentArea = (RelativeLayout) v.findViewById(R.id.commentarea);
		commentNums = (TextView) v
				.findViewById(R.id.commentandlike_comment_nums);
		zanArea.setOnClickListener(this);
		commentArea.setOnClickListener(this);
	}

	/**
	 * A hasLike of 1 selects the highlighted icon, and any other value, including 0, shows the
	 * plain one. Both count branches show the number as text, e.g. 0 becomes "0" and 12 becomes
	 * "12".
	 */
	public void loadData(int likenums, int commentnums, int hasLike) {
		likeNums.setText(likenums + "");
		if (commentnums == 0)
			commentNums.setText("0");
		else
			commentNums.setText(commentnums + "");
		if (hasLike == 1)
			like.setBackgroundResource(R.drawable.like_highlighted);
		else
			like.setBackgroundResource(R.drawable.like);
	}

	/**
	 * Sets the icon opposite to hasLike: 1 turns it plain, and anything else highlights it. Both
	 * branches show likenums as given, so the caller decides the displayed count. The request
	 * carries postId as objectId, the current user's Id and type.
	 */
	public void Like(int hasLike, int likenums, int postId, int type) {
		if (hasLike == 1) {
			like.setBackgroundResource(R.drawable.like);
			likeNums.setText(likenums + "");
		} else {
			like.setBackgroundResource(R.drawable.like_highlighted);
			likeNums.setText(likenums + "");
		}
		myNetworkDataAccessApi.sendRequestWithoutDataBack(new StringBuffer(
				"http://203.0.113.10:9010/Like/like?")
				.append("objectId=").append(postId).append("&userId=")
				.append(UserInfo.getIns().Id).append("&objectType=")
				.append(type).toString());
	}

	/**
	 * Only type 2 is handled, opening RecordCommentListActivity with objectId under the extra
	 * uploadRecId plus receiverId; any other type does nothing.
	 */
	public void gotoComment(int objectId, int type, int receiverId) {
		switch (type) {
		// record comment
		case 2:
			Intent mIntent = new Intent(mContext, RecordCommentListActivity.class);
			mIntent.putExtra("uploadRecId", objectId);
			mIntent.putExtra("receiverId", receiverId);
			mContext.startActivity(mIntent);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zanarea:
			// The listener is called without a null check, so setOnCommentAndLikeListener must run
			// before the user can tap.
			mOnCommentAndLikeListener.Addlike();
			break;
		case R.id.commentarea:
			// The comment count is hidden before the listener runs, and nothing in this class
			// shows it again.
			commentNums.setVisibility(View.INVISIBLE);
			mOnCommentAndLikeListener.GotoComment();
			break;
		default:
			break;
		}
	}

	public void setOnCommentAndLikeListener(
			OnCommentAndLikeListener mOnCommentAndLikeListener) {
		this.mOnCommentAndLikeListener = mOnCommentAndLikeListener;
	}

	public interface OnCommentAndLikeListener {

		void Addlike();

		void GotoComment();
	}
}
