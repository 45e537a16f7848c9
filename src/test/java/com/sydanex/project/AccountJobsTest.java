/*
 * Robolectric tests for account features against the running test server: third-party and email
 * login, the Me tab, a user's home page, following, daily check-in, profile editing and the rank
 * badge. Before each test the server is started and the application context is kept. After each
 * test the sharesdk.user property is cleared. Most tests act on screens built with
 * buildActivity(...).setup(), wait with waitFor, and compare with the server's user data fetched
 * through JsonFactory. newUser registers a fresh account, so follow and check-in counts start at
 * zero. Check-in and login results are also read from the UserInfo SharedPreferences file, which
 * is shared across users on the device.
 */
package com.sydanex.project;

import static com.sydanex.project.TestServer.resetToasts;
import static com.sydanex.project.TestServer.toast;
import static com.sydanex.project.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydanex.project.json.JsonFactory;
import com.sydanex.project.json.response.BaseUserResponse;
import com.sydanex.project.json.response.LoginResponse;
import com.sydanex.project.ui.MainActivity;
import com.sydanex.project.ui.common.MySharePlatformatActivity;
import com.sydanex.project.ui.common.SexSelectActivity;
import com.sydanex.project.ui.customView.UserListViewItem;
import com.sydanex.project.ui.user.FollowerListActivity;
import com.sydanex.project.ui.user.HomePageActivity;
import com.sydanex.project.ui.user.IntegralActivity;
import com.sydanex.project.ui.user.LoginActivity;
import com.sydanex.project.ui.user.RankActivity;
import com.sydanex.project.ui.user.UserInfoActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 34–44 (account and Me tab), then the rank and check-in rules. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * Application context, used for SharedPreferences and JsonFactory requests.
	 */
	private Context mContext;

	@Before
	public void start() throws Exception {
		TestServer.start();
		mContext = MyApplication.mApplicationContext;
	}

	@After
	public void forgetShareSdkUser() {
		// Cleared after each test so a later login does not pick up this test's account.
		System.clearProperty("sharesdk.user");
	}

	@Test
	public void job34_thirdPartyLogIn() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.userinfo_layout).performClick();
		// Idling the main looper lets the tab switch finish before its views are clicked.
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.user_info_login).performClick();
		// The captured login intent is reused for every round below.
		Intent toLogin = shadowOf(main).getNextStartedActivity();
		// Buttons and expected login styles are paired by index.
		int[] buttons = { R.id.login_qq, R.id.login_sina, R.id.login_renren };
		String[] styles = { "QZone", "Sina", "Renren" };
		List<Integer> ids = new ArrayList<Integer>();
		String first = null;
		for (int k = 0; k < 3; k++) {
			// A new authorize id each round makes the server create a new user.
			String authorizeId = "acct" + System.nanoTime();
			// The property holds comma-separated fields (id, name, and a final field). The repeat
			// login below sets only the id.
			System.setProperty("sharesdk.user", authorizeId + ",Tester" + k + ",f");
			first = first == null ? authorizeId : first;
			// Each round starts signed out, so the login screen does a full login.
			UserInfo.getIns().clearUserInfo(mContext);
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
			login.findViewById(buttons[k]).performClick();
			waitFor(login::isFinishing);
			assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
			SharedPreferences prefs = mContext.getSharedPreferences("UserInfo", 0);
			assertEquals(authorizeId, prefs.getString("AuthorizeId", ""));
			assertEquals("Tester" + k, prefs.getString("UserName", ""));
			assertEquals(styles[k], prefs.getString("LoginStyle", ""));
			// A new user starts with 20 points.
			assertEquals(20, prefs.getInt("Integral", 0));
			// Each round's user Id must differ from every earlier round's.
			assertFalse(ids.contains(prefs.getInt("Id", -1)));
			// The push alias is the text "userid" followed by the Id, so Id 42 gives "userid42".
			assertEquals("userid" + prefs.getInt("Id", -1), mContext.getSharedPreferences("jpush", 0).getString("alias", ""));
			int id = prefs.getInt("Id", -1);
			ids.add(id);
			// the server keeps the new user's +20
			waitFor(() -> homePage(id).integral == 20);
			assertEquals(20, homePage(id).integral);
		}
		// the first account again: the same user, no points for an old user
		System.setProperty("sharesdk.user", first);
		UserInfo.getIns().clearUserInfo(mContext);
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		again.findViewById(R.id.login_qq).performClick();
		waitFor(again::isFinishing);
		// The first authorize id maps back to the first user, and the points stay at 20 instead of
		// gaining another bonus.
		assertEquals((int) ids.get(0), UserInfo.getIns().Id);
		assertEquals(20, UserInfo.getIns().Integral);
		// each sign-in's callback thread ends once it has handed the login on
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("ShareSDK ")));
		assertTrue(Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("ShareSDK ")));
	}

	@Test
	public void job35_emailLogInWrongPassword() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_user_email)).setText("lin@taotao.test");
		resetToasts();
		// With no password, a local check shows a toast and no login request is sent.
		login.findViewById(R.id.emaillogin).performClick();
		assertEquals("请检查输入", toast());
		resetToasts();
		((EditText) login.findViewById(R.id.login_user_password)).setText("wrong");
		login.findViewById(R.id.emaillogin).performClick();
		// A wrong password is rejected only after the server's reply, so the toast is awaited.
		waitFor(() -> "登录失败".equals(toast()));
		assertEquals("登录失败", toast());
		assertFalse(login.isFinishing());
		// -1 means no user is signed in.
		assertEquals(-1, UserInfo.getIns().Id);
	}

	@Test
	public void job37_mePage() throws Exception {
		LoginResponse me = TestServer.signIn("mia@taotao.test", "mia123");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.userinfo_layout).performClick();
		ShadowLooper.idleMainLooper();
		BaseUserResponse home = homePage(me.Id);
		// Follow counts come from an asynchronous reply, so both numbers are awaited before
		// anything is asserted.
		waitFor(() -> text(main, R.id.attions_nums).equals(home.AttentionNums + "") && text(main, R.id.follwers_nums).equals(home.FollowerNums + ""));
		assertEquals("Mia", text(main, R.id.user_info_user_name));
		assertEquals("当前积分:" + me.integral, text(main, R.id.user_info_user_sign));
		assertEquals(home.AttentionNums + "", text(main, R.id.attions_nums));
		assertEquals(home.FollowerNums + "", text(main, R.id.follwers_nums));
		assertEquals(home.PostNums + "", text(main, R.id.mypost_nums));
		main.findViewById(R.id.user_info_user_rank).performClick();
		Intent rank = shadowOf(main).getNextStartedActivity();
		assertEquals(RankActivity.class.getName(), rank.getComponent().getClassName());
		// The badge passes the rank that rankOf computes from the user's experience.
		assertEquals(rankOf(me.experience), rank.getIntExtra("rank", 0));
	}

	@Test
	public void job38_userHomePage() throws Exception {
		TestServer.signIn("mia@taotao.test", "mia123");
		// User 3's page is viewed while signed in as another user, which is why the check-in
		// button is invisible.
		HomePageActivity page = homePageOf(3);
		BaseUserResponse lin = homePage(3);
		assertEquals("PK掉全国" + lin.per + "%的人", text(page, R.id.homepage_per));
		assertEquals(lin.integral + "", text(page, R.id.homepage_my_integral));
		assertTrue(text(page, R.id.homepage_study_time).startsWith("已累计学习15小时"));
		assertEquals(lin.FollowerNums + "", text(page, R.id.homepage_follwers_nums));
		assertEquals("杭州", text(page, R.id.homepage_examarea));
		assertEquals(View.INVISIBLE, page.findViewById(R.id.homepage_daka).getVisibility());
		page.findViewById(R.id.homepage_mypost).performClick();
		ViewGroup posts = (ViewGroup) page.findViewById(R.id.homepage_post_list);
		waitFor(() -> posts.getChildCount() > 0);
		assertTrue(posts.getChildCount() > 0);
		page.findViewById(R.id.homepage_follwers).performClick();
		ViewGroup fans = (ViewGroup) page.findViewById(R.id.homepage_follower_list);
		// The fans list shows one row per follower.
		waitFor(() -> fans.getChildCount() == lin.FollowerNums);
		assertEquals(lin.FollowerNums, fans.getChildCount());
	}

	@Test
	public void job39_followAndUnfollow() throws Exception {
		LoginResponse me = newUser();
		// A user's own page hides the follow button.
		assertEquals(View.INVISIBLE, homePageOf(me.Id).findViewById(R.id.homepage_attention_button).getVisibility());
		HomePageActivity page = homePageOf(6);
		// The first click follows user 6; the new user then appears among user 6's fans.
		page.findViewById(R.id.homepage_attention_button).performClick();
		waitFor(() -> names(6, 0).contains(me.UserName));
		assertTrue(names(6, 0).contains(me.UserName));
		assertTrue(names(me.Id, 1).contains("老周"));
		// The second click unfollows.
		page.findViewById(R.id.homepage_attention_button).performClick();
		waitFor(() -> !names(6, 0).contains(me.UserName));
		assertFalse(names(me.Id, 1).contains("老周"));

		// 关注 on an expert card of the home tab
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		List<UserListViewItem> cards = new ArrayList<UserListViewItem>();
		// Visible cards are collected again on every poll until the first card has a non-empty
		// name, since cards can appear before their names are filled in.
		waitFor(() -> { cards.clear(); find(main.getWindow().getDecorView(), cards); return cards.size() > 0 && !"".equals(nameOf(cards.get(0))); });
		UserListViewItem card = cards.get(0);
		String name = nameOf(card);
		TextView follow = (TextView) card.findViewById(R.id.addFollows);
		assertEquals("关注", follow.getText().toString());
		follow.performClick();
		// The button text changes at once on click, before the server confirms.
		assertEquals("取消关注", follow.getText().toString());
		waitFor(() -> names(me.Id, 1).contains(name));
		assertTrue(names(me.Id, 1).contains(name));
	}

	@Test
	public void job40_dailyCheckIn() throws Exception {
		LoginResponse me = newUser();
		HomePageActivity page = homePageOf(me.Id);
		TextView daka = (TextView) page.findViewById(R.id.homepage_daka);
		daka.performClick();
		SharedPreferences prefs = mContext.getSharedPreferences("UserInfo", 0);
		// Check-in date and count are stored under keys ending in the user Id, while Integral has
		// no Id suffix. One check-in adds 5 points.
		assertEquals(today(), prefs.getString("AttenceTime" + me.Id, ""));
		assertEquals(1, prefs.getInt("AttenceNums" + me.Id, 0));
		assertEquals(me.integral + 5, prefs.getInt("Integral", 0));
		waitFor(() -> homePage(me.Id).integral == me.integral + 5);
		assertEquals(me.integral + 5, homePage(me.Id).integral);
		// logged out, another user signs in on the same device: their own check-in
		UserInfo.getIns().clearUserInfo(mContext);
		LoginResponse other = newUser();
		page = homePageOf(other.Id);
		assertEquals("已连续打卡0天 .", text(page, R.id.homepage_daka_show));
		page.findViewById(R.id.homepage_daka).performClick();
		assertEquals(1, prefs.getInt("AttenceNums" + other.Id, 0));
		assertEquals(other.integral + 5, prefs.getInt("Integral", 0));
	}

	@Test
	public void job41_shareMyRecord() throws Exception {
		LoginResponse me = TestServer.signIn("jie@taotao.test", "jie123");
		// create().start() stops before resume, and no wait is made, so the share button is
		// clicked right away.
		HomePageActivity early = Robolectric.buildActivity(HomePageActivity.class, new Intent(mContext, HomePageActivity.class).putExtra("userId", me.Id)).create().start().get();
		early.findViewById(R.id.homepage_share).performClick(); // before the profile's reply: nothing to share yet
		assertNull(shadowOf(early).getNextStartedActivity());
		HomePageActivity page = homePageOf(me.Id);
		page.findViewById(R.id.homepage_share).performClick();
		Intent share = shadowOf(page).getNextStartedActivity();
		assertEquals(MySharePlatformatActivity.class.getName(), share.getComponent().getClassName());
		// The share text carries the server's percentage and the study time shown on the page.
		assertTrue(share.getStringExtra("content").contains("击败全国" + homePage(me.Id).per + "%"));
		assertTrue(share.getStringExtra("content").contains(text(page, R.id.homepage_today_study_time)));
	}

	@Test
	public void job42_followingAndFans() throws Exception {
		LoginResponse me = TestServer.signIn("lin@taotao.test", "lin123");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.userinfo_layout).performClick();
		ShadowLooper.idleMainLooper();
		BaseUserResponse home = homePage(me.Id);
		waitFor(() -> text(main, R.id.attions_nums).equals(home.AttentionNums + "") && text(main, R.id.follwers_nums).equals(home.FollowerNums + ""));
		// Index 0 is the fans button and count, and index 1 is the following button and count.
		// Each index is also the flag the list receives.
		int[] buttons = { R.id.follwers, R.id.attions };
		int[] counts = { R.id.follwers_nums, R.id.attions_nums };
		for (int flag = 0; flag < 2; flag++) {
			main.findViewById(buttons[flag]).performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(me.Id, intent.getIntExtra("userId", 0));
			assertEquals(flag, intent.getIntExtra("flag", -1));
			FollowerListActivity list = Robolectric.buildActivity(FollowerListActivity.class, intent).setup().get();
			ListView rows = (ListView) list.findViewById(R.id.followerlistview);
			waitFor(() -> rows.getAdapter() != null);
			// The list's row count must equal the number shown on the Me tab.
			assertEquals(text(main, counts[flag]), rows.getAdapter().getCount() + "");
		}
	}

	@Test
	public void job43_editProfile() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.userinfo_layout).performClick();
		ShadowLooper.idleMainLooper();
		// While signed out, the profile entry opens LoginActivity.
		main.findViewById(R.id.userInfo_layout).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		LoginResponse me = newUser();
		main.findViewById(R.id.userInfo_layout).performClick();
		UserInfoActivity edit = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		edit.findViewById(R.id.btn_sex).performClick();
		Intent toSex = shadowOf(edit).getNextStartedActivity();
		SexSelectActivity sex = Robolectric.buildActivity(SexSelectActivity.class, toSex).setup().get();
		sex.findViewById(R.id.btn_m).performClick();
		// The sex selector's result is handed to the edit screen by hand, since Robolectric does
		// not deliver it.
		shadowOf(edit).receiveResult(toSex, shadowOf(sex).getResultCode(), shadowOf(sex).getResultIntent());
		edit.findViewById(R.id.btn_examtime).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 5 is saved as 6, with no zero padding.
		date.updateDate(2026, 5, 14);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		((EditText) edit.findViewById(R.id.targetscore)).setText("7.5");
		((EditText) edit.findViewById(R.id.examarea)).setText("苏州");
		((EditText) edit.findViewById(R.id.sign)).setText("稳住");
		// Saving finishes the edit screen once the server has replied.
		edit.findViewById(R.id.menu_right).performClick();
		waitFor(edit::isFinishing);
		assertEquals("m", UserInfo.getIns().Gender);
		assertEquals("苏州", UserInfo.getIns().ExamDistrict);
		BaseUserResponse home = homePage(me.Id);
		assertEquals("7.5", home.TargetScore);
		assertEquals("苏州", home.ExamDistrict);
		assertEquals("稳住", home.Sign);
		assertEquals("2026-6-14", home.ExamTime);
	}

	@Test
	public void job44_rankAndPointsRules() throws Exception {
		LoginResponse me = TestServer.signIn("jie@taotao.test", "jie123");
		HomePageActivity page = homePageOf(me.Id);
		page.findViewById(R.id.homepage_jingyan).performClick();
		Intent toRank = shadowOf(page).getNextStartedActivity();
		RankActivity rank = Robolectric.buildActivity(RankActivity.class, toRank).setup().get();
		int reached = toRank.getIntExtra("rank", 0);
		assertEquals(rankOf(homePage(me.Id).experience), reached);
		// levels up to the reached one are lit
		int[] ids = { R.id.rank1, R.id.rank2, R.id.rank3, R.id.rank4 };
		int[] lit = { R.drawable.rank01_s, R.drawable.rank02_s, R.drawable.rank03_s, R.drawable.rank04_s };
		// A badge shows its lit drawable exactly when its index is below the reached rank. With
		// rank 2, badges 1 and 2 are lit and badges 3 and 4 are not.
		for (int k = 0; k < ids.length; k++)
			assertEquals(k < reached, lit[k] == shadowOf(((ImageView) rank.findViewById(ids[k])).getDrawable()).getCreatedFromResId());
		page.findViewById(R.id.homepage_jifen).performClick();
		Intent toRules = shadowOf(page).getNextStartedActivity();
		assertEquals(IntegralActivity.class.getName(), toRules.getComponent().getClassName());
		// This only checks that the rules screen opens with the captured intent.
		Robolectric.buildActivity(IntegralActivity.class, toRules).setup();
	}

	/** Experience to rank, as UserFragment2 shows it: through the Me page's badge. */
	@Test
	public void rankThresholds() throws Exception {
		TestServer.signIn("mia@taotao.test", "mia123");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] bounds = { 50, 200, 500, 1000, 2000, 5000, 10000, 20000, 50000 };
		for (int k = 0; k < bounds.length; k++) {
			// Each bound and the value one above it are checked: 50 gives rank 1 and 51 gives rank
			// 2; 200 gives 2 and 201 gives 3.
			for (int exp = bounds[k]; exp <= bounds[k] + 1; exp++) {
				// Experience is set directly on the singleton, and the tab is opened again so the
				// badge reads the new value.
				UserInfo.getIns().Experience = exp;
				main.findViewById(R.id.userinfo_layout).performClick();
				ShadowLooper.idleMainLooper();
				main.findViewById(R.id.user_info_user_rank).performClick();
				assertEquals("experience " + exp, exp == bounds[k] ? k + 1 : k + 2,
						shadowOf(main).getNextStartedActivity().getIntExtra("rank", 0));
			}
		}
	}

	@Test
	public void checkInOncePerDay() throws Exception {
		LoginResponse me = newUser();
		HomePageActivity page = homePageOf(me.Id);
		page.findViewById(R.id.homepage_daka).performClick();
		// A second click on the same day changes neither the count nor the points.
		page.findViewById(R.id.homepage_daka).performClick();
		SharedPreferences prefs = mContext.getSharedPreferences("UserInfo", 0);
		assertEquals(1, prefs.getInt("AttenceNums" + me.Id, 0));
		assertEquals(me.integral + 5, prefs.getInt("Integral", 0));
		// the same day, the page opened again: still done
		page = homePageOf(me.Id);
		assertEquals("已打卡", text(page, R.id.homepage_daka));
		page.findViewById(R.id.homepage_daka).performClick();
		assertEquals(1, prefs.getInt("AttenceNums" + me.Id, 0));
		// a new day: the last check-in was yesterday
		prefs.edit().putString("AttenceTime" + me.Id, new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L))).commit();
		// UserInfo is reloaded from prefs, so the singleton sees the rewritten date.
		UserInfo.getIns().getUserInfo();
		page = homePageOf(me.Id);
		page.findViewById(R.id.homepage_daka).performClick();
		assertEquals(2, prefs.getInt("AttenceNums" + me.Id, 0));
		// Two check-ins give 2 days and 5 + 5 = 10 points.
		assertEquals(me.integral + 10, prefs.getInt("Integral", 0));
	}

	// ---- helpers

	private static int rankOf(int experience) {
		// The rank is 1 plus the number of bounds strictly exceeded. For example, 0 to 50 gives
		// rank 1, 51 gives 2, and more than 50000 gives 10.
		int[] bounds = { 50, 200, 500, 1000, 2000, 5000, 10000, 20000, 50000 };
		int rank = 1;
		for (int b : bounds)
			if (experience > b)
				rank++;
		return rank;
	}

	private LoginResponse newUser() {
		// nanoTime makes each email unique, so every call registers a new account.
		String email = "acct" + System.nanoTime() + "@example.com";
		// Registration uses request id 18; its result is ignored, and the sign-in below shows
		// whether it worked.
		JsonFactory.getNewFactory(mContext).getData(System.getProperty("taotao.server") + "user/register?email=" + email + "&password=pw1", null, 18);
		return TestServer.signIn(email, "pw1");
	}

	/** What the server tells of a user (user/getUserHomePage). */
	private BaseUserResponse homePage(int userId) {
		// Request id 29 selects the reply type cast to BaseUserResponse, and the profile is read
		// with myId=0.
		return (BaseUserResponse) JsonFactory.getNewFactory(mContext).getData(System.getProperty("taotao.server") + "USER/getUserHomePage?userid=" + userId + "&myId=0", null, 29);
	}

	private HomePageActivity homePageOf(int userId) throws Exception {
		Intent intent = new Intent(mContext, HomePageActivity.class).putExtra("userId", userId);
		HomePageActivity page = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
		// A non-empty percentage shows the profile reply has arrived and been applied.
		waitFor(() -> text(page, R.id.homepage_per).length() > 0);
		return page;
	}

	/** The names FollowerListActivity shows: flag 1 whom the user follows, 0 the fans. */
	private List<String> names(int userId, int flag) {
		Intent intent = new Intent(mContext, FollowerListActivity.class).putExtra("userId", userId).putExtra("flag", flag);
		FollowerListActivity list = Robolectric.buildActivity(FollowerListActivity.class, intent).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.followerlistview);
		List<String> names = new ArrayList<String>();
		try {
			// The list ends either with an adapter or with the no-data view; without an adapter an
			// empty list is returned.
			waitFor(() -> rows.getAdapter() != null || list.findViewById(R.id.loading_no_data).getVisibility() == View.VISIBLE);
		} catch (InterruptedException e) {
			// Rethrown unchecked because this helper is called inside waitFor lambdas.
			throw new RuntimeException(e);
		}
		for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++)
			names.add(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.user_listview_item_user_name)).getText().toString());
		return names;
	}

	private static void find(View v, List<UserListViewItem> found) {
		// Only cards that are shown are collected, searching the whole view tree.
		if (v instanceof UserListViewItem && v.isShown())
			found.add((UserListViewItem) v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				find(((ViewGroup) v).getChildAt(i), found);
	}

	private static String nameOf(UserListViewItem card) {
		return ((TextView) card.findViewById(R.id.user_listview_item_user_name)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String today() {
		// Same yyyy-MM-dd form as the stored check-in date, in the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

}
