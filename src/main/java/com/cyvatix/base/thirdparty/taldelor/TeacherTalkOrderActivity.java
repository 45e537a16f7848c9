/*
 * Teacher view of the mic queue. Each row's speak button cycles a student through waiting,
 * speaking and paused, and each cycle step is sent as a broadcast that carries the student's
 * channel name. The stop button ends a student's turn and removes them from the server's order.
 * The states map and the speaker field track the talk state between redraws. The list reloads on
 * the notify and talk-over broadcasts and after each ForbiddenMicResponse. The bottom button ends
 * the whole round.
 */
package com.cyvatix.base.thirdparty.taldelor;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvatix.base.R;
import com.cyvatix.base.functions.ClientApi;
import com.cyvatix.base.functions.UIHelper;
import com.cyvatix.base.response.ForbiddenMicResponse;
import com.cyvatix.base.response.model.MicOrderModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 老师设麦之后管理麦序: 每个学生可以开始讲话、控麦/解除控麦、切断; 底部终止本次抢麦. 操作以广播
 * 交给 ClassLiveActivity 在语音频道里执行. 有人抢麦或讲完时重取麦序.
 */
public class TeacherTalkOrderActivity extends TalkOrderActivity {

	// 与 ClassLiveActivity 的广播同名
	private final String ACTION_NAME_START_TALK = "开始讲话";
	private final String ACTION_NAME_StopQiangMai = "终止本次抢麦";
	private final String ACTION_NAME_StopThisUser = "切断当前用户";
	private final String ACTION_NAME_PAUSE_QIANGMAI = "老师控麦";
	private final String ACTION_NAME_REPAUSE_QIANGMAI = "解除控麦";
	private final String ACTION_NAME_TotifyQiangMai = "通知老师抢麦";
	private final String ACTION_NAME_TalkOverDetails = "通过之回答结束";

	/**
	 * Talk states kept in states; any UserId missing from the map is drawn as WAITING.
	 */
	private final int WAITING = 0;
	private final int SPEAKING = 1;
	private final int PAUSED = 2;
	/** 学生的 UserId 对应讲话状态, 没有的是 WAITING */
	private Map<Integer, Integer> states = new HashMap<Integer, Integer>();
	/** 正在讲话的学生在频道里的名字 */
	private String speaker = "";

	@Override
	protected String[] getActions() {
		// Both actions lead to a reload in onAction.
		return new String[] { ACTION_NAME_TotifyQiangMai, ACTION_NAME_TalkOverDetails };
	}

	@Override
	protected void OnBindingViewProperty() {
		super.OnBindingViewProperty();
		button.setText("终止本次抢麦");
	}

	@Override
	protected void onAction(String action, Intent intent) {
		// speaker is cleared only when the finished user's channel name matches it; both actions
		// then reload the list.
		if (action.equals(ACTION_NAME_TalkOverDetails) && intent.getStringExtra("userId") != null
				&& intent.getStringExtra("userId").equals(speaker)) {
			speaker = "";
		}
		refresh();
	}

	@Override
	protected void onOrdersLoaded() {
		info.setText("抢麦人数 " + orders.size());
	}

	@Override
	protected void bindActions(View row, final MicOrderModel order) {
		TextView speak = (TextView) row.findViewById(R.id.talk_order_item_speak);
		TextView stop = (TextView) row.findViewById(R.id.talk_order_item_stop);
		// The state is read when the row is bound, so a click acts on the state that was drawn,
		// and notifyDataSetChanged rebinds the row with the new one.
		final int state = states.containsKey(order.UserId) ? states.get(order.UserId) : WAITING;
		speak.setVisibility(View.VISIBLE);
		// The stop button appears only once a student has started speaking or is paused.
		stop.setVisibility(state == WAITING ? View.GONE : View.VISIBLE);
		speak.setText(state == WAITING ? "开始讲话" : state == SPEAKING ? "控麦" : "解除控麦");
		speak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cycle goes WAITING to SPEAKING, which also records the speaker, then
				// SPEAKING to PAUSED, then PAUSED back to SPEAKING.
				if (state == WAITING) {
					speaker = channelName(order);
					send(ACTION_NAME_START_TALK, order);
					states.put(order.UserId, SPEAKING);
				} else if (state == SPEAKING) {
					send(ACTION_NAME_PAUSE_QIANGMAI, order);
					states.put(order.UserId, PAUSED);
				} else {
					send(ACTION_NAME_REPAUSE_QIANGMAI, order);
					states.put(order.UserId, SPEAKING);
				}
				mOrderAdapter.notifyDataSetChanged();
			}
		});
		stop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 频道里闭麦, 服务器上移出麦序
				send(ACTION_NAME_StopThisUser, order);
				// Removing the entry returns the row to WAITING, and the list reloads when the
				// server answers with ForbiddenMicResponse.
				states.remove(order.UserId);
				if (channelName(order).equals(speaker)) {
					speaker = "";
				}
				ClientApi.forbiddenMic(order.UserId, courseId);
			}
		});
	}

	private void send(String action, MicOrderModel order) {
		Intent mIntent = new Intent(action);
		mIntent.putExtra("userId", channelName(order));
		sendBroadcast(mIntent);
	}

	@Override
	public void sendRequestSuccess(Object object) {
		super.sendRequestSuccess(object);
		if (object instanceof ForbiddenMicResponse) {
			refresh();
		}
	}

	/**
	 * 终止本次抢麦: 课堂通知学生, 正在讲话的闭麦
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == button) {
			Intent mIntent = new Intent(ACTION_NAME_StopQiangMai);
			// speaker is "" when nobody is talking, and the broadcast then carries that empty
			// userId.
			mIntent.putExtra("userId", speaker);
			sendBroadcast(mIntent);
			UIHelper.finish(this);
		}
	}
}
