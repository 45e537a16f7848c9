/*
 * Runs the Me-tab screens end to end under Robolectric against a TestServer started before every
 * test. Activities are built and clicked as a user would. Background replies are waited for with
 * waitFor, which polls and drains the main looper. Screens are read back as text, each TextView's
 * content ending in "|". State carries between steps through the UserInfo singleton, the
 * "UserInfo" shared preferences and the "sharesdk.user.QZone" system property that supplies the QQ
 * identity for logins and bindings. freshUser makes a new account per test with a time-based
 * e-mail, so tests do not collide over shared server data.
 */
package com.sydanex.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.tencent.qzone.QZone;

import com.sydanex.project.json.JsonFactory;
import com.sydanex.project.json.request.ThirdLoginRequest;
import com.sydanex.project.json.response.LoginResponse;
import com.sydanex.project.json.response.ToeflModel;
import com.sydanex.project.model.VocabularyDbModel;
import com.sydanex.project.pullrefresh.PullToRefreshGridView;
import com.sydanex.project.pullrefresh.PullToRefreshListView;
import com.sydanex.project.task.AudioDownLoader;
import com.sydanex.project.task.ImageDownLoader;
import com.sydanex.project.task.IntegralTask;
import com.sydanex.project.ui.MainActivity;
import com.sydanex.project.ui.common.MyShareActivity;
import com.sydanex.project.ui.common.MySharePlatformatActivity;
import com.sydanex.project.ui.common.ShareActivity;
import com.sydanex.project.ui.common.SharePlatformActivity;
import com.sydanex.project.ui.more.AboutActivity;
import com.sydanex.project.ui.more.FeedBackActivity;
import com.sydanex.project.ui.more.SettingActivity;
import com.sydanex.project.ui.practise.ToeflDetailsActivity;
import com.sydanex.project.ui.user.BindingActivity;
import com.sydanex.project.ui.user.BindingEmailActivity;
import com.sydanex.project.ui.user.DownloadToeflActivity;
import com.sydanex.project.ui.user.LoginActivity;
import com.sydanex.project.ui.user.MyLearnedToeflsActivity;
import com.sydanex.project.ui.user.NoticeActivity;
import com.sydanex.project.ui.user.TeacherReplyActivity;
import com.sydanex.project.ui.user.UserCenterActivity;
import com.sydanex.project.ui.user.UserLikePostActivity;
import com.sydanex.project.utils.ACache;
import com.sydanex.project.utils.FileUtil;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 45-56 and 60: the Me tab's lists, binding, settings, feedback, sharing, points, push, downloads. */
@RunWith(RobolectricTestRunner.class)
public class MeSharingJobsTest {
	/**
	 * Base URL of the test server. Paths such as "user/register" are appended straight onto it.
	 */
	private String mServer;

	@Before
	public void setUp() throws Exception {
		mServer = TestServer.start();
	}

	@After
	public void tearDown() {
		// Clears the QQ identity that some tests set, so a later test starts without one.
		System.clearProperty("sharesdk.user.QZone");
	}

	// ---- helpers

	static void waitFor(Callable<Boolean> done) throws Exception {
		// Polls up to 200 times, 50 ms apart, about 10 seconds in all. Each pass idles the main
		// looper so that results posted there from background threads are delivered before the
		// next check.
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		// One last check after the loop, so a condition met on the final pass still passes.
		assertTrue("timed out", done.call());
	}

	/** All the text a view shows. */
	static String text(View v) {
		// EditTexts and Buttons are TextViews too, so their text is included. The "|" separator is
		// why expected strings look like "密码不一致|".
		if (v instanceof TextView)
			return ((TextView) v).getText() + "|";
		StringBuilder sb = new StringBuilder();
		// List and grid views are skipped, because their child views come and go. rows() reads
		// them through the adapter instead.
		if (v instanceof ViewGroup && !(v instanceof AbsListView))
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				sb.append(text(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	/** The rows of a list or grid as a user sees them. */
	static String rows(AbsListView list) {
		StringBuilder sb = new StringBuilder();
		// Each row is built fresh with a null convertView, one line per item. A list with no
		// adapter yet gives an empty string.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			sb.append(text(list.getAdapter().getView(i, null, list))).append('\n');
		return sb.toString();
	}

	static String toast() {
		// Gives null when no toast has been shown since the last reset. Otherwise it flattens the
		// toast's view, e.g. two lines shown as "积分+5|等级:Lv1 积分:5|".
		return ShadowToast.getLatestToast() == null ? null : text(ShadowToast.getLatestToast().getView());
	}

	/** A new e-mail user, registered on the server and logged in as LoginActivity saves it. */
	LoginResponse freshUser() {
		// System.nanoTime makes the address unique, so registering never meets an existing
		// account.
		String email = "me" + System.nanoTime() + "@example.com";
		// The register reply is parsed as a LoginResponse and then saved as an "Email" login, the
		// way the login screen stores it.
		LoginResponse user = (LoginResponse) JsonFactory.getNewFactory(MyApplication.mApplicationContext)
				.getData(mServer + "user/register?email=" + email + "&password=pw1", null, 18);
		UserInfo.getIns().saveUserInfo(user, MyApplication.mApplicationContext, "Email");
		return user;
	}

	String get(String path) throws Exception {
		try (Scanner s = new Scanner(new URL(mServer + path).openStream(), "UTF-8")) {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// response body as one token.
			return s.useDelimiter("\\A").next();
		}
	}

	/** A recorded answer of the user to the question, as the upload screen sends it. */
	void answer(int userId, int toeflId) throws Exception {
		// The user and question ids travel in the query string. The body is a minimal multipart
		// request with one mp3 part and the boundary BB.
		HttpURLConnection c = (HttpURLConnection) new URL(mServer + "ToeflDetailPage/uploadToeflRecord?userId=" + userId
				+ "&toeflId=" + toeflId + "&recordingTime=16").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=BB");
		try (OutputStream out = c.getOutputStream()) {
			out.write("--BB\r\nContent-Disposition: form-data; name=\"mp3\"; filename=\"a.mp3\"\r\n\r\nID3\r\n--BB--\r\n".getBytes("UTF-8"));
		}
		// Opening the response stream sends the request and waits for the server's answer before
		// closing.
		c.getInputStream().close();
	}

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	static void drag(View v, float fromY, float toY) {
		// Builds a slow vertical drag: DOWN at fromY, ten MOVE events 500 ms apart, then UP at
		// 6000 ms. For 400 to 100, the first move is at y = 400 + (100 − 400)·1/10 = 370, and so
		// on up to 100.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 500, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 6000, MotionEvent.ACTION_UP, 50, toY, 0));
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Logs in to the server as a QZone user with the given authorize id. job50 relies on the same
	 * id returning the same account each time.
	 */
	LoginResponse qqLogin(String authorizeId) {
		return (LoginResponse) JsonFactory.getNewFactory(MyApplication.mApplicationContext).getData(
				mServer + "user/login", new ThirdLoginRequest(authorizeId, "", "QZone", "QQ友", "m", "", 0), 1);
	}

	/**
	 * Types e-mail, password and repeated password, then presses the top-right submit button.
	 */
	static void fill(BindingEmailActivity e, String email, String password, String again) {
		((EditText) e.findViewById(R.id.user_email)).setText(email);
		((EditText) e.findViewById(R.id.user_password)).setText(password);
		((EditText) e.findViewById(R.id.user_Repassword)).setText(again);
		e.findViewById(R.id.menu_right).performClick();
	}

	static Handler recorder(final List<Integer> got) {
		// Bound to the main looper, so messages are recorded only when the looper is idled, as
		// waitFor does on each pass.
		return new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(msg.what);
			}
		};
	}

	// ---- jobs

	@Test
	public void job45_cachedQuestions() throws Exception {
		// Three questions are cached locally. Question 2 is saved with 0 as the second argument
		// and the others with 1, and the grid must show only those saved with 1.
		VocabularyDbModel db = new VocabularyDbModel();
		for (int id = 1; id <= 3; id++) {
			ToeflModel t = new ToeflModel();
			t.Id = id;
			t.Title = "Cached" + id + "-question";
			t.Describe = "describe " + id;
			t.ImageUrl = mServer + "media/toefl-" + id + ".png";
			db.saveVocebularyToDb(t, id == 2 ? 0 : 1);
		}
		DownloadToeflActivity a = Robolectric.buildActivity(DownloadToeflActivity.class).setup().get();
		AbsListView grid = ((PullToRefreshGridView) a.findViewById(R.id.PullToRefreshView_download)).getRefreshableView();
		String shown = rows(grid);
		assertEquals(2, grid.getAdapter().getCount());
		assertTrue(shown, shown.contains("Cached1") && shown.contains("Cached3") && !shown.contains("Cached2"));

		// The top-right button switches to edit mode: its label becomes 完成 and each row shows a
		// delete button.
		a.findViewById(R.id.downmenu_right).performClick();
		assertEquals("完成", ((TextView) a.findViewById(R.id.downmenu_right)).getText());
		View row = grid.getAdapter().getView(0, null, grid);
		assertEquals(View.VISIBLE, row.findViewById(R.id.delete).getVisibility());
		// Deleting removes the row from the grid and from the database at once.
		row.findViewById(R.id.delete).performClick();
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals(1, db.getVocabulariesDownloaded(0, 1).size());

		// A second press leaves edit mode. The item click afterwards then opens the details screen
		// for the one question left.
		a.findViewById(R.id.downmenu_right).performClick();
		int left = db.getVocabulariesDownloaded(0, 1).get(0).Id;
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent open = next(a);
		assertEquals(ToeflDetailsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(left, open.getIntExtra("toeflId", 0));
	}

	@Test
	public void job46_teacherReplies() throws Exception {
		// Signs in as a seeded account whose answer has a review from Grace on the server.
		LoginResponse lin = TestServer.signIn("lin@taotao.test", "lin123");
		TeacherReplyActivity a = Robolectric.buildActivity(TeacherReplyActivity.class,
				new Intent().putExtra("userId", lin.Id)).setup().get();
		final AbsListView list = (AbsListView) a.findViewById(R.id.teacher_reply_listview_listview);
		// The adapter is set only once the server's reply has arrived.
		waitFor(() -> list.getAdapter() != null);
		String shown = rows(list);
		assertTrue(shown, shown.contains("来自Grace 的点评") && shown.contains("Try to add one example"));
		list.performItemClick(null, 0, 0);
		assertEquals(1, next(a).getIntExtra("toeflId", 0));
	}

	@Test
	public void job47_notices() throws Exception {
		NoticeActivity a = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		final AbsListView list = (AbsListView) a.findViewById(R.id.notice_listview_listview);
		waitFor(() -> list.getAdapter() != null);
		String shown = rows(list);
		assertTrue(shown, shown.startsWith("连续打卡 7 天") && shown.contains("连续打卡 7 天可获得额外积分。"));
		list.performItemClick(null, 0, 0);
		// The first notice (TypeId 3) starts no activity. The third opens its page URL in a VIEW
		// intent.
		assertNull("a TypeId 3 notice opens nothing", next(a));
		list.performItemClick(null, 2, 0);
		Intent view = next(a);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(mServer + "page/spring-update.html", view.getDataString());
	}

	@Test
	public void job48_likedPosts() throws Exception {
		// The new user likes posts 4 and 7 directly on the server, so the screen must list exactly
		// those two.
		LoginResponse me = freshUser();
		get("Like/like?userId=" + me.Id + "&objectType=3&objectId=4");
		get("Like/like?userId=" + me.Id + "&objectType=3&objectId=7");
		UserLikePostActivity a = Robolectric.buildActivity(UserLikePostActivity.class).setup().get();
		final AbsListView list = ((PullToRefreshListView) a.findViewById(R.id.userpostList)).getRefreshableView();
		waitFor(() -> list.getAdapter() != null);
		String shown = rows(list);
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(shown, shown.contains("武汉找口语搭子") && shown.contains("南京口语回忆"));
		// pulled up at once, before the first page's reply
		UserLikePostActivity early = Robolectric.buildActivity(UserLikePostActivity.class).create().start().get();
		PullToRefreshListView pull = early.findViewById(R.id.userpostList);
		drag(pull, 400, 100);
		waitFor(() -> pull.getRefreshableView().getAdapter() != null);
		assertEquals(shown, rows(pull.getRefreshableView()));
		assertEquals(View.GONE, early.findViewById(R.id.userpost_loading).getVisibility());
	}

	@Test
	public void job49_practisedQuestionsWithPaging() throws Exception {
		LoginResponse me = freshUser();
		// Nine answered questions, while the first page holds eight, so a pull-up is needed to
		// load the ninth.
		for (int id = 1; id <= 9; id++)
			answer(me.Id, id);
		MyLearnedToeflsActivity a = Robolectric.buildActivity(MyLearnedToeflsActivity.class).setup().get();
		PullToRefreshGridView pull = a.findViewById(R.id.toefl_list_gridview);
		final AbsListView grid = pull.getRefreshableView();
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 8);
		// Pulls up at most 10 times while the count is still 8. idleFor moves the main looper's
		// clock ahead by one second so delayed posts from the pull view run.
		for (int i = 0; i < 10 && grid.getAdapter().getCount() == 8; i++) {
			drag(pull, 400, 100);
			shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Thread.sleep(300);
			ShadowLooper.idleMainLooper();
		}
		waitFor(() -> grid.getAdapter().getCount() == 9);
		grid.performItemClick(null, 0, 0);
		// The first item is question 9, so the most recent answer comes first.
		assertEquals(9, next(a).getIntExtra("toeflId", 0));
		// a type chosen: that part's questions only (1-9 are Part 1, 10 is Part 2)
		answer(me.Id, 10);
		// Choosing Part 2 reloads the grid with only that part's questions. Questions 1 to 9 are
		// Part 1, so only 10 remains.
		a.findViewById(R.id.select_type2).performClick();
		waitFor(() -> grid.getAdapter().getCount() == 1);
		grid.performItemClick(null, 0, 0);
		assertEquals(10, next(a).getIntExtra("toeflId", 0));
	}

	@Test
	public void job50_bindQQAndEmail() throws Exception {
		LoginResponse me = freshUser();
		String qq = "qqb" + System.nanoTime();
		// The comma-separated id, nickname and gender match the values qqLogin sends for the same
		// QQ user.
		System.setProperty("sharesdk.user.QZone", qq + ",QQ友,m");
		final BindingActivity a = Robolectric.buildActivity(BindingActivity.class).setup().get();
		// An e-mail user has no e-mail binding to offer.
		assertEquals(View.GONE, a.findViewById(R.id.binding_email).getVisibility());
		a.findViewById(R.id.binding_qq).performClick();
		waitFor(() -> a.findViewById(R.id.qq_hasb).getVisibility() == View.VISIBLE);
		assertEquals("QZone", a.getSharedPreferences("UserInfo", 0).getString("Type", ""));
		// Logging in with the bound QQ id now returns the e-mail user's account.
		assertEquals(me.Id, qqLogin(qq).Id);

		// The reverse case: a new QQ account binds an e-mail, after which signing in with that
		// e-mail and password yields the QQ account's id.
		LoginResponse third = qqLogin("qqn" + System.nanoTime());
		UserInfo.getIns().saveUserInfo(third, MyApplication.mApplicationContext, "QZone");
		BindingActivity b = Robolectric.buildActivity(BindingActivity.class).setup().get();
		b.findViewById(R.id.binding_email).performClick();
		BindingEmailActivity e = Robolectric.buildActivity(BindingEmailActivity.class, next(b)).setup().get();
		String email = "bind" + System.nanoTime() + "@example.com";
		fill(e, email, "pw2", "pw2");
		waitFor(e::isFinishing);
		assertEquals(email, UserInfo.getIns().Email);
		assertEquals(third.Id, TestServer.signIn(email, "pw2").Id);
	}

	@Test
	public void bindingShowsTheServersMessageOnError() throws Exception {
		freshUser();
		// This QQ id is one the server reports as bound to someone else. Its message must be
		// shown, and the bound marker must stay hidden.
		System.setProperty("sharesdk.user.QZone", "qq-10004,阿杰,m");
		BindingActivity a = Robolectric.buildActivity(BindingActivity.class).setup().get();
		a.findViewById(R.id.binding_qq).performClick();
		waitFor(() -> "该账号已绑定其他用户|".equals(toast()));
		assertEquals(View.GONE, a.findViewById(R.id.qq_hasb).getVisibility());

		TestServer.resetToasts();
		BindingEmailActivity e = Robolectric.buildActivity(BindingEmailActivity.class).setup().get();
		// Mismatched passwords are refused on the device: the toast appears at once and no busy
		// dialog is left showing.
		fill(e, "lin@taotao.test", "pw", "pw0");
		assertEquals("密码不一致|", toast());
		Dialog busy = ShadowDialog.getLatestDialog();
		assertTrue(busy == null || !busy.isShowing());
		TestServer.resetToasts();
		// An address already registered gets the server's message, and the screen stays open.
		fill(e, "lin@taotao.test", "pw", "pw");
		waitFor(() -> "该邮箱已被注册|".equals(toast()));
		assertFalse(e.isFinishing());
	}

	@Test
	public void job51_settingsAndLogOut() throws Exception {
		// A QQ login through the login screen leaves a valid QZone session, which logging out must
		// end.
		System.setProperty("sharesdk.user.QZone", "qqs" + System.nanoTime() + ",QQ友,f");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_qq).performClick();
		waitFor(login::isFinishing);
		assertTrue(new QZone(login).isValid());

		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("1.0", ((TextView) a.findViewById(R.id.version_name)).getText().toString());
		a.findViewById(R.id.btn_feedback).performClick();
		assertEquals(FeedBackActivity.class.getName(), next(a).getComponent().getClassName());
		a.findViewById(R.id.btn_about_us).performClick();
		assertEquals(AboutActivity.class.getName(), next(a).getComponent().getClassName());
		a.findViewById(R.id.btn_logout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog's left button confirms the logout. Afterwards the user id is -1, the saved Id
		// is gone and the QZone session is invalid.
		dialog.getWindow().findViewById(R.id.dialogLeftBtn).performClick();
		assertEquals(-1, UserInfo.getIns().Id);
		assertFalse(a.getSharedPreferences("UserInfo", 0).contains("Id"));
		assertFalse(new QZone(a).isValid());
		assertEquals("未登录", ((TextView) a.findViewById(R.id.logout_text)).getText().toString());
	}

	@Test
	public void job52_feedback() throws Exception {
		FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		String content = "反馈 " + System.nanoTime();
		((EditText) a.findViewById(R.id.user_email)).setText("me@example.com");
		// Submitting with no content shows the prompt toast and does not finish the screen.
		TestServer.resetToasts();
		a.findViewById(R.id.menu_right).performClick();
		assertEquals("请输入反馈内容.|", toast());
		((EditText) a.findViewById(R.id.feedback_content)).setText(content);
		a.findViewById(R.id.menu_right).performClick();
		waitFor(a::isFinishing);
		// The server's feedback list must contain the unique content just sent.
		assertTrue(get("more/getFeedBacks").contains(content));
	}

	@Test
	public void job53_aboutAndUserCenter() throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertTrue(text(about.getWindow().getDecorView()).contains("关于我们"));
		// The user center is built once before signing in and again after signing in as the seeded
		// user 小林.
		Robolectric.buildActivity(UserCenterActivity.class).setup();
		TestServer.signIn("lin@taotao.test", "lin123");
		Activity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		String shown = text(center.getWindow().getDecorView());
		assertTrue(shown, shown.contains("小林") && shown.contains("目标口语 7 分"));
		// both tabs' lists are filled: 名师点评 (小林's answer reviewed by Grace) and 消息通知
		ListView replys = (ListView) center.findViewById(R.id.user_listview_teacherReplys);
		ListView notifies = (ListView) center.findViewById(R.id.user_listview_notifies);
		waitFor(() -> replys.getAdapter() != null && notifies.getAdapter() != null);
		assertTrue(text(replys.getAdapter().getView(0, null, replys)).contains("来自Grace 的点评"));
		assertTrue(text(notifies.getAdapter().getView(0, null, notifies)).contains("连续打卡 7 天可获得额外积分。"));
		// The notify tab shows the notices list and hides the teacher replies list.
		center.findViewById(R.id.user_btn_notify).performClick();
		assertEquals(View.VISIBLE, center.findViewById(R.id.user_listview_notifies).getVisibility());
		assertEquals(View.GONE, center.findViewById(R.id.user_listview_teacherReplys).getVisibility());
		center.findViewById(R.id.menu_right).performClick();
		assertEquals(SettingActivity.class.getName(), next(center).getComponent().getClassName());
	}

	@Test
	public void job54_shareToEachPlatform() throws Exception {
		freshUser();
		Intent post = new Intent().putExtra("content", "分享内容").putExtra("title", "Part 2 万能开头三句")
				.putExtra("clickUrl", mServer + "page/exam-day.html");
		Intent question = new Intent().putExtra("content", "Where is your hometown?")
				.putExtra("title", "Hometown-Where is your hometown?").putExtra("vocabulayImage", "/none.png");
		// These three platforms finish the picker straight after the click. Sina instead opens a
		// compose screen whose send button completes the share.
		int[] direct = { R.id.weixin_share, R.id.wxcircle_share, R.id.qq_share };
		// Each of the two pickers shares four times, three direct and one through Sina, for eight
		// shares in all.
		for (Class<? extends Activity> picker : Arrays.asList(MySharePlatformatActivity.class, SharePlatformActivity.class)) {
			Intent extras = picker == SharePlatformActivity.class ? question : post;
			for (int id : direct) {
				Activity a = Robolectric.buildActivity(picker, extras).setup().get();
				a.findViewById(id).performClick();
				waitFor(a::isFinishing);
			}
			Activity a = Robolectric.buildActivity(picker, extras).setup().get();
			a.findViewById(R.id.sina_share).performClick();
			Intent compose = next(a);
			Class<? extends Activity> weiboClass = picker == SharePlatformActivity.class ? ShareActivity.class : MyShareActivity.class;
			assertEquals(weiboClass.getName(), compose.getComponent().getClassName());
			Activity weibo = Robolectric.buildActivity(weiboClass, compose).setup().get();
			weibo.findViewById(R.id.sendShare).performClick();
			waitFor(weibo::isFinishing);
		}
		// Eight shares times IntegralTask.SHARE. The saved total of 40 checked next means 8 × 5.
		waitFor(() -> UserInfo.getIns().Integral == 8 * IntegralTask.SHARE);
		assertEquals(40, MyApplication.mApplicationContext.getSharedPreferences("UserInfo", 0).getInt("Integral", 0));
	}

	@Test
	public void job55_pointsPrefsServerAndToast() throws Exception {
		final LoginResponse me = freshUser();
		TestServer.resetToasts();
		Activity a = Robolectric.buildActivity(MySharePlatformatActivity.class).setup().get();
		a.findViewById(R.id.qq_share).performClick();
		waitFor(() -> toast() != null);
		// One toast shows both the points gained and the resulting level and total.
		assertEquals("积分+5|等级:Lv1 积分:5|", toast());
		assertEquals(5, a.getSharedPreferences("UserInfo", 0).getInt("Integral", 0));
		assertEquals(5, a.getSharedPreferences("UserInfo", 0).getInt("Experience", 0));
		// Points reach the server apart from the toast and prefs, so the server's home page is
		// polled until it shows 5.
		waitFor(() -> get("user/getUserHomePage?userid=" + me.Id).contains("\"integral\":5"));
	}

	@Test
	public void pointsNeedALogInAndShowOneToastAtATime() throws Exception {
		// With no user logged in, a share still finishes its screen but gives no points and no
		// toast.
		UserInfo.getIns().clearUserInfo(MyApplication.mApplicationContext);
		TestServer.resetToasts();
		Activity a = Robolectric.buildActivity(ShareActivity.class).setup().get();
		a.findViewById(R.id.sendShare).performClick();
		waitFor(a::isFinishing);
		ShadowLooper.idleMainLooper();
		assertNull(toast());
		assertEquals(0, UserInfo.getIns().Integral);

		freshUser();
		// The same, already finishing activity is clicked again after logging in. Each click must
		// add 5 points.
		a.findViewById(R.id.sendShare).performClick();
		waitFor(() -> UserInfo.getIns().Integral == 5); // each share's points land on its own thread
		a.findViewById(R.id.sendShare).performClick();
		waitFor(() -> UserInfo.getIns().Integral == 10);
		ShadowLooper.idleMainLooper();
		assertEquals(10, UserInfo.getIns().Integral);
		// Two awards were made, yet only one toast was shown since the reset.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void job56_pushAliasAtLogIn() throws Exception {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.login_user_email)).setText("zhou@taotao.test");
		((EditText) a.findViewById(R.id.login_user_password)).setText("zhou123");
		a.findViewById(R.id.emaillogin).performClick();
		waitFor(a::isFinishing);
		// On login the push alias is saved as "userid" followed by the user's id, 6 for this
		// seeded account.
		assertEquals("userid6", a.getSharedPreferences("jpush", 0).getString("alias", null));
	}

	@Test
	public void job60_downloadsAndCaches() throws Exception {
		final List<Integer> got = new ArrayList<Integer>();
		Handler handler = recorder(got);
		String mp3 = FileUtil.LOCAL_VOCABULARY_PATH + "/1/phrase-11.mp3";
		Context context = MyApplication.mApplicationContext;
		// loadAudio returns false when it has to download. On success the handler gets the id
		// passed last, 11 here.
		assertFalse(new AudioDownLoader(context, mServer + "media/phrase-11.mp3", mp3, handler, 11).loadAudio());
		waitFor(() -> !got.isEmpty());
		assertEquals("[11]", got.toString());
		assertTrue(new File(mp3).length() > 1000);
		// With the file already on disk, loadAudio returns true even for a URL the server lacks,
		// so nothing is fetched.
		assertTrue("a cached file is not fetched again",
				new AudioDownLoader(context, mServer + "media/gone.mp3", mp3, handler).loadAudio());

		String png = FileUtil.LOCAL_AVATAR_PATH + "/1.png";
		final ImageView first = new ImageView(context), again = new ImageView(context);
		// The first init downloads the avatar to png and sets the drawable once done. The second
		// init, with a missing URL, must show the saved file straight away.
		ImageDownLoader.getImageDownLoader().init(context, mServer + "media/avatar-1.png", png, first, 3);
		waitFor(() -> first.getDrawable() != null && new File(png).length() > 0);
		ImageDownLoader.getImageDownLoader().init(context, mServer + "media/gone.png", png, again, 3);
		assertTrue("shown from the cached file at once", again.getDrawable() != null);

		Robolectric.buildActivity(MainActivity.class).setup();
		// Opening the home screen online stores its reply in the "homepage" cache. With the
		// network then removed, a new home screen must still show the cached content.
		waitFor(() -> ACache.get(new File(FileUtil.CACHE_PATH, "homepage")).getAsObject("mComplexResponse") != null);
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		String shown = text(offline.getWindow().getDecorView());
		assertTrue("the home page comes from the cache: " + shown, shown.contains("今日练习时长"));
	}

	@Test
	public void failedDownloadReports500() throws Exception {
		final List<Integer> got = new ArrayList<Integer>();
		Handler handler = recorder(got);
		String mp3 = FileUtil.LOCAL_VOCABULARY_PATH + "/1/gone.mp3";
		// A missing file makes the loader send 500 instead of the id, and leave no file behind.
		new AudioDownLoader(MyApplication.mApplicationContext, mServer + "media/gone.mp3", mp3, handler, 11).loadAudio();
		waitFor(() -> !got.isEmpty());
		assertEquals("[500]", got.toString());
		assertFalse(new File(mp3).exists());
	}

}
