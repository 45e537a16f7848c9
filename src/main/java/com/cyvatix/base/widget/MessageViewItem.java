/*
 * A message row that shows either a like tip or a reply tip and responds to two tap targets.
 * loadZanTips or loadCommentTips stores the model in object and fills the name, avatar and text,
 * using the theme colour for the text while the tip is unread. Tapping the avatar opens MeActivity
 * for the sender. Tapping the info area marks the tip read on the server, lowers the matching
 * shared counter in Config_Tips, and opens the post or answer the tip points to.
 */
package com.cyvatix.base.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvatix.base.R;
import com.cyvatix.base.config.Config_Tips;
import com.cyvatix.base.functions.BitmapApi;
import com.cyvatix.base.http.MyHttpRequestApi;
import com.sydanex.project.json.TaotaoURL;
import com.cyvatix.base.response.model.CommentTipsModel;
import com.cyvatix.base.response.model.ZanTipsModel;
import com.cyvatix.base.ui.practise.UserAnswerDetailActivity;
import com.cyvatix.base.ui.user.MeActivity;
import com.sydanex.project.ui.zoom.PostDetailsActivity;
import com.umeng.analytics.MobclickAgent;

public class MessageViewItem extends LinearLayout implements View.OnClickListener {

	private LayoutInflater mInflater;
	private Context mContext;
	private View v;
	private TextView userName;
	private MyRoundHead userHeader;
	private TextView text;
	private TextView tipNums;
	private RelativeLayout click;
	/**
	 * Holds either a ZanTipsModel or a CommentTipsModel, and onClick tells them apart with
	 * instanceof. It is null until one of the load methods runs.
	 */
	private Object object;

	public MessageViewItem(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public MessageViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init() {
		mInflater = LayoutInflater.from(mContext);
		v = mInflater.inflate(R.layout.widget_message_item, this);
		userHeader = (MyRoundHead) v.findViewById(R.id.message_user_head);
		userName = (TextView) v.findViewById(R.id.message_user_name);
		text = (TextView) v.findViewById(R.id.message_text);

		tipNums = (TextView) v.findViewById(R.id.tipsNums);

		// The avatar and the info area share this one listener; onClick branches on the view id.
		userHeader.setOnClickListener(this);
		click = (RelativeLayout) v.findViewById(R.id.message_userinfo);
		click.setOnClickListener(this);
	}

	public void loadZanTips(ZanTipsModel zanTip) {
		this.object = zanTip;
		userName.setText(zanTip.SenderName);
		BitmapApi.getBitmapApi().display(userHeader, zanTip.SenderAvatarUrl);
		// The theme colour is applied only when HasRead is 0.
		if (zanTip.HasRead == 0) {
			text.setTextColor(mContext.getResources().getColor(
					R.color.theme_color));
		}
		text.setText("在 '" + zanTip.Title + "' 中赞了你.");
		// The count badge is hidden for single tips.
		tipNums.setVisibility(View.GONE);
	}

	public void loadCommentTips(CommentTipsModel zanTip) {
		this.object = zanTip;
		userName.setText(zanTip.SenderName);
		BitmapApi.getBitmapApi().display(userHeader, zanTip.SenderAvatarUrl);
		if (zanTip.HasRead == 0) {
			text.setTextColor(mContext.getResources().getColor(
					R.color.theme_color));
		}
		text.setText("在 '" + zanTip.Title + "' 中回复了了你.");
		tipNums.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.message_user_head) {
			MobclickAgent.onEvent(mContext,
					"wo_wodexiaoxi_xinzengfensi_mougetouxiang");
			// Stays -1 if no model has been loaded; MeActivity still opens with that id.
			int userId = -1;
			if (object instanceof ZanTipsModel) {
				ZanTipsModel z = (ZanTipsModel) object;
				userId = z.SenderId;
				// Only like tips log this second event, so a reply tip's avatar tap logs only the
				// first.
				MobclickAgent.onEvent(mContext,
						"wo_wodexiaoxi_zan_mougezan");
			} else if (object instanceof CommentTipsModel) {
				CommentTipsModel z = (CommentTipsModel) object;
				userId = z.SenderId;
			}

			Intent intent = new Intent(mContext, MeActivity.class);
			intent.putExtra("userId", userId);
			// The flag lets the start succeed even when mContext is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		} else if (v.getId() == R.id.message_userinfo) {

			if (object instanceof ZanTipsModel) {

				// The read mark is sent without waiting for a reply. For ReceiverId 5 and ObjectId
				// 12 the query is ?userId=5&objectId=12&type=3; like tips send type 3 and reply
				// tips type 2.
				ZanTipsModel z = (ZanTipsModel) object;

				// 标记为已读
				MyHttpRequestApi.getMyHttpRequestApi().sendNetRequestNoBack(
						TaotaoURL.ReadThis + "?userId=" + z.ReceiverId
								+ "&objectId=" + z.ObjectId + "&type=3");

				// Only Type 3 like tips navigate, opening the post. Other types are marked read
				// but open nothing.
				if (z.Type == 3) {
					Intent intent = new Intent(mContext,
							PostDetailsActivity.class);
					intent.putExtra("postId", z.ObjectId);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}

				// Lowers the shared unread-like count by one when an unread tip is clicked.
				if (z.HasRead == 0 && Config_Tips.ZanTipNums > 0) {
					Config_Tips.ZanTipNums -= 1;
				}
				// HasRead is set only after the check above, so a second tap on the same tip
				// leaves the counter alone. With ZanTipNums at 3, the first tap makes it 2 and a
				// repeat tap keeps it at 2.
				z.HasRead = 1;
			} else if (object instanceof CommentTipsModel) {
				MobclickAgent.onEvent(mContext,
						"wo_wodexiaoxi_mougehuifu");
				CommentTipsModel z = (CommentTipsModel) object;

				// 标记为已读
				MyHttpRequestApi.getMyHttpRequestApi().sendNetRequestNoBack(
						TaotaoURL.ReadThis + "?userId=" + z.ReceiverId
								+ "&objectId=" + z.ObjectId + "&type=2");

				// Lowers the shared unread-reply count by one when an unread tip is clicked.
				if (z.HasRead == 0 && Config_Tips.ReplyTipsNums > 0) {
					Config_Tips.ReplyTipsNums -= 1;
				}
				z.HasRead = 1;
				// Type 2 opens the answer detail with ObjectId as answerId, and Type 3 opens the
				// post. Other types are only marked read.
				if (z.Type == 2) {
					Intent intent = new Intent(mContext,
							UserAnswerDetailActivity.class);
					intent.putExtra("answerId", z.ObjectId);
					mContext.startActivity(intent);
				} else if (z.Type == 3) {
					Intent intent = new Intent(mContext,
							PostDetailsActivity.class);
					intent.putExtra("postId", z.ObjectId);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			}
		}
	}
}
