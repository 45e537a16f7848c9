/*
 * Robolectric tests that drive the user page, the mock-exam list, the picture picker and the
 * shared HTTP listener against a running test server. Each test checks what a screen shows against
 * the server's own JSON replies, fetched with server(...). The @Before hook signs in as user 3
 * before any activity is built. Each test then builds activities with buildActivity(...).setup()
 * and polls with waitFor until the asynchronous replies have landed, and only then asserts.
 * Several pieces of state are shared across tests: the taotao.server system property, the UserInfo
 * singleton and the single HttpRequestListener held by MyHttpRequestApi. job95 changes the
 * property and restores it, and job96 checks which activity holds the listener.
 */
package com.cyvatix.base.ui.user;

import static com.sydanex.project.TestServer.server;
import static com.sydanex.project.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyvatix.base.R;
import com.cyvatix.base.functions.ClientApi;
import com.cyvatix.base.http.MyHttpRequestApi;
import com.cyvatix.base.interfaces.HttpRequestListener;
import com.cyvatix.base.ui.exam.ImitateExamSelectActivity;
import com.cyvatix.base.ui.practise.MyAnswerFragmentActivity;
import com.cyvatix.base.thirdparty.taldelor.ChatRoomActivity;
import com.cyvatix.base.widget.MyCourse_Item;
import com.cyvatix.base.widget.SubjectAnswer;
import com.sydanex.project.MyApplication;
import com.sydanex.project.TestServer;
import com.sydanex.project.UserInfo;
import com.sydanex.project.json.response.ErrorResponse;
import com.sydanex.project.json.response.LoginResponse;
import com.sydanex.project.ui.more.SettingActivity;
import com.sydanex.project.ui.user.FollowerListActivity;
import com.sydanex.project.ui.user.IntegralActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 88-96 (the user page, mock exams, requests, base screens), signed in as the seed's student 小林 (3). */
@RunWith(RobolectricTestRunner.class)
public class MeExamJobsTest {
	/**
	 * Login reply of user 3, kept so job95 can save it back as the current user after another
	 * sign-in.
	 */
	private LoginResponse lin;

	@Before
	public void signIn() throws Exception {
		// The server must be up before signIn can send its request.
		TestServer.start();
		lin = TestServer.signIn("lin@taotao.test", "lin123");
	}

	/** A page's answers and courses come one after the other: the last ones would reach the next test's page. */
	@After
	public void settle() throws InterruptedException {
		TestServer.settle();
	}

	@Test
	public void job88_seeMyPage() throws Exception {
		// A non-null meDisplay extra opens the page scrolled down, which the top-bar checks below
		// rely on.
		MeActivity page = open(3, "web_finish_rate");
		JSONObject user = server("user/getUserPage?targetUserId=3&userId=3");
		// The page fills in from an asynchronous reply, so the test waits on the name first and
		// reads the other fields afterwards without waiting.
		waitFor(() -> user.getString("UserName").equals(text(page, R.id.username)));
		assertEquals(user.getString("IdString"), text(page, R.id.useridstr));
		assertEquals("粉丝 " + user.getIntValue("FollowerNums"), text(page, R.id.follwers));
		assertEquals(user.getString("CouponSum"), text(page, R.id.coupon_value));
		assertEquals(user.getString("Sign"), text(page, R.id.userSignText));
		// The Robolectric shadow records the last URL the WebView was asked to load; nothing is
		// rendered.
		String report = shadowOf((WebView) page.findViewById(R.id.me_study_report)).getLastLoadedUrl();
		assertTrue(report, report.startsWith(System.getProperty("taotao.server") + "study_chart.html?userid=3&")
				&& report.endsWith("&studytype=completed"));
		// the report is the server's page for this user: the share of all the questions she has answered
		long answered = server("Toefl/getMyAnswers?targetUserId=3&style=1&userId=3&pageSize=1000").getJSONArray("Answers")
				.stream().map(a -> ((JSONObject) a).getIntValue("ToeflId")).distinct().count();
		// The denominator is the sum of the three part counts, and the percentage uses long
		// integer division. For example, 7 answered of 30 gives 700 / 30 = 23, so the chart must
		// read 7 / 30 (23%).
		JSONObject home = server("Toefl/HomePage?userId=3");
		int all = home.getIntValue("Part1Nums") + home.getIntValue("Part2Nums") + home.getIntValue("Part3Nums");
		// The report URL is fetched straight from the test server, so the chart's text can be
		// compared with the numbers computed above.
		try (InputStream in = new URL(report).openStream()) {
			String chart = new String(in.readAllBytes(), "UTF-8");
			assertTrue(chart, chart.contains(user.getString("UserName") + "的学习报告")
					&& chart.contains("已完成 " + answered + " / " + all + " 题 (" + 100 * answered / all + "%)")
					&& !chart.contains("学习时长"));
		}
		// opened with a meDisplay, the page scrolls down, and the top bar shows as much as it is scrolled
		int scrolled = page.findViewById(R.id.me_scrollview).getScrollY();
		// A zero scroll would make the alpha check pass trivially at 0, so a positive scroll is
		// required first.
		assertTrue(scrolled > 0);
		// Expected alpha is min(2 * scrolled / 1000, 1) * 255. Scrolling 250 px gives 0.5 * 255 =
		// 127.5, and 500 px or more gives 255. The 1.5 tolerance absorbs rounding to the
		// drawable's integer alpha.
		assertEquals(Math.min(2f * scrolled / 1000, 1) * 255,
				((ViewGroup) page.findViewById(R.id.me_topbar)).getChildAt(0).getBackground().getAlpha(), 1.5);
		page.findViewById(R.id.menu_right_image).performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		// The left menu button closes the page.
		page.findViewById(R.id.menu_left).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void job89_coursesAndAnswersPagers() throws Exception {
		MeActivity page = open(3, null);
		// Both lists are read with the server's default page size; the page shows at most two
		// items of each.
		int uploaded = server("Toefl/getMyAnswers?targetUserId=3&style=1&userId=3").getJSONArray("Answers").size();
		int booked = server("Course/getMyCourses?targetUserId=3&style=1&userId=3").getJSONArray("CommonCourses").size();
		// Both pagers are filled by separate replies, so the test waits until both show min(2, n)
		// rows. With 5 uploaded answers that is 2 rows; with 1 it is 1.
		waitFor(() -> count(page.linearlayout_answer_upload, SubjectAnswer.class) == Math.min(2, uploaded)
				&& count(page.linearlayout_baiming, MyCourse_Item.class) == Math.min(2, booked));
		assertEquals(Math.min(2, uploaded), count(page.linearlayout_answer_upload, SubjectAnswer.class));
		assertEquals(Math.min(2, booked), count(page.linearlayout_baiming, MyCourse_Item.class));
		// Tabs are found by their label text in the pager bar, not by id.
		find(page.findViewById(R.id.me_answer_viewpager_bar), "本地").performClick();
		int local = server("Toefl/getMyAnswers?targetUserId=3&style=2&userId=3").getJSONArray("Answers").size();
		waitFor(() -> count(page.linearlayout_answer_local, SubjectAnswer.class) > 0);
		assertEquals(Math.min(2, local), count(page.linearlayout_answer_local, SubjectAnswer.class));
		// MORE under the local answers starts the answer list with style 1, while the server call
		// above uses style=2 for the same local answers.
		find(page.linearlayout_answer_local, "MORE").performClick();
		Intent more = shadowOf(page).getNextStartedActivity();
		assertEquals(MyAnswerFragmentActivity.class.getName(), more.getComponent().getClassName());
		assertEquals(1, more.getIntExtra("style", 0));
		// The list activity is built from the captured intent itself, so its extras reach it
		// unchanged.
		ListView answers = (ListView) Robolectric.buildActivity(MyAnswerFragmentActivity.class, more).setup().get()
				.findViewById(R.id.toefl_answer_listview);
		waitFor(() -> rows(answers) > 0);
		assertEquals(local, rows(answers)); // this page's local answers, not the uploaded ones
		find(page.linearlayout_baiming, "MORE").performClick();
		more = shadowOf(page).getNextStartedActivity();
		assertEquals(MyCourseFragmentActivity.class.getName(), more.getComponent().getClassName());
		assertEquals(3, more.getIntExtra("userId", 0));
		// 大卫 has collected no course
		MeActivity david = open(8, null);
		// Waiting for the booked courses first lets the page's first replies arrive before the tab
		// is switched.
		waitFor(() -> count(david.linearlayout_baiming, MyCourse_Item.class) > 0);
		find(david.findViewById(R.id.me_course_viewpager_bar), "收藏").performClick();
		// An empty collection shows a text row in the collect layout instead of course items.
		waitFor(() -> find(david.linearlayout_collect, "暂无收藏的课程") != null);
		assertTrue(find(david.linearlayout_collect, "暂无收藏的课程") != null);
	}

	@Test
	public void job90_editMySign() throws Exception {
		// Signing in as user 8 makes the opened page user 8's own page, so the sign can be edited.
		TestServer.signIn("david@taotao.test", "david123");
		MeActivity page = open(8, null);
		waitFor(() -> "大卫".equals(text(page, R.id.username)));
		page.findViewById(R.id.eidt_usersign).performClick();
		// The nanoTime suffix makes the sign differ on every run, so the server check cannot pass
		// on a value saved earlier.
		String sign = "Part 2 every day " + System.nanoTime();
		((TextView) page.findViewById(R.id.userSign)).setText(sign);
		// Clicking outside the editor ends editing and copies the typed text into the shown sign.
		page.findViewById(R.id.click_area).performClick();
		assertEquals(sign, text(page, R.id.userSignText));
		// Leaving the page is what sends the sign to the server, and the page then finishes.
		page.onBackPressed();
		// saved without its spaces
		waitFor(() -> sign.replace(" ", "").equals(serverField(8, "Sign")));
		assertEquals(sign.replace(" ", ""), serverField(8, "Sign"));
		assertTrue(page.isFinishing());
	}

	@Test
	public void job91_changeAvatarAndBackground() throws Exception {
		TestServer.signIn("david@taotao.test", "david123");
		MeActivity first = open(8, null);
		ImageView firstHead = (ImageView) first.findViewById(R.id.user_home_header);
		// the layout's 64 px placeholder shows until the avatar has come
		int old = image(server("user/getUserPage?targetUserId=8&userId=8").getString("AvatarUrl")).getWidth();
		waitFor(() -> bitmap(firstHead) != null && bitmap(firstHead).getWidth() == old);
		// shown again from the cache: its decoded copy is kept
		MeActivity page = open(8, null);
		ImageView head = (ImageView) page.findViewById(R.id.user_home_header);
		assertEquals(old, bitmap(head).getWidth());
		waitFor(() -> "大卫".equals(text(page, R.id.username)));

		head.performClick();
		// The picked picture is 7 px wider than the old avatar, so every later width check shows
		// which picture is displayed.
		Bitmap picked = pick(page, old + 7, old + 7);
		// The picked bitmap is shown immediately. It is then replaced by a different Bitmap object
		// once the upload's result comes back.
		assertSame(picked, bitmap(head));
		waitFor(() -> bitmap(head) != picked);
		assertEquals(old + 7, bitmap(head).getWidth());
		// The server now serves the new, wider avatar.
		assertEquals(old + 7, image(server("user/getUserPage?targetUserId=8&userId=8").getString("AvatarUrl")).getWidth());
		// A fresh page must load the new avatar rather than the one cached before the change.
		ImageView again = (ImageView) open(8, null).findViewById(R.id.user_home_header);
		waitFor(() -> bitmap(again) != null);
		assertEquals(old + 7, bitmap(again).getWidth());

		// The current background URL is kept, so the wait below can detect the server's change.
		String bg = serverField(8, "UserBgImage");
		waitFor(() -> bitmap((ImageView) page.findViewById(R.id.user_home_bg)) != null);
		page.findViewById(R.id.user_home_bg).performClick();
		// cut to the page's 200:150 from the middle of a 120 x 60 picture
		Bitmap cut = pick(page, 120, 60);
		// Keeping the full 60 px height at 200:150 gives a width of 60 * 200 / 150 = 80.
		assertEquals(80, cut.getWidth());
		assertSame(cut, bitmap((ImageView) page.findViewById(R.id.user_home_bg)));
		// The upload is asynchronous; the stored URL changes only once the server has saved it.
		waitFor(() -> !bg.equals(serverField(8, "UserBgImage")));
		assertEquals(80, image(serverField(8, "UserBgImage")).getWidth());
	}

	/** Following: see rule_followingTogglesWhatTheNextPageShows. */
	@Test
	public void job92_chatAndLinks() throws Exception {
		// This is another user's page (id 4) seen by user 3, so chat and follow-list buttons
		// apply.
		MeActivity page = open(4, null);
		waitFor(() -> "阿杰".equals(text(page, R.id.username)));
		page.findViewById(R.id.me_chat_button).performClick();
		Intent chat = shadowOf(page).getNextStartedActivity();
		assertEquals(ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
		// The chat screen receives the viewed user's id as target_userId.
		assertEquals(4, chat.getIntExtra("target_userId", 0));
		page.findViewById(R.id.attation).performClick();
		Intent follows = shadowOf(page).getNextStartedActivity();
		assertEquals(FollowerListActivity.class.getName(), follows.getComponent().getClassName());
		// The button starts FollowerListActivity with flag 1. Per names() in AccountJobsTest, flag
		// 1 lists whom the user follows.
		assertEquals(1, follows.getIntExtra("flag", 0));
		// Coupons and points are checked on user 3's own page.
		MeActivity mine = open(3, null);
		mine.findViewById(R.id.coupon).performClick();
		Intent coupons = shadowOf(mine).getNextStartedActivity();
		assertEquals(MyCouponActivity.class.getName(), coupons.getComponent().getClassName());
		assertEquals(1, coupons.getIntExtra("type", 0));
		mine.findViewById(R.id.jifen).performClick();
		assertEquals(IntegralActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void job93_chooseAMockExam() throws Exception {
		// First page of 8 exams as the server returns it for user 3; the screen should show
		// exactly these rows.
		JSONArray examList = server("Exam/getExamList?pageId=1&pageSize=8&userId=3").getJSONArray("ExamList");
		int exams = examList.size();
		ImitateExamSelectActivity page = Robolectric.buildActivity(ImitateExamSelectActivity.class).setup().get();
		ListView list = (ListView) page.findViewById(R.id.imitate_exam_select_list);
		waitFor(() -> rows(list) == exams);
		// Adapter position 0 is a header, so position exams holds the last exam, index exams - 1.
		assertEquals(examList.getJSONObject(exams - 1).getString("Title"), ((TextView) list.getAdapter().getView(exams, null, list)
				.findViewById(R.id.item_imitate_exam_title)).getText().toString());
		// A one-element array lets the anonymous observer change a count that the lambda below
		// reads.
		int[] changes = new int[1];
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				changes[0]++;
			}
		});
		// The refresh broadcast reloads the list. It must notify exactly once and keep the same
		// row count.
		page.sendBroadcast(new Intent("refresh"));
		waitFor(() -> changes[0] > 0);
		assertEquals(1, changes[0]);
		assertEquals(exams, rows(list));
		page.findViewById(R.id.menu_left).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void job95_noNetworkGivesTheCachedReplyOrTheMessage() throws Exception {
		// Rows are counted while the server is reachable, which also leaves a cached reply.
		int exams = rows(openExams());
		// Signing in as another user changes the current user before the network is cut.
		TestServer.signIn("mia@taotao.test", "mia123");
		String server = System.getProperty("taotao.server");
		// Binding port 0 picks a free local port; closing the socket at once leaves a port that
		// refuses connections.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		closed.close();
		// Every request built from this property now fails to connect.
		System.setProperty("taotao.server", "http://127.0.0.1:" + closed.getLocalPort() + "/");
		try {
			// For the new user, the failed load shows no rows and the retry message in the footer.
			ListView never = openExams();
			assertEquals(0, rows(never));
			assertEquals("网络出问题，点击重试", footer(never));
			// Once user 3 is saved as the current user again, the same failed request yields the
			// earlier cached rows.
			UserInfo.getIns().saveUserInfo(lin, MyApplication.mApplicationContext, "Email");
			assertEquals(exams, rows(openExams()));
		} finally {
			// Restored in finally so later tests reach the server even if an assertion fails.
			System.setProperty("taotao.server", server);
		}
	}

	@Test
	public void job96_baseScreens() throws Exception {
		// Baseline study time, read before the exam screen runs.
		int studied = server("user/getUserHomePage?userid=3&myId=3").getJSONObject("userHome").getIntValue("allStudyTime");
		ActivityController<ImitateExamSelectActivity> exams = Robolectric.buildActivity(ImitateExamSelectActivity.class).setup();
		// A set-up activity registers itself as the one shared listener.
		assertSame(exams.get(), MyHttpRequestApi.getMyHttpRequestApi().getHttpRequestListener());
		// Sleeping 1.5 s gives the exam screen more than a second of study to report.
		Thread.sleep(1500);
		ActivityController<MeActivity> page = Robolectric.buildActivity(MeActivity.class, new Intent().putExtra("userId", 4));
		// The exam screen is paused before the user page is set up, following Android's order when
		// one screen covers another.
		exams.pause();
		page.setup();
		assertSame(page.get(), MyHttpRequestApi.getMyHttpRequestApi().getHttpRequestListener());
		waitFor(() -> "阿杰".equals(text(page.get(), R.id.username)));
		page.get().onBackPressed();
		page.pause();
		// Resuming the exam screen makes it the listener again after the user page has paused.
		exams.resume();
		assertSame(exams.get(), MyHttpRequestApi.getMyHttpRequestApi().getHttpRequestListener());
		// the exam screen's second of study is reported when it pauses
		waitFor(() -> homeStudied() > studied);
		assertTrue(homeStudied() >= studied + 1);
	}

	@Test
	public void rule_errCodeGivesAServerFailure() throws Exception {
		// Each listener callback appends to this list in the order the callbacks arrive.
		List<Object> heard = new ArrayList<Object>();
		MyHttpRequestApi.getMyHttpRequestApi().setHttpRequestListener(new HttpRequestListener() {
			public void sendRequesting(int urlId) {
			}

			public void sendRequestSuccess(Object object) {
				heard.add(object);
			}

			public void sendRequestFail_NET(int urlId) {
				heard.add("net");
			}

			public void sendRequestFail_SERVER(int urlId) {
				heard.add(urlId);
			}

			public void sendRequestFail_SERVER(ErrorResponse object) {
				heard.add(object.MSG);
			}
		});
		// A valid user gives exactly one success callback.
		ClientApi.getUserPage(3);
		waitFor(() -> heard.size() == 1);
		// An unknown user gives two more callbacks: the urlId-based server failure and then the
		// ErrorResponse one.
		ClientApi.getUserPage(999);
		waitFor(() -> heard.size() == 3);
		// Index 1 holds the urlId passed to sendRequestFail_SERVER, and index 2 holds the server's
		// Msg text.
		assertEquals(98, heard.get(1));
		assertEquals(server("user/getUserPage?targetUserId=999&userId=3").getString("Msg"), heard.get(2));
	}

	@Test
	public void rule_followingTogglesWhatTheNextPageShows() throws Exception {
		// Follower count and follow state are read before any toggling, as user 3 sees user 6.
		int followers = server("user/getUserPage?targetUserId=6&userId=3").getIntValue("FollowerNums");
		boolean following = server("user/getUserPage?targetUserId=6&userId=3").getIntValue("HasFollow") == 1;
		// Two toggles bring the follow state back to where it started, so the final follower count
		// must equal the first.
		for (int i = 0; i < 2; i++) {
			MeActivity page = open(6, null);
			waitFor(() -> "老周".equals(text(page, R.id.username)));
			assertEquals(following ? "已关注" : "关注", text(page, R.id.me_attention_button));
			page.findViewById(R.id.me_attention_button).performClick();
			following = !following;
			// changed at once, before the reply
			assertEquals(following ? "已关注" : "关注", text(page, R.id.me_attention_button));
			// A final copy is needed because the lambda cannot capture the loop-changed following.
			boolean now = following;
			// Each toggle must reach the server before the next page opens; otherwise that page
			// would show the old state.
			waitFor(() -> serverField(6, "HasFollow").equals(now ? "1" : "0"));
		}
		MeActivity page = open(6, null);
		waitFor(() -> "老周".equals(text(page, R.id.username)));
		assertEquals(following ? "已关注" : "关注", text(page, R.id.me_attention_button));
		assertEquals("粉丝 " + followers, text(page, R.id.follwers));
	}

	/** Picks a w x h picture in PictureSelectActivity, as the screen started for a result, and hands its result back. */
	private static Bitmap pick(Activity page, int w, int h) throws Exception {
		// Steps in order: confirm the picker was started for a result, and create a solid w x h
		// bitmap. Encode it as PNG and serve it from a new content URI. Build the picker, answer
		// its own started-for-result with that URI, then hand the picker's result back to the
		// page. The returned bitmap is the one in the result's Bitmap extra.
		ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(PictureSelectActivity.class.getName(), started.intent.getComponent().getClassName());
		Bitmap picture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xFF3366CC);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		// nanoTime keeps each call's URI distinct, so an earlier registration is not read back.
		Uri uri = Uri.parse("content://media/external/images/media/" + System.nanoTime());
		shadowOf(page.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
		PictureSelectActivity picker = Robolectric.buildActivity(PictureSelectActivity.class, started.intent).setup().get();
		// The picker itself starts another activity for a result; that result is answered with the
		// registered URI.
		shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(uri));
		assertTrue(picker.isFinishing());
		// Delivering the result to the page is what updates its image view.
		shadowOf(page).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		return (Bitmap) shadowOf(picker).getResultIntent().getParcelableExtra("Bitmap");
	}

	private ListView openExams() throws Exception {
		ImitateExamSelectActivity page = Robolectric.buildActivity(ImitateExamSelectActivity.class).setup().get();
		ListView list = (ListView) page.findViewById(R.id.imitate_exam_select_list);
		// The wait also ends on the failure footer, so the no-network case returns a list with
		// zero rows.
		waitFor(() -> rows(list) > 0 || "网络出问题，点击重试".equals(footer(list)));
		return list;
	}

	private static int homeStudied() {
		try {
			return server("user/getUserHomePage?userid=3&myId=3").getJSONObject("userHome").getIntValue("allStudyTime");
		} catch (Exception e) {
			// -1 on any failure keeps the caller's comparison false, so waitFor keeps polling
			// instead of throwing.
			return -1;
		}
	}

	private static MeActivity open(int userId, String meDisplay) {
		// meDisplay may be null; the tests then open the page without it.
		return Robolectric.buildActivity(MeActivity.class, new Intent().putExtra("userId", userId).putExtra("meDisplay", meDisplay))
				.setup().get();
	}


	private static String serverField(int userId, String key) {
		try {
			// The field is read as user 3 sees the target user.
			return server("user/getUserPage?userId=3&targetUserId=" + userId).getString(key);
		} catch (Exception e) {
			return null;
		}
	}

	private static Bitmap image(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return BitmapFactory.decodeStream(in);
		}
	}

	private static Bitmap bitmap(ImageView v) {
		// Returns null when the view has no drawable or a drawable that is not a BitmapDrawable.
		return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap() : null;
	}

	private static int rows(ListView list) {
		return list.getAdapter().getCount() - 2; // less the header and the footer
	}

	private static String footer(ListView list) {
		// The last adapter position is the footer; its first child holds the text.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		return ((TextView) ((ViewGroup) footer).getChildAt(0)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int count(View v, Class<?> type) {
		// Counts v itself, then recurses into every child of a ViewGroup, so nested matches are
		// counted at any depth.
		int n = type.isInstance(v) ? 1 : 0;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			n += count(((ViewGroup) v).getChildAt(i), type);
		return n;
	}

	private static View find(View v, String text) {
		// Depth-first search for the first TextView whose whole text equals the given text;
		// returns null if none matches.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (find(((ViewGroup) v).getChildAt(i), text) != null)
				return find(((ViewGroup) v).getChildAt(i), text);
		return null;
	}

}
