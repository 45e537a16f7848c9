/*
 * Student view of the mic queue, built on the shared order list. It listens for five classroom
 * broadcasts: it reloads the list on a refresh, shows a paused message while the teacher holds the
 * mic, redraws its text on resume, and closes on any other action. After each load it shows the
 * user's own place and the per-person time limit from the "restTime" extra. Its button gives up
 * the user's place in the queue.
 */
package com.cyvatix.base.thirdparty.taldelor;

import android.content.Intent;
import android.view.View;

import com.cyvatix.base.functions.ClientApi;
import com.cyvatix.base.functions.UIHelper;
import com.cyvatix.base.response.model.MicOrderModel;
import com.sydanex.project.UserInfo;

/**
 * 学生抢麦之后看麦序: 自己排第几, 每人限时 "restTime" 秒; 可以取消抢麦. 课堂通知刷新时重取,
 * 老师终止抢麦或自己讲完时关闭, 老师控麦时提示.
 */
public class StudentTalkOrderActivity extends TalkOrderActivity {

	// 与 ClassLiveActivity 的广播同名
	private final String ACTION_NAME_CancellQiangMai = "取消抢麦";
	private final String ACTION_NAME_RefreshMaixuDetail = "学生刷新列表";
	private final String ACTION_NAME_StopQiangMaiDetail = "通知麦序详情关闭";
	private final String ACTION_NAME_Stop_TALKOver_Details = "通知讲话over";
	private final String ACTION_NAME_NOTIFY_PAUSE_TALK = "通知中止讲话";
	private final String ACTION_NAME_NOTIFY_REPAUSE_TALK = "通知恢复讲话";

	@Override
	protected String[] getActions() {
		// The cancel action is only sent from this screen and is never listened for here.
		return new String[] { ACTION_NAME_RefreshMaixuDetail, ACTION_NAME_StopQiangMaiDetail,
				ACTION_NAME_Stop_TALKOver_Details, ACTION_NAME_NOTIFY_PAUSE_TALK, ACTION_NAME_NOTIFY_REPAUSE_TALK };
	}

	@Override
	protected void OnBindingViewProperty() {
		super.OnBindingViewProperty();
		button.setText("取消抢麦");
		showMyOrder();
	}

	@Override
	protected void onAction(String action, Intent intent) {
		if (action.equals(ACTION_NAME_RefreshMaixuDetail)) {
			refresh();
		} else if (action.equals(ACTION_NAME_NOTIFY_PAUSE_TALK)) {
			info.setText("老师控麦中...");
		} else if (action.equals(ACTION_NAME_NOTIFY_REPAUSE_TALK)) {
			// Resuming replaces the paused message with the queue text again.
			showMyOrder();
		} else {
			// 抢麦终止, 或自己已经讲完
			UIHelper.finish(this);
		}
	}

	@Override
	protected void onOrdersLoaded() {
		showMyOrder();
	}

	private void showMyOrder() {
		String text = "每人限时 " + getIntent().getIntExtra("restTime", 0) + " 秒";
		// A user who is not in the list sees only the time limit; for example, order 3 with
		// restTime 60 gives "你排在第 3 位, 每人限时 60 秒".
		for (MicOrderModel order : orders) {
			if (order.UserId == UserInfo.getIns().Id) {
				text = "你排在第 " + order.MicOrder + " 位, " + text;
			}
		}
		info.setText(text);
	}

	/**
	 * 取消抢麦: 课堂通知大家, 服务器上把自己从麦序里去掉
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == button) {
			// The live class is told first, then the server is asked to drop this user's mic
			// order, and the screen closes without waiting for the reply.
			sendBroadcast(new Intent(ACTION_NAME_CancellQiangMai));
			ClientApi.forbiddenMic(UserInfo.getIns().Id, courseId);
			UIHelper.finish(this);
		}
	}
}
