/*
 * One-to-one chat screen with another user, identified by a numeric id from the launching intent.
 * onStart initialises the shared TaldelorAPI, registers mDelegate and logs in if offline. On first
 * start it also binds a ChatMessageAdapter to the messages list and calls chatToSb, which builds
 * o_user, marks the conversation read and loads its history. messages is the same list object the
 * adapter holds, so it is refilled in place and appended to by the delegate callbacks. Sending
 * goes through sendTextMessage from both the send button and the keyboard action; onDestroy
 * removes the listener and deactivates the session.
 */
package com.cyvatix.base.thirdparty.taldelor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.taldelor.api.TaldelorAPI;
import com.taldelor.api.TaldelorDelegate;
import com.taldelor.api.TaldelorGroup;
import com.taldelor.api.TaldelorMedia;
import com.taldelor.api.TaldelorMessage;
import com.taldelor.api.TaldelorRoom;
import com.taldelor.api.TaldelorUser;
import com.sydanex.project.MySharedPreferences;
import com.cyvatix.base.R;
import com.cyvatix.base.config.Config_App;
import com.cyvatix.base.config.Config_Tips;
import com.sydanex.project.UserInfo;
import com.cyvatix.base.functions.ClientApi;
import com.cyvatix.base.ui.BaseFragmentActivity;
import com.cyvatix.base.utils.CPResourceUtil;
import com.sydanex.project.ui.customView.MyToast;
import com.sydanex.project.ui.customView.MyTopBar;
import com.cyvatix.base.widget.XListView;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页面
 */
public class ChatRoomActivity extends BaseFragmentActivity implements
		android.view.View.OnClickListener {

	private XListView pullListView;
	private TextView sendMsg;
	private EditText textMessage;
	private TaldelorUser user;
	private TaldelorUser o_user;
	/**
	 * Shared with the adapter by reference; assigning a new list to this field instead of mutating
	 * it would leave the adapter showing the old list.
	 */
	private List<TaldelorMessage> messages = new ArrayList<TaldelorMessage>();
	public TaldelorAPI taldelorApi;
	public ChatMessageAdapter adapter;
	private int userId;
	/**
	 * 200 comes from TaldelorStart.login(Handler) after a successful login and reruns chatToSb. 500
	 * closes the screen.
	 */
	private Handler chatHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				chatToSb();
				break;

			case 500:
				MyToast.showToast("无法聊天，联系客服", 1000);
				ChatRoomActivity.this.finish();
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_room);
		initView();

	}

	@Override
	protected void onStart() {
	
		super.onStart();
		// A notification tap supplies "id", and other launches supply "target_userId". If neither
		// extra is present, userId stays -1.
		if (getIntent().getIntExtra("id", -1) == -1) {
			userId = getIntent().getIntExtra("target_userId", -1);
		} else {
			userId = getIntent().getIntExtra("id", -1);
		}
		try {
			// The title extra is URL-encoded in UTF-8; a notification tap brings none.
			if (getIntent().getStringExtra("target_userName") != null)
			baseTopBar.setCenterTitle(URLDecoder.decode((getIntent().getStringExtra("target_userName")),"UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		taldelorApi = TaldelorAPI.getInstance();
		taldelorApi.init(this, Config_App.TALDELOR_APP_KEY);
		taldelorApi.addListener(mDelegate); // 监听所有事件
		if (taldelorApi.isOnline() == 0) {
			taldelorApi.login(Config_App.TALDELOR_USER_PREFIX + UserInfo.getIns().Id, null);
		}

		taldelorApi.setMessageRequestIncrement(5);
		// The adapter is created only while messages is empty. A restart with history already on
		// screen keeps the existing adapter and does not reload, while an empty conversation gets
		// a fresh adapter and a reload on every onStart.
		if (messages.size() == 0) {
			adapter = new ChatMessageAdapter(this, messages);
			// targetUrl is read from shared preferences under the peer id as a string, for example
			// the key "42" for userId 42.
			adapter.targetUrl=MySharedPreferences.mMySharedPreferences.getString(userId+"");
			pullListView.setXAdapter(adapter);
			chatToSb();
		}

		pullListView.setOnXListViewListener(new XListView.OnXListViewListener() {
			@Override
			public void OnReTry() {
			}

			@Override
			public void OnPullUp() {
			}

			@Override
			public void OnPullDown() {
				// Pull-down reloads the full list from the API; because more is true, the scroll
				// position is left alone.
				loadChatData(true);
			}
		});

	}

	private TaldelorDelegate mDelegate = new TaldelorDelegate() {

		@Override
		public void onSendMessage(int code, TaldelorMessage message) {
			// Sent messages are appended directly. Their positions are new, so the adapter's row
			// cache needs no clearing before the list scrolls to the end.
			messages.add(message);
			adapter.notifyDataSetChanged();
			pullListView.setSelection(adapter.getCount());
		}

		@Override
		public void onReceiveMessage(TaldelorMessage message) {
			// Only this conversation's messages; another peer's stay unread for its own chat.
			if (!message.getSender().getName().equals(o_user.getName()))
				return;
			messages.add(message);
			adapter.notifyDataSetChanged();
			taldelorApi.markOneMessageAsRead(message, true);
			pullListView.setSelection(adapter.getCount());
		}

		@Override
		public void onGetMessageList(int code, int count) {
		}

		@Override
		public void onGetUserDetail(int code, TaldelorUser user) {
			// Keeps the detailed user object only for the current peer, so later sends use it as
			// the receiver.
			if (user.getName().equals(o_user.getName())) {
				o_user = user;
			}

		}

		public void onDecodeMessage(int code, TaldelorMessage message) {
			super.onDecodeMessage(code, message);
		};

		@Override
		public void onEnterRoom(int code, TaldelorRoom room) {

		}

		public void onDownloadMediaInMessage(int code, TaldelorMessage message) {

		};

		@Override
		public void onLogin(int code, TaldelorUser user) {

		}

		@Override
		public void onLogout(int code) {

		}

		@Override
		public void onDownloadMedia(int code, TaldelorMedia media) {
			adapter.notifyDataSetChanged();

		}

		@Override
		public void onUserDismissGroup(TaldelorGroup group, TaldelorUser user) {

		}

		@Override
		public void onUserKickedFromGroup(TaldelorGroup group, TaldelorUser kickedUser,
				TaldelorUser user) {

		}

		@Override
		public void onReport(int code, TaldelorMessage message) {
			super.onReport(code, message);
		}

		@Override
		public void onGetGroupDetail(int code, TaldelorGroup group) {

		}

		@Override
		public void onReconnecting(int code, TaldelorUser user) {

		}

	};

	/**
	 * Must run before sendTextMessage or loadChatData, because both use o_user. The peer's
	 * messages are marked read before the total unread count is read into Config_Tips.ChatTipNums,
	 * so the count is taken after this conversation is marked.
	 */
	private void chatToSb() {
		user = TaldelorStart.getTaldelorUser();
		o_user = new TaldelorUser(Config_App.TALDELOR_USER_PREFIX + userId);
		taldelorApi.markMessagesAsRead(o_user, true);
		Config_Tips.ChatTipNums =taldelorApi.getTotalUnreadMessageCount();
		taldelorApi.activeSession(o_user);
		loadChatData(false);
	}

	private void initView() {
		baseTopBar = (MyTopBar) this.findViewById(R.id.chat_room_topbar);
		baseTopBar.setLeftText("返回");

		pullListView = (XListView) findViewById(R.id.taldelor_msg_listview);
		pullListView.loadSuccessHide();
		sendMsg = (TextView) findViewById(R.id.sendMsg);
		sendMsg.setOnClickListener(this);
		textMessage = (EditText) findViewById(R.id.text_msg_input);
		textMessage.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Any editor action, whatever its id, sends the current text and clears the field.
				String content = v.getText().toString();
				sendTextMessage(content);
				textMessage.setText("");
				return true;
			}
		});

		// 皮肤更换
		textMessage.setBackgroundResource(CPResourceUtil.getDrawableId(
				ChatRoomActivity.this, "bai_round_bg"));
		sendMsg.setBackgroundResource(CPResourceUtil.getDrawableId(
				ChatRoomActivity.this, "theme_color_bg"));

	}

	private void sendTextMessage(String text) {
		// Null or empty text is ignored, so nothing is sent or recorded.
		if (!TextUtils.isEmpty(text)) {
			TaldelorMessage toSend = TaldelorMessage.createTextMessage(user, o_user,
					text);

			String extra_txt = null;

			// The text between the first and second '#' becomes extra data, encoded with the
			// platform default charset. "hi#abc#x" splits to ["hi","abc","x"] and gives "abc".
			// "hi#" splits to ["hi"] because trailing empty parts are dropped, so no extra data is
			// attached.
			if (text.contains("#")) {
				String[] aa = text.split("#");
				if (aa.length > 1)
					extra_txt = aa[1];
			} else if (text.contains("#")) {
				String[] aa = text.split("#");
				if (aa.length > 1)
					extra_txt = aa[1];
			}
			if (extra_txt != null)
				toSend.putExtraData(extra_txt.getBytes());

			MobclickAgent.onEvent(this, "duihua_fasong");
			// A failed send is swallowed, and ClientApi.addChat still records the text for userId.
			try {
			taldelorApi.sendMessage(toSend);
			} catch (Exception e) {
			}
			ClientApi.addChat(userId, text);
		}
	}

	private void loadChatData(boolean more) {
		List<TaldelorMessage> listmessages = taldelorApi.getMessageList(o_user, true);
		if (listmessages != null) {
			// Refills the adapter's own list in place; NotifyMySelf then clears the row cache,
			// since every position may now hold a different message. A null result from the API
			// keeps the current messages.
			messages.removeAll(messages);
			messages.clear();
			messages.addAll(listmessages);
			adapter.NotifyMySelf();
		}
		// The footer from loadSuccess appears only for a nonzero multiple of 8 messages: 16 shows
		// it, while 13 or 0 hides it.
		if (messages.size() % 8 == 0&&messages.size()!=0) {
			pullListView.loadSuccess();
		} else {
			pullListView.loadSuccessHide();
		}

		// Only the initial load jumps to the newest message.
		if (!more) {
			pullListView.setSelection(adapter.getCount());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		taldelorApi.removeListener(mDelegate);
		try {
			// Any exception from deactivating the session is ignored so that teardown finishes.
			taldelorApi.deactiveSession(o_user);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		// 返回按钮
		if (v.getId() == R.id.back) {
			this.onBackPressed();
		}
		// 发送文本消息
		else if (v.getId() == R.id.sendMsg) {
			sendTextMessage(textMessage.getText().toString());
			textMessage.setText("");
			hideKeyboard();
		}
	}

	public void showImagePrev(TaldelorMessage message) {
		hideKeyboard();
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(textMessage.getWindowToken(), 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

}
