/*
 * An invite button that works in one of two modes, chosen by whichever fillData overload ran last.
 * One mode invites a single user described by an InviteModel; the other sends a random invite
 * described by user count, answer id and type. A click sends the matching ClientApi request
 * through this view's own MyHttpRequestApi, with the view registered as its listener. The
 * callbacks then either switch the button to its invited look or show a failure toast, and a
 * successful user invite also broadcasts the invited user's name.
 */
package com.cyvatix.base.widget;

import com.sydanex.project.ui.customView.MyToast;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvatix.base.R;
import com.cyvatix.base.functions.ClientApi;
import com.cyvatix.base.http.MyHttpRequestApi;
import com.cyvatix.base.interfaces.HttpRequestListener;
import com.sydanex.project.json.response.ErrorResponse;
import com.cyvatix.base.response.InviteSuccessResponse;
import com.cyvatix.base.response.model.InviteModel;
import com.cyvatix.base.utils.CPResourceUtil;

public class InviteButton extends LinearLayout implements HttpRequestListener {
	private LayoutInflater mInflater;
	private Context mContext;
	private View v;
	private TextView invite;
	private InviteModel userModel;
	/**
	 * Type sent with random invites. It stays 1 until the four-argument fillData replaces it.
	 */
	private int TypeId = 1;
	private final int RandomInvite = 1;
	private final int UserInvite = 2;
	/**
	 * Starts in user mode, so fillData(InviteModel) must run before the first click, because the
	 * click reads userModel.UserId and ObjectId.
	 */
	private int InviteType = UserInvite;

	private MyHttpRequestApi mMyHttpRequestApi;

	/**
	 * Read only in random mode; user mode takes its ids from userModel instead.
	 */
	private int UserCount, AnswerId;

	public InviteButton(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public InviteButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init() {
		mInflater = LayoutInflater.from(mContext);

		mMyHttpRequestApi = MyHttpRequestApi.getNewMyHttpRequestApi();

		v = mInflater.inflate(R.layout.widget_invite_button, this);
		invite = (TextView) findViewById(R.id.invite);
		invite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Registered on every click, so the reply to this request reaches this button's
				// callbacks.
				mMyHttpRequestApi.setHttpRequestListener(InviteButton.this);
				switch (InviteType) {

				case RandomInvite:
					ClientApi.randomInviteUser(mMyHttpRequestApi, UserCount,
							TypeId, AnswerId);
					break;
				case UserInvite:
					// The user invite always sends 1 as its first argument, whereas random mode
					// takes its type from TypeId.
					ClientApi.inviteUser(mMyHttpRequestApi, 1,
							userModel.UserId, userModel.ObjectId);
					break;
				default:
					break;
				}

			}
		});
		// Starts in the grey add style. setPadding comes after setBackgroundResource because a
		// background with its own padding would otherwise replace these values: dimens_3
		// horizontally and dimens_1_5 vertically.
		invite.setBackgroundResource(CPResourceUtil.getDrawableId(mContext,
				"bg_follower_add_attation"));
		invite.setTextColor(mContext.getResources().getColor(
				CPResourceUtil.getColorId(mContext, "grey")));
		invite.setPadding((int) mContext.getResources().getDimension(
				R.dimen.dimens_3), (int) mContext.getResources().getDimension(
				R.dimen.dimens_1_5), (int) mContext.getResources()
				.getDimension(R.dimen.dimens_3), (int) mContext.getResources()
				.getDimension(R.dimen.dimens_1_5));

	}

	public void fillData(InviteModel userModel) {
		this.userModel = userModel;
		InviteType = UserInvite;
		// Only a HasInvite of exactly 1 disables the button; any other value leaves it clickable.
		if (userModel.HasInvite == 1)
			setHanInvited();
	}

	public void fillData(int UserCount, int AnswerId, int Type, int HasInvite) {
		InviteType = RandomInvite;
		this.UserCount = UserCount;
		this.AnswerId = AnswerId;
		TypeId = Type;
		if (HasInvite == 1)
			setHanInvited();
	}

	@Override
	public void sendRequesting(int urlId) {

	}

	@Override
	public void sendRequestSuccess(Object object) {
		// Only an InviteSuccessResponse counts as success. The broadcast carries the user name
		// from the InviteModel; a random invite has none, and its reply names nobody.
		if (object instanceof InviteSuccessResponse) {
			setHanInvited();
			if (InviteType == UserInvite)
				AddInvitedUser(userModel.UserName);
		}
	}

	@Override
	public void sendRequestFail_SERVER(int urlId) {
		// Every failure path only shows a toast and keeps the click listener, so the user can tap
		// again to retry.
		MyToast.showToast("邀请失败", 1000);
	}

	@Override
	public void sendRequestFail_NET(int urlId) {
		MyToast.showToast("邀请失败", 1000);

	}

	@Override
	public void sendRequestFail_SERVER(ErrorResponse object) {
		MyToast.showToast("邀请失败", 1000);

	}

	/**
	 * Removing the click listener is what stops a second invite. The restyle swaps to the cancel
	 * background and the gory colour, then reapplies the same padding as init.
	 */
	private void setHanInvited() {
		invite.setOnClickListener(null);
		invite.setText("已邀请");
		invite.setBackgroundResource(CPResourceUtil.getDrawableId(mContext,
				"bg_follower_cancel_attation"));
		invite.setTextColor(mContext.getResources().getColor(
				CPResourceUtil.getColorId(mContext, "gory")));
		invite.setPadding((int) mContext.getResources().getDimension(
				R.dimen.dimens_3), (int) mContext.getResources().getDimension(
				R.dimen.dimens_1_5), (int) mContext.getResources()
				.getDimension(R.dimen.dimens_3), (int) mContext.getResources()
				.getDimension(R.dimen.dimens_1_5));
	}

	/**
	 * Action of the broadcast sent by AddInvitedUser; a receiver must register for exactly this
	 * string.
	 */
	private final String ACTION_NAME_ADD_INVITED_USERT = "add_invited_user";

	public void AddInvitedUser(String inviteduser) {
		// 发送广播 通知邀请的人名
		Intent mIntent = new Intent(ACTION_NAME_ADD_INVITED_USERT);
		// The name travels under the extra key inviteduser.
		mIntent.putExtra("inviteduser", inviteduser);
		// 发送广播
		mContext.sendBroadcast(mIntent);
	}
}
