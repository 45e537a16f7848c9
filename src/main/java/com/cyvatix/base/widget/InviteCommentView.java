/*
 * A row offering an invite. fillData shows an avatar, a title, a price and an introduction, and a
 * tap anywhere on the row is forwarded to an OnInviteCommentViewListener. The view sends nothing
 * itself. Its owner reports the result by calling setHasInvited, which stops further forwarding
 * and restyles the button to its invited look.
 */
package com.cyvatix.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvatix.base.R;
import com.cyvatix.base.functions.BitmapApi;
import com.cyvatix.base.utils.CPResourceUtil;

public class InviteCommentView extends LinearLayout {
	private LayoutInflater mInflater;
	private Context mContext;
	private View v;
	private RelativeLayout invite;
	private MyRoundHead mMyheader;
	private TextView invite_tag, btn_invite, price, invite_interduce;
	/**
	 * Guards the row's click handler. Only setHasInvited sets it, and nothing in this class sets
	 * it back to false.
	 */
	private boolean HasInvited = false;
	private OnInviteCommentViewListener mOnInviteCommentViewListener;

	public InviteCommentView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public InviteCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init() {
		mInflater = LayoutInflater.from(mContext);
		v = mInflater.inflate(R.layout.widget_invite_comment, this);
		invite = (RelativeLayout) findViewById(R.id.invite);
		mMyheader = (MyRoundHead) findViewById(R.id.invite_comment_header);
		invite_tag = (TextView) findViewById(R.id.invite_comment_tag);
		btn_invite = (TextView) findViewById(R.id.invite_comment_invite);
		price = (TextView) findViewById(R.id.invite_comment_price);
		invite_interduce = (TextView) findViewById(R.id.invite_comment_interduce);

		invite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A click is dropped when no listener is set, so a row without
				// setOnInviteCommentViewListener does nothing when tapped.
				if (!HasInvited && mOnInviteCommentViewListener != null)
					mOnInviteCommentViewListener.OnInvite();
			}
		});

		// The button starts in the grey add style. Padding is set after the background so that the
		// background's own padding cannot override it.
		btn_invite.setBackgroundResource(CPResourceUtil.getDrawableId(mContext,
				"bg_follower_add_attation"));
		btn_invite.setTextColor(mContext.getResources().getColor(
				CPResourceUtil.getColorId(mContext, "grey")));
		btn_invite.setPadding((int) mContext.getResources().getDimension(
				R.dimen.dimens_3), (int) mContext.getResources().getDimension(
				R.dimen.dimens_1_5), (int) mContext.getResources()
				.getDimension(R.dimen.dimens_3), (int) mContext.getResources()
				.getDimension(R.dimen.dimens_1_5));

	}

	public void fillData(String avatarUrl, String title, String price,
			String interduce) {
		// This overload loads the avatar from a URL through BitmapApi. The int overload below sets
		// a drawable resource as the background instead.
		BitmapApi.getBitmapApi().display(mMyheader, avatarUrl);
		this.invite_tag.setText(title);
		// this. is needed because the price parameter shadows the TextView field of the same name.
		this.price.setText(price);
		this.invite_interduce.setText(interduce);
	}

	public void fillData(int avatarId, String title, String price,
			String interduce) {
		mMyheader.setBackgroundResource(avatarId);
		this.invite_tag.setText(title);
		this.price.setText(price);
		this.invite_interduce.setText(interduce);
	}

	public void setOnInviteCommentViewListener(
			OnInviteCommentViewListener mOnInviteCommentViewListener) {
		// Only one listener is kept; a later call replaces it, and passing null turns row taps
		// off.
		this.mOnInviteCommentViewListener = mOnInviteCommentViewListener;
	}

	public interface OnInviteCommentViewListener {
		public void OnInvite();
	}

	/**
	 * Unlike InviteButton, this keeps the row's click listener and relies on the flag alone to
	 * stop OnInvite. Until the owner calls it, every tap reaches the listener again.
	 */
	public void setHasInvited() {
		HasInvited = true;
		btn_invite.setText("已邀请");
		btn_invite.setBackgroundResource(CPResourceUtil.getDrawableId(mContext,
				"bg_follower_cancel_attation"));
		btn_invite.setTextColor(mContext.getResources().getColor(
				CPResourceUtil.getColorId(mContext, "gory")));
		btn_invite.setPadding((int) mContext.getResources().getDimension(
				R.dimen.dimens_3), (int) mContext.getResources().getDimension(
				R.dimen.dimens_1_5), (int) mContext.getResources()
				.getDimension(R.dimen.dimens_3), (int) mContext.getResources()
				.getDimension(R.dimen.dimens_1_5));
	}
}
