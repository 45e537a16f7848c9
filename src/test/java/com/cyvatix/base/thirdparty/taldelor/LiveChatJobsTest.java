/*
 * Drives the live-class screen and the one-to-one chat screen under Robolectric, against the test
 * server reached through TestServer and the in-process TaldelorAPI instance. Each test checks both
 * what the views show and the server or chat state afterwards. A test signs in, may first post
 * messages as another chat user via say, then opens screens through open, which records their
 * controllers. close destroys those screens and lets pending work finish. Replies arrive
 * asynchronously, so checks follow waitFor polls or settle loops that pump the main looper.
 * Expected chat lists are snapshots taken before acting, not fixed counts.
 */
package com.cyvatix.base.thirdparty.taldelor;

import static com.sydanex.project.TestServer.resetToasts;
import static com.sydanex.project.TestServer.server;
import static com.sydanex.project.TestServer.toast;
import static com.sydanex.project.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyvatix.base.R;
import com.cyvatix.base.config.Config_Tips;
import com.cyvatix.base.http.HandleResponseData;
import com.cyvatix.base.response.OnlineCourseResponse;
import com.cyvatix.base.service.NotifyService;
import com.cyvatix.base.ui.course.OnlineCourseAddCommentActivity;
import com.cyvatix.base.ui.user.MeActivity;
import com.sydanex.project.TestServer;
import com.sydanex.project.UserInfo;
import com.sydanex.project.json.NetWork;
import com.sydanex.project.json.TaotaoURL;
import com.taldelor.api.TaldelorAPI;
import com.taldelor.api.TaldelorChatTarget;
import com.taldelor.api.TaldelorMessage;
import com.taldelor.api.TaldelorRoom;
import com.taldelor.api.TaldelorUser;
import com.taldelor.api.voichannel.VoiChannelAPI;
import com.taldelor.api.voichannel.VoiChannelAPIListener;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Jobs 71-79 (the live class, the chat) against the replacement server and the chat stand-in, whose
 * state lives as long as the JVM: each test has its own users, courses and conversations.
 * Seed: Grace (1) teaches courses 1 and 3, Tom (2) course 2; course rooms are 1000 + id.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveChatJobsTest {
	/**
	 * One chat API object serves all tests. Whoever logged in last through say, chatWith or the
	 * screens is the user that last and getMessageList read for.
	 */
	private static final TaldelorAPI chat = TaldelorAPI.getInstance();

	/** The screens opened, closed after each test so that none stays on the chat stand-in. */
	private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@After
	public void close() throws Exception {
		// The list is copied and cleared first, so the next test starts with an empty list even if
		// destroying one screen throws.
		List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>(opened);
		opened.clear();
		for (ActivityController<?> c : screens)
			c.pause().stop().destroy();
		// Destroying screens posts work to the main looper, and requests may still be in flight;
		// both are drained before the next test.
		idle();
		TestServer.settle();
	}

	@Before
	public void start() throws Exception {
		TestServer.start();
		// Recorded toasts are cleared so that toast() in this test sees only this test's messages.
		resetToasts();
	}

	@Test
	public void job71_enterAndLeaveTheRoom() throws Exception {
		// User 4 writes three messages into course 2's room before the signed-in student opens it,
		// so they reach the screen as history.
		say(4, new TaldelorRoom(1002), "老师好", "开始上课", "今天讲什么?");
		signIn("lin", "lin123");
		ClassLiveActivity room = live(2);
		List<String> shown = texts(room);
		// Only the last two rows are compared: 开始上课 is a command word kept out of the list, so the
		// other two texts end it.
		assertEquals(List.of("老师好", "今天讲什么?"), shown.subList(shown.size() - 2, shown.size()));
		assertTrue(chat.isInRoom(new TaldelorRoom(1002)));
		// A student's screen hides the teacher's input area.
		assertEquals(View.GONE, room.findViewById(R.id.teacher_input_area).getVisibility());
		JSONObject mic = server("Course/getMicButtonInfo?courseId=2&userId=3");
		// The expected label follows the server's TeacherSpeak flag for this user and course: 1
		// gives 上课中..., anything else gives 等待上课.
		assertEquals(mic.getIntValue("TeacherSpeak") == 1 ? "上课中..." : "等待上课", text(room, R.id.ClassState));

		room.findViewById(R.id.back).performClick();
		assertTrue(room.isFinishing());
		// Leaving through the back button also leaves the course room in the chat API.
		assertFalse(chat.isInRoom(new TaldelorRoom(1002)));
		Intent next = shadowOf(room).getNextStartedActivity();
		// The comment screen is started exactly when the server reports HasCoupon 0, so the test
		// compares the two facts instead of assuming either.
		assertEquals(mic.getIntValue("HasCoupon") == 0, next != null
				&& next.getComponent().getClassName().equals(OnlineCourseAddCommentActivity.class.getName()));
	}

	@Test
	public void job72_chatInClass() throws Exception {
		signIn("lucy", "lucy123");
		ClassLiveActivity room = live(2);
		room.findViewById(R.id.student_input).performClick();
		List<String> shown = texts(room);
		// A send with an empty input must add nothing to the list.
		room.findViewById(R.id.msgSendBtn).performClick();
		idle();
		assertEquals(shown, texts(room));
		// nanoTime makes the text unique, so contains cannot match a message left in the room by
		// an earlier test.
		String text = "Question " + System.nanoTime();
		((EditText) room.findViewById(R.id.textEdit)).setText(text);
		room.findViewById(R.id.msgSendBtn).performClick();
		waitFor(() -> texts(room).contains(text));
		shown.add(text);
		assertEquals(shown, texts(room));
		// The text must also have reached room 1002 in the chat API, not just the local list.
		assertEquals(text, last(new TaldelorRoom(1002)));
		// The advert shown in the room must match the course's Advert as the server returns it.
		assertEquals(server("Course/getCourseDetailsById?courseId=2&userId=7").getJSONObject("CourseDetail").getString("Advert"), text(room, R.id.advert));
	}

	@Test
	public void job73_followTheSlides() throws Exception {
		signIn("grace", "teach123");
		ClassLiveActivity room = live(1);
		List<String> shown = texts(room);
		// The number of slides is the size of the course's PPTPath array.
		int count = server("Course/getCourseDetailsById?courseId=1&userId=1").getJSONObject("CourseDetail").getJSONArray("PPTPath").size();
		assertEquals("1/" + count, text(room, R.id.class_image_nums));
		((ViewPager) ((ViewGroup) room.findViewById(R.id.class_image_viewpager)).getChildAt(0)).setCurrentItem(count - 1);
		waitFor(() -> ("当前ppt页数为" + (count - 1)).equals(last(new TaldelorRoom(1001))));
		assertEquals(count + "/" + count, text(room, R.id.class_image_nums));
		// The page message is a command word, so the chat list stays as it was.
		assertEquals(shown, texts(room));
	}

	@Test
	public void job74_teacherOpensAndClosesTheMic() throws Exception {
		signIn("tom", "teach456");
		ClassLiveActivity room = live(2);
		List<String> shown = texts(room);
		TextView mic = (TextView) room.findViewById(R.id.startClass);
		int speak = server("Course/getMicButtonInfo?courseId=2&userId=2").getIntValue("TeacherSpeak");
		// The button offers the opposite of the current state: TeacherSpeak 1 shows 闭麦 and 0 shows
		// 开麦.
		assertEquals(speak == 1 ? "闭麦" : "开麦", mic.getText().toString());
		// When the mic is already open, one click closes it, so the next click always starts from
		// the closed state.
		if (speak == 1)
			mic.performClick();
		// Opening sets TeacherSpeak to 1 on the server and sends 开始上课 to the room. Closing sets it
		// back to 0 and sends 课程结束.
		mic.performClick();
		assertEquals("闭麦", mic.getText().toString());
		waitFor(() -> server("Course/getMicButtonInfo?courseId=2&userId=2").getIntValue("TeacherSpeak") == 1);
		assertEquals(1, server("Course/getMicButtonInfo?courseId=2&userId=2").getIntValue("TeacherSpeak"));
		assertEquals("开始上课", last(new TaldelorRoom(1002)));
		mic.performClick();
		assertEquals("开麦", mic.getText().toString());
		waitFor(() -> server("Course/getMicButtonInfo?courseId=2&userId=2").getIntValue("TeacherSpeak") == 0);
		assertEquals("课程结束", last(new TaldelorRoom(1002)));
		assertEquals(shown, texts(room));
		TestServer.settle(); // the mic replies still on their way may start the teacher talking too
		// the input bar's 开始上课: the teacher talks in the voice channel
		List<Object> talking = new ArrayList<>();
		// The listener is a dynamic Proxy so only onStartTalking needs handling. equals must
		// return a boolean, because a null returned for a primitive result throws; it compares by
		// identity.
		VoiChannelAPI.getInstance().addListener((VoiChannelAPIListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { VoiChannelAPIListener.class }, (proxy, method, args) -> {
					if (method.getName().equals("onStartTalking"))
						talking.add(args[0]);
					return method.getName().equals("equals") ? proxy == args[0] : null;
				}));
		room.findViewById(R.id.class_teacher_input_startclass).performClick();
		ShadowLooper.idleMainLooper();
		// Exactly one onStartTalking is expected after one click and one pass of the main looper.
		assertEquals(1, talking.size());
	}

	@Test
	public void job75_teacherSetsTheMicOrderAndControlsSpeakers() throws Exception {
		signIn("grace", "teach123");
		ClassLiveActivity room = live(1);
		TextView mic = (TextView) room.findViewById(R.id.startClass);
		// The mic is brought to the open state, as in job 74, before the teacher sets the order.
		if ("闭麦".equals(mic.getText().toString()))
			mic.performClick();
		mic.performClick();
		room.findViewById(R.id.takePic).performClick();
		// An empty entry is refused with the toast 输入正确数字. The next two prompts are then answered
		// with 1 and 30.
		confirm("");
		assertEquals("输入正确数字", toast());
		resetToasts();
		confirm("1");
		confirm("30");
		// Success shows once the room has started its next screen, which is then opened as the
		// mic-order list.
		waitFor(() -> shadowOf(room).peekNextStartedActivity() != null);
		assertEquals("设麦成功", toast());
		assertEquals("可以抢麦", last(new TaldelorRoom(1001)));
		// User 4 grabs the mic directly on the server, so the order list has exactly one row.
		server("Course/grabWheat?courseId=1&userId=4");
		Activity order = open(TeacherTalkOrderActivity.class, shadowOf(room).getNextStartedActivity());
		ListView list = (ListView) order.findViewById(R.id.talk_order_list);
		waitFor(() -> list.getAdapter().getCount() == 1);
		// Two clicks on the row's speak button leave the room's last message as 老师控麦 and the
		// button showing 解除控麦.
		row(list, 0).findViewById(R.id.talk_order_item_speak).performClick();
		row(list, 0).findViewById(R.id.talk_order_item_speak).performClick();
		waitFor(() -> "老师控麦".equals(last(new TaldelorRoom(1001))));
		assertEquals("解除控麦", ((TextView) row(list, 0).findViewById(R.id.talk_order_item_speak)).getText().toString());
		// Stopping the speaker empties the list, sends 刷新列表 to the room and leaves user 4 with
		// ButtonActive 4.
		row(list, 0).findViewById(R.id.talk_order_item_stop).performClick();
		waitFor(() -> list.getAdapter().getCount() == 0);
		assertEquals("刷新列表", last(new TaldelorRoom(1001)));
		assertEquals(4, server("Course/getMicButtonInfo?courseId=1&userId=4").getIntValue("ButtonActive"));
	}

	@Test
	public void job76_studentGrabsTheMicAndSpeaks() throws Exception {
		// The teacher (user 1) sets course 3 to 2 turns of 1 second each before the student opens
		// the room.
		server("Course/setMicInfo?courseId=3&count=2&seconds=1&userId=1");
		signIn("jie", "jie123");
		ClassLiveActivity room = live(3);
		TextView grab = (TextView) room.findViewById(R.id.student_rewards);
		// The grab button stays disabled until the mic state has arrived.
		waitFor(() -> grab.isEnabled());
		grab.performClick();
		// The first click queues the student, which shows 第1位 and sends 我要抢麦. The second click
		// opens the order screen.
		waitFor(() -> "第1位".equals(grab.getText().toString()));
		assertEquals("我要抢麦", last(new TaldelorRoom(1003)));
		grab.performClick();
		Activity order = open(StudentTalkOrderActivity.class, shadowOf(room).getNextStartedActivity());
		waitFor(() -> text(order, R.id.talk_order_info).startsWith("你"));
		assertEquals("你排在第 1 位, 每人限时 1 秒", text(order, R.id.talk_order_info));

		// the teacher lets the student speak: MicTime (1 s) later the turn ends and the order screen closes
		VoiChannelAPI.getInstance().unsilence("u4");
		waitFor(() -> order.isFinishing());
		assertTrue(order.isFinishing());
		assertEquals("回答结束", last(new TaldelorRoom(1003)));
		// ButtonActive 4 is checked only after the turn has ended, once the order screen has
		// finished.
		waitFor(() -> server("Course/getMicButtonInfo?courseId=3&userId=4").getIntValue("ButtonActive") == 4); // its request, sent as the turn ends
		assertEquals(4, server("Course/getMicButtonInfo?courseId=3&userId=4").getIntValue("ButtonActive"));
	}

	@Test
	public void job77_chatWithAUser() throws Exception {
		// Two offline messages: user 6 writes to u8, and user 5 to u7. Each sits unread until its
		// receiver's chat logs in.
		say(6, new TaldelorUser("u8"), "David, 周末练口语吗?");
		say(5, new TaldelorUser("u7"), "Mia to Lucy");
		signIn("lucy", "lucy123");
		// The peer's name is given here because the chat screen's title comes from the Intent.
		Activity lucy = chatWith(8, "大卫");
		// another peer's message, arriving while this chat is open, stays out of it
		chat.beginReceiveOfflineMessage();
		idle();
		assertFalse(rows(lucy).contains("Mia to Lucy"));
		String text = "Hi David " + System.nanoTime();
		((EditText) lucy.findViewById(R.id.text_msg_input)).setText(text);
		lucy.findViewById(R.id.sendMsg).performClick();
		waitFor(() -> rows(lucy).contains(text));
		// The row just sent must use the sent-text layout. The same text must then appear on user
		// 8's server-side message list.
		assertEquals(ChatMessageAdapter.TYPE_SEND_TEXT, adapter(lucy).getItemViewType(rows(lucy).indexOf(text)));

		assertTrue(server("more/getmessagelist?type=1&pageId=1&pageSize=20&userId=8").toString().contains(text));

		signIn("david", "david123");
		// Signed in as user 8, the conversation with user 7 must show the text as received, and
		// the unread count must be 1.
		Activity david = chatWith(7, "Lucy");
		assertTrue(rows(david).contains(text));
		assertEquals(1, Config_Tips.ChatTipNums);
		assertEquals("Lucy", text(david, com.sydanex.project.R.id.topbar_center_title));
		assertEquals(ChatMessageAdapter.TYPE_RECEIVE_TEXT, adapter(david).getItemViewType(rows(david).indexOf(text)));
		// Tapping the sender's avatar opens MeActivity for user 7.
		row(david, rows(david).indexOf(text)).findViewById(R.id.iv_userhead).performClick();
		Intent me = shadowOf(david).getNextStartedActivity();
		assertEquals(MeActivity.class.getName(), me.getComponent().getClassName());
		assertEquals(7, me.getIntExtra("userId", 0));
	}

	@Test
	public void job78_chatLoginAndUnreadCount() throws Exception {
		say(6, new TaldelorUser("u5"), "Mia, 在吗?");
		signIn("mia", "mia123");
		// The room is only created and the looper drained before the unread count is read. This
		// shows that the chat login and the count of user 6's message happen during creation.
		ActivityController<ClassLiveActivity> c = Robolectric.buildActivity(ClassLiveActivity.class, course(1)).create();
		idle();
		assertEquals(1, Config_Tips.ChatTipNums);
		// Recorded in opened so that close destroys it like the other screens.
		opened.add(c.start().resume());
		// After the room's chat login, the chat API knows u5's nickname.
		assertEquals("Mia", chat.getUserDetail(new TaldelorUser("u5"), false).getNickname());
	}

	@Test
	public void job79_notifyOfChatMessages() throws Exception {
		// The service is created before any message arrives, so it is listening when the offline
		// message is delivered.
		Robolectric.setupService(NotifyService.class);
		say(6, new TaldelorUser("u2"), "Tom, 明天的课几点?");
		signIn("tom", "teach456");
		TaldelorStart.init();
		TaldelorStart.getTaldelorAPI().beginReceiveOfflineMessage();
		idle();
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The newest notification's tap Intent must carry sender 6 as "id". Opening
		// ChatRoomActivity with that Intent must show the message.
		Notification n = shadowOf(nm).getAllNotifications().get(shadowOf(nm).size() - 1);
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(6, tap.getIntExtra("id", 0));
		Activity tom = open(ChatRoomActivity.class, tap);
		assertTrue(rows(tom).contains("Tom, 明天的课几点?"));
	}

	/** The mic states: ButtonActive 0-4 from the server, and what the student's mic button shows for each. */
	@Test
	public void micStates() throws Exception {
		// Course 3 starts with 0 turns, which is state 0 for user 8.
		server("Course/setMicInfo?courseId=3&count=0&seconds=30&userId=1");
		signIn("david", "david123");
		ClassLiveActivity room = live(3);
		TextView grab = (TextView) room.findViewById(R.id.student_rewards);
		// Expected display for each ButtonActive value, indexed by state: "1" or "0" for enabled,
		// followed by the label. State 2, for example, is enabled and reads 排麦.
		String[] shows = { "0抢麦", "1抢麦", "1排麦", "1第1位", "1查看麦序" };
		// steps[i] is the server call that moves user 8 from state i - 1 to state i. steps[0] is
		// never used.
		String[] steps = { "", "Course/setMicInfo?courseId=3&count=1&seconds=30&userId=1",
				"Course/grabWheat?courseId=3&userId=5", "Course/setMicInfo?courseId=3&count=1&seconds=30&userId=1",
				"Course/forbiddenMic?courseId=3&targetUserId=8&userId=1" };
		for (int active = 0; active < 5; active++) {
			// the teacher's and other students' screens change the order; this one asks for the state again
			if (active > 0)
				server(steps[active]);
			// In state 3 the student first sees 抢麦 and clicks it to join the order, which makes
			// the label 第1位.
			if (active == 3) {
				// The screen is asked again for the mic state, because changes made by other
				// users' calls reach this screen only when it refetches.
				com.cyvatix.base.functions.ClientApi.getMicButtonInfo(3);
				waitFor(() -> "抢麦".equals(grab.getText().toString()));
				grab.performClick();
			} else
				com.cyvatix.base.functions.ClientApi.getMicButtonInfo(3);
			final int a = active;
			waitFor(() -> shows[a].equals((grab.isEnabled() ? "1" : "0") + grab.getText()));
			// The server's ButtonActive must equal the loop index, so each expected display is
			// checked against the state it belongs to.
			assertEquals(active, server("Course/getMicButtonInfo?courseId=3&userId=8").getIntValue("ButtonActive"));
			assertEquals(shows[active], (grab.isEnabled() ? "1" : "0") + grab.getText());
			// In state 2 a click leaves the label at 排麦 and does not add user 8 to the teacher's
			// order list.
			if (active == 2) {
				grab.performClick();
				settle();
				assertEquals("1排麦", (grab.isEnabled() ? "1" : "0") + grab.getText());
				assertFalse(server("Course/getMicOrderList?courseId=3&userId=1").toString().contains("\"UserId\":8"));
			}
		}
	}

	/** The command words the class sends are hidden from its chat list (as sent here; job 71 reads them in the history). */
	@Test
	public void commandWordsAreHidden() throws Exception {
		signIn("mia", "mia123");
		ClassLiveActivity room = live(3);
		List<String> shown = texts(room);
		room.findViewById(R.id.student_input).performClick();
		// All words but the last are command words. The last is ordinary text, and its arrival
		// shows that the earlier sends have been handled.
		for (String word : new String[] { "可以抢麦", "我要抢麦", "回答结束", "取消抢麦", "终止本次抢麦", "刷新列表", "麦上时间30",
				"开始上课", "课程结束", "老师的身份证", "当前ppt页数为2", "老师控麦", "解除控麦", "大家好" }) {
			((EditText) room.findViewById(R.id.textEdit)).setText(word);
			room.findViewById(R.id.msgSendBtn).performClick();
		}
		waitFor(() -> texts(room).contains("大家好"));
		shown.add("大家好");
		// The only new row is the ordinary text, so none of the command words reached the list.
		assertEquals(shown, texts(room));
	}

	// ---- helpers

	/** Sends texts to target as user id (another signed-in user), leaving the chat signed in as them. */
	private static void say(int id, TaldelorChatTarget target, String... texts) {
		// Chat user ids are "u" followed by the app's user id.
		chat.login("u" + id, null);
		for (String t : texts)
			chat.sendMessage(TaldelorMessage.createTextMessage(null, target, t));
		idle();
	}

	private static void signIn(String name, String password) {
		// The login name is the given name plus a fixed test domain.
		TestServer.signIn(name + "@taotao.test", password);
	}

	/** Opens the chat as MeActivity's 私信 does; the chat signs in as the app's user, as the first chat of a run does. */
	private static Activity chatWith(int userId, String name) throws Exception {
		// The chat logs in as the signed-in app user before the screen opens.
		chat.login("u" + UserInfo.getIns().Id, null);
		idle();
		// The peer's name is passed URL-encoded in UTF-8.
		return open(ChatRoomActivity.class, new Intent().putExtra("target_userId", userId)
				.putExtra("target_userName", URLEncoder.encode(name, "UTF-8")));
	}

	/** Opens the class as CourseDetailActivity does: with the course page's reply as "course". */
	private static ClassLiveActivity live(int courseId) throws Exception {
		ClassLiveActivity room = open(ClassLiveActivity.class, course(courseId));
		// Waits so the mic-state reply has landed before the test reads the room's buttons.
		settle();
		return room;
	}

	/** CourseDetailActivity's Intent: the course page's reply as "course". */
	private static Intent course(int courseId) throws Exception {
		// Fetches the course page reply directly and parses it with the app's own response
		// handler, so the extra has the type ClassLiveActivity reads.
		String json = get(TaotaoURL.GETCOURSEDETAILSBYID + "?courseId=" + courseId + "&userId=" + UserInfo.getIns().Id);
		return new Intent().putExtra("course", (OnlineCourseResponse) HandleResponseData.getHandlerResponse().analyzingJSON(json, 82));
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup runs the activity through create, start and resume. The controller is recorded so
		// close can tear it down.
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		opened.add(c);
		return c.get();
	}

	/** Types into the input dialog on top and confirms. */
	private static void confirm(String input) {
		// Uses the most recent dialog and the first EditText found depth-first, then presses its
		// left button.
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		EditText box = find(d.getWindow().getDecorView(), EditText.class);
		box.setText(input);
		d.findViewById(com.sydanex.project.R.id.dialogLeftBtn).performClick();
		idle();
	}

	/**
	 * Depth-first, parent before children. Returns the first view of the requested type, or null
	 * when there is none.
	 */
	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v))
			return type.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), type);
			if (t != null)
				return t;
		}
		return null;
	}

	/** The texts the class's chat list shows (as many rows as it was told of). */
	private static List<String> texts(ClassLiveActivity room) {
		List<String> texts = new ArrayList<String>();
		ListView list = (ListView) room.findViewById(R.id.chatList);
		// Reads the message objects from the list's adapter, so rows not on screen are included.
		for (int i = 0; i < list.getCount(); i++)
			texts.add(((TaldelorMessage) list.getItemAtPosition(i)).getText());
		return texts;
	}

	/** The texts the chat's rows show. */
	private static List<String> rows(Activity chatRoom) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < adapter(chatRoom).getCount(); i++)
			texts.add(((TextView) row(chatRoom, i).findViewById(R.id.tv_chatcontent)).getText().toString());
		return texts;
	}

	private static ChatMessageAdapter adapter(Activity chatRoom) {
		return ((ChatRoomActivity) chatRoom).adapter;
	}

	private static View row(Activity chatRoom, int i) {
		// Builds a fresh row with no recycled view each time. It reflects the current data, and
		// clicking it fires the listeners getView attached.
		return adapter(chatRoom).getView(i, null, (ListView) chatRoom.findViewById(R.id.taldelor_msg_listview));
	}

	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	/** The newest message of the signed-in user's conversation with target. */
	private static String last(TaldelorChatTarget target) {
		// Reads the conversation of whichever user the chat is logged in as. An empty or missing
		// history gives null.
		List<TaldelorMessage> m = chat.getMessageList(target, false);
		return m == null || m.isEmpty() ? null : m.get(m.size() - 1).getText();
	}


	private static String get(String url) throws Exception {
		// Reads the whole reply and decodes it as UTF-8; the stream is closed on every path.
		try (InputStream in = new URL(NetWork.serverUrl(url)).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Lets the requests on their way (the mic state) come back. */
	private static void settle() throws InterruptedException {
		// Twenty passes of 50 ms, about one second, each pumping the main looper so replies posted
		// meanwhile are handled.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		TestServer.settle(); // and as long as they take
	}

	private static void idle() {
		// Runs the tasks already queued on the main looper without waiting for network replies.
		ShadowLooper.idleMainLooper();
	}

}
