/*
 * Robolectric tests that drive the app's home screens against the replacement server and check
 * what they show against the server's own replies. Before each test, TestServer.start points the
 * app at the server, which is shared across the JVM. A test builds an activity, clicks its views,
 * then polls with waitFor while idling the main looper, so that replies from background requests
 * reach the screen. The expected values come from request, which asks the server directly through
 * the app's JsonFactory. Preferences and the notice table persist between tests in one sandbox, so
 * tests that read them reset them first.
 */
package com.sydanex.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydanex.project.database.DbManager;
import com.sydanex.project.json.JsonFactory;
import com.sydanex.project.json.response.FollowerResponse;
import com.sydanex.project.json.response.FollowersModel;
import com.sydanex.project.json.response.ForecastModel;
import com.sydanex.project.json.response.HomePageResponse;
import com.sydanex.project.json.response.LoginResponse;
import com.sydanex.project.json.response.NotifyResponse;
import com.sydanex.project.json.response.TeacherCommentsResponse;
import com.sydanex.project.json.response.ToeflModel;
import com.sydanex.project.json.response.ToeflResponse;
import com.sydanex.project.json.response.model.AdvertModel;
import com.sydanex.project.model.NoticeDbModel;
import com.sydanex.project.pullrefresh.PullToRefreshGridView;
import com.sydanex.project.ui.ForecastListActivity;
import com.sydanex.project.ui.ForecastToeflListActivity;
import com.sydanex.project.ui.GoodToeflActivity;
import com.sydanex.project.ui.MainActivity;
import com.sydanex.project.ui.ToeflFragment;
import com.sydanex.project.ui.ToeflListActivity;
import com.sydanex.project.ui.UserFragment2;
import com.sydanex.project.ui.WebActivity;
import com.sydanex.project.ui.ZoomFragment_New;
import com.sydanex.project.ui.practise.ToeflDetailsActivity;
import com.sydanex.project.ui.user.HomePageActivity;
import com.sydanex.project.ui.zoom.PostDetailsActivity;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1–10 and 57 (tabs, the home tab, the question lists, study time), then the back-twice and paging rules. */
@RunWith(RobolectricTestRunner.class)
public class ShellHomeJobsTest {

	/**
	 * The app's shared preferences singleton. Tests write keys here before a screen is built, so
	 * that screen starts from a known value.
	 */
	private static final MySharedPreferences CACHE = MySharedPreferences.mMySharedPreferences;

	@Before
	public void start() throws Exception {
		// Reuses the server already started in this JVM, whose URL is kept in a system property,
		// and sets taotao.server again so that every request in this test reaches it.
		TestServer.start();
	}

	@Test
	public void job1_tabs() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(tabClick(main, R.id.zoom_layout) instanceof ZoomFragment_New);
		assertTrue(tabClick(main, R.id.userinfo_layout) instanceof UserFragment2);
		Object home = tabClick(main, R.id.vocabulary_layout);
		assertTrue(home instanceof ToeflFragment);
		// This is an identity check: pressing the home tab a second time must put a different
		// fragment instance in R.id.content.
		assertTrue("each tap makes a new fragment", tabClick(main, R.id.vocabulary_layout) != home);
	}

	@Test
	public void job2_homeDashboard() throws Exception {
		// The expected badges are the server count minus the cached count. With Part1Nums cached
		// as 1 and a server count of 5, the old-question badge must read "4". With Part2Nums
		// cached as 0, the TPO badge equals the server count.
		CACHE.putInt("Part1Nums", 1);
		CACHE.putInt("Part2Nums", 0);
		MainActivity main = home();
		HomePageResponse data = homeData();
		assertEquals(String.valueOf(data.Part1Nums - 1), text(main.findViewById(R.id.home_toefl_old), R.id.myicon_numstips));
		assertEquals(String.valueOf(data.Part2Nums), text(main.findViewById(R.id.home_toefl_tpo), R.id.myicon_numstips));
		List<String> hot = new ArrayList<String>();
		for (ToeflModel t : data.getHotToefls())
			hot.add(t.Title.split("-")[0]);
		assertTrue(hot.contains(text(main.findViewById(R.id.myToefl2x2_hot), R.id.toefl_title)));
		// pull to refresh loads the home page again and the answers from page 1
		ViewGroup answers = main.findViewById(R.id.homepage_toeflUploadlistView);
		// The list is grown past one page first, so the refresh below can be seen to cut it back
		// to 8.
		main.findViewById(R.id.homepage_loadmore).performClick();
		waitFor(() -> answers.getChildCount() > 8);
		View scroll = main.findViewById(R.id.scorall);
		long t = SystemClock.uptimeMillis();
		// This simulates a downward drag. It presses at y=100, makes ten moves of 30 px each 500
		// ms apart, and releases at y=400 after 6 s, a pull of 300 px in all.
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
		for (int i = 1; i <= 10; i++)
			scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 500, MotionEvent.ACTION_MOVE, 50, 100 + 30 * i, 0));
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 6000, MotionEvent.ACTION_UP, 50, 400, 0));
		waitFor(() -> answers.getChildCount() == 8);
	}

	@Test
	public void job3_everyonesAnswers() throws Exception {
		LoginResponse lin = TestServer.signIn("lin@taotao.test", "lin123");
		MainActivity main = home();
		ViewGroup answers = main.findViewById(R.id.homepage_toeflUploadlistView);
		answersTab(main, R.id.mySelectedNavigation_Hotest);
		// The Hotest tab must be sorted by likes plus comments, not rising from any row to the
		// next.
		for (int i = 1; i < answers.getChildCount(); i++)
			assertTrue(score(answers.getChildAt(i - 1)) >= score(answers.getChildAt(i)));
		FollowerResponse follows = (FollowerResponse) request("Forum/getFollowers?flag=1&userId=" + lin.Id, 27);
		List<String> followed = new ArrayList<String>();
		for (Object f : follows.getFollowers())
			followed.add(((FollowersModel) f).userName);
		answersTab(main, R.id.mySelectedNavigation_Attention);
		// Every row on the Attention tab must belong to a user in lin's follower list from the
		// server.
		for (int i = 0; i < answers.getChildCount(); i++)
			assertTrue(followed.contains(text(answers.getChildAt(i), R.id.toefl_upload_item_username)));
		answersTab(main, R.id.mySelectedNavigation_Newest);
		assertEquals(8, answers.getChildCount());
		// Each row is identified by user name plus record time. After load more, the first 8
		// entries must be unchanged, so the new rows are appended rather than replacing the page.
		List<String> firstPage = names(answers);
		main.findViewById(R.id.homepage_loadmore).performClick();
		waitFor(() -> answers.getChildCount() > 8);
		assertEquals(firstPage, names(answers).subList(0, 8));
	}

	@Test
	public void job4_newReplyAndNoticeBadges() throws Exception {
		// Both the cached reply count and the notice table are cleared, so the counts checked
		// below can only come from this run.
		CACHE.putInt("TeacherReplys", 0);
		// the database and these prefs outlive a test in the same sandbox
		DbManager.getDbManager(MyApplication.mApplicationContext).delete(NoticeDbModel.TABLE_NAME, null, null);
		LoginResponse lin = TestServer.signIn("lin@taotao.test", "lin123");
		MainActivity main = home();
		// Waits until the home screen has set both flags, one in the "new_notice" preferences and
		// one in the "new_reply" preferences.
		waitFor(() -> main.getSharedPreferences("new_notice", 0).getBoolean("notice", false)
				&& main.getSharedPreferences("new_reply", 0).getBoolean("reply", false));
		assertEquals(View.VISIBLE, main.findViewById(R.id.teacher_reply_notice).getVisibility());
		// After the home screen loads, the cached TeacherReplys must equal the number of teacher
		// replies the server holds for lin.
		assertEquals(((TeacherCommentsResponse) request("user/getTeacherReplysByUserId?userId=" + lin.Id, 12))
				.getTeacherComments().size(), CACHE.getInt("TeacherReplys"));
		assertEquals(((NotifyResponse) request("more/getNotifies", 13)).getNotifies().size(),
				new NoticeDbModel().getNotifys().size());
		tabClick(main, R.id.userinfo_layout);
		// Opening the user tab hides the badge as INVISIBLE, not GONE, so it keeps its place in
		// the layout.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.teacher_reply_notice).getVisibility());
	}

	@Test
	public void job5_practisedQuestionsMarked() throws Exception {
		// Clearing ToeflIds means the wait below passes only once the home screen has written the
		// list again.
		CACHE.putString("ToeflIds", null);
		TestServer.signIn("lin@taotao.test", "lin123");
		home();
		waitFor(() -> CACHE.getString("ToeflIds") != null);
		// The practised question ids are stored as one string joined by "-".
		List<String> learned = Arrays.asList(CACHE.getString("ToeflIds").split("-"));
		GridView grid = grid(open(GoodToeflActivity.class, new Intent().putExtra("partId", 1)), R.id.old_toefl_list_gridview);
		waitFor(() -> grid.getCount() > 0);
		int marked = 0;
		for (int i = 0; i < grid.getCount(); i++) {
			boolean practised = learned.contains(String.valueOf(((ToeflModel) grid.getItemAtPosition(i)).Id));
			// getView with a null convertView builds a fresh row, so its label can be read without
			// the row being laid out.
			String shown = text(grid.getAdapter().getView(i, null, grid), R.id.toefl_viewNums);
			assertEquals(practised, shown.equals("已练"));
			marked += practised ? 1 : 0;
		}
		// Requiring at least one marked and one unmarked question stops the loop above from
		// passing vacuously.
		assertTrue(marked > 0 && marked < grid.getCount());
	}

	@Test
	public void job6_advertsOpenTheirScreens() throws Exception {
		MainActivity main = home();
		List<AdvertModel> ads = homeData().getAdverts();
		// Advert k is the fragment field "advert"+k and matches ads.get(k - 1): the first opens a
		// forecast, the second a post, the third a web page.
		Intent forecast = advertClick(main, 1);
		assertEquals(ForecastToeflListActivity.class.getName(), forecast.getComponent().getClassName());
		assertEquals(ads.get(0).ObjectId, forecast.getIntExtra("forecastId", 0));
		assertEquals(ads.get(0).Title, forecast.getStringExtra("typeName"));
		Intent post = advertClick(main, 2);
		assertEquals(PostDetailsActivity.class.getName(), post.getComponent().getClassName());
		assertEquals(ads.get(1).ObjectId, post.getIntExtra("postId", 0));
		Intent web = advertClick(main, 3);
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(ads.get(2).Url, web.getStringExtra("url"));
		assertEquals(ads.get(2).Title, web.getStringExtra("title"));
	}

	@Test
	public void job7_forecasts() throws Exception {
		MainActivity main = home();
		main.findViewById(R.id.home_toefl_forcast).performClick();
		Intent toForecasts = next(main);
		assertEquals(ForecastListActivity.class.getName(), toForecasts.getComponent().getClassName());
		ForecastListActivity forecasts = Robolectric.buildActivity(ForecastListActivity.class, toForecasts).setup().get();
		ListView list = forecasts.findViewById(R.id.prognosis_list);
		waitFor(() -> list.getCount() > 1);
		ForecastModel second = (ForecastModel) list.getItemAtPosition(1);
		// Clicks the second forecast (position 1) and sends its freshly built row as the clicked
		// view.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		Intent toQuestions = next(forecasts);
		assertEquals(second.Id, toQuestions.getIntExtra("forecastId", 0));
		ForecastToeflListActivity questions = open(ForecastToeflListActivity.class, toQuestions);
		assertEquals(second.Title, text(questions.getWindow().getDecorView(), R.id.topbar_center_title));
		GridView grid = grid(questions, R.id.vocabulary_gridview);
		waitFor(() -> grid.getCount() > 0);
		// The test pins the question ids that the seed data holds for the second forecast, in this
		// order.
		assertEquals(Arrays.asList(10, 11, 12), ids(grid));
	}

	@Test
	public void job8_partsBySortAndTopic() throws Exception {
		MainActivity main = home();
		main.findViewById(R.id.home_toefl_old).performClick();
		Intent toPart = next(main);
		assertEquals(1, toPart.getIntExtra("partId", 0));
		GoodToeflActivity part = open(GoodToeflActivity.class, toPart);
		GridView grid = grid(part, R.id.old_toefl_list_gridview);
		// The first page of part 1 holds 8 questions, and each of them must belong to part 1.
		waitFor(() -> grid.getCount() == 8);
		for (int i = 0; i < grid.getCount(); i++)
			assertEquals(1, ((ToeflModel) grid.getItemAtPosition(i)).PartId);
		// Picking this row of the exam-year panel must order the list by view count, falling.
		choose(part, grid, R.id.old_toefl_list_select_examyear_text, "高频");
		for (int i = 1; i < grid.getCount(); i++)
			assertTrue(((ToeflModel) grid.getItemAtPosition(i - 1)).ViewNums >= ((ToeflModel) grid.getItemAtPosition(i)).ViewNums);
		choose(part, grid, R.id.old_toefl_list_select_type_text, "家乡住所");
		// Only the set of ids is checked here, so they are sorted before comparing.
		assertEquals(Arrays.asList(3, 4, 8), sorted(ids(grid)));
	}

	@Test
	public void job9_pastPapers() throws Exception {
		ToeflListActivity papers = open(ToeflListActivity.class, new Intent().putExtra("typeId", -1)
				.putExtra("kindId", 1).putExtra("typeName", "历年真题"));
		assertEquals("历年真题", text(papers.getWindow().getDecorView(), R.id.topbar_center_title));
		GridView grid = grid(papers, R.id.toefl_list_gridview);
		waitFor(() -> grid.getCount() == 8);
		// A new list is detected by adapter identity: each reload is waited for until the grid
		// holds a different adapter object.
		Object firstList = grid.getAdapter();
		papers.findViewById(R.id.type_hot).performClick();
		waitFor(() -> grid.getAdapter() != firstList);
		for (int i = 1; i < grid.getCount(); i++)
			assertTrue(((ToeflModel) grid.getItemAtPosition(i - 1)).ViewNums >= ((ToeflModel) grid.getItemAtPosition(i)).ViewNums);
		Object hotList = grid.getAdapter();
		papers.findViewById(R.id.select_type2).performClick();
		waitFor(() -> grid.getAdapter() != hotList);
		// After choosing the second type, every question shown must be of part 2.
		for (int i = 0; i < grid.getCount(); i++)
			assertEquals(2, ((ToeflModel) grid.getItemAtPosition(i)).PartId);
	}

	@Test
	public void job10_openQuestion() throws Exception {
		GoodToeflActivity part = open(GoodToeflActivity.class, new Intent().putExtra("partId", 2));
		GridView grid = grid(part, R.id.old_toefl_list_gridview);
		waitFor(() -> grid.getCount() > 0);
		ToeflModel q = (ToeflModel) grid.getItemAtPosition(0);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent toDetails = next(part);
		assertEquals(ToeflDetailsActivity.class.getName(), toDetails.getComponent().getClassName());
		assertEquals(q.Id, toDetails.getIntExtra("toeflId", 0));
		assertEquals(q.Title, toDetails.getStringExtra("title"));
		assertEquals(2, toDetails.getIntExtra("typeId", 0));
		// Opening a question must add one to its view count on the server. The test polls page 1
		// of part 2 until its first question shows q.ViewNums + 1.
		waitFor(() -> ((ToeflModel) ((ToeflResponse) request("Toefl/getIeltsList?partId=2&pageId=1&pageSize=8", 45))
				.getToefls().get(0)).ViewNums == q.ViewNums + 1);
	}

	@Test
	public void job57_studyTimeCounted() throws Exception {
		// System.nanoTime makes the e-mail address unique, so registration doesn't clash with a
		// user left by an earlier run.
		LoginResponse user = (LoginResponse) request("user/register?userName=study&gender=m&password=p1&email=study"
				+ System.nanoTime() + "@taotao.test", 18);
		UserInfo.getIns().saveUserInfo(user, MyApplication.mApplicationContext, "Email");
		ToeflDetailsActivity details = open(ToeflDetailsActivity.class, new Intent().putExtra("toeflId", 1).putExtra("typeId", 1));
		// Staying 2.5 s on the question screen means at least 2 whole seconds are counted, which
		// the pattern [2-9] below accepts.
		Thread.sleep(2500);
		details.onBackPressed();
		HomePageActivity page = open(HomePageActivity.class, new Intent().putExtra("userId", user.Id));
		TextView today = page.findViewById(R.id.homepage_today_study_time);
		waitFor(() -> today.getText().toString().matches("今日学习了[2-9]秒."));
		// Strips every non-digit, so "今日学习了3秒." gives "3". For a newly registered user, the total
		// must equal today's figure.
		String seconds = today.getText().toString().replaceAll("\\D", "");
		assertEquals("已累计学习" + seconds + "秒.", ((TextView) page.findViewById(R.id.homepage_study_time)).getText().toString());
	}

	@Test
	public void backTwiceWithinOneAndAHalfSecondsExits() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// The 1600 ms pause is longer than the 1.5 s window, so the next press counts as a first
		// press again and only hints.
		Thread.sleep(1600);
		main.onBackPressed();
		assertEquals("a press after the window only hints again", 2, ShadowToast.shownToastCount());
		assertFalse(main.isFinishing());
		SecurityManager before = System.getSecurityManager();
		// This manager allows every permission, so it can be replaced again in the finally block.
		// It turns System.exit into a SecurityException that carries the status, so the test
		// survives the exit call and can check that the status is 0.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.onBackPressed();
			fail("a second press within 1.5 s exits");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		// The activity must be finishing once the exit path has run.
		assertTrue(main.isFinishing());
	}

	@Test
	@Config(qualifiers = "h2000dp")
	public void loadMoreAsksTheNextPageAndAppends() throws Exception {
		GoodToeflActivity part = open(GoodToeflActivity.class, new Intent().putExtra("partId", 1));
		PullToRefreshGridView pull = part.findViewById(R.id.old_toefl_list_gridview);
		GridView grid = pull.getRefreshableView();
		waitFor(() -> grid.getCount() == 8);
		List<Integer> firstPage = ids(grid);
		// Reporting an idle scroll state straight to the pull view stands in for the user
		// scrolling to the end, which asks for page 2.
		pull.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> grid.getCount() > 8);
		assertEquals(firstPage, ids(grid).subList(0, 8));
		int count = grid.getCount();
		// A second idle report asks for page 3. The test expects the app's own toast, found by its
		// R.id.message view, and a grid that keeps its count.
		pull.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> ShadowToast.getLatestToast() != null && "没有更多题目".equals(text(ShadowToast.getLatestToast().getView(), R.id.message)));
		assertEquals(count, grid.getCount());
	}

	// ---- helpers

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// The loop runs up to 200 rounds of 50 ms, about 10 s in all. Sleeping lets request
		// threads reach the server, and idling advances the main looper so that posted replies and
		// delayed tasks run. Unlike TestServer.waitFor, a timeout here fails the test.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
		assertTrue(done.getAsBoolean());
	}

	/** The launcher with the home tab's first answers shown. */
	private static MainActivity home() throws InterruptedException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup answers = main.findViewById(R.id.homepage_toeflUploadlistView);
		// The home screen counts as ready once the answers list has at least one row.
		waitFor(() -> answers.getChildCount() > 0);
		return main;
	}

	private static Object request(String path, int code) {
		// Joins taotao.server with the path and hands the caller's code to getData. The result is
		// returned as a plain Object, and each caller casts it to the response type it expects.
		return JsonFactory.getNewFactory(MyApplication.mApplicationContext)
				.getData(System.getProperty("taotao.server") + path, null, code);
	}

	private static HomePageResponse homeData() {
		return (HomePageResponse) request("Toefl/HomePage?userId=-1", 3);
	}

	private static <T extends Activity> T open(Class<T> screen, Intent extras) {
		// setClass turns the given intent into an explicit one for screen and keeps the extras
		// already put on it.
		return Robolectric.buildActivity(screen, extras.setClass(MyApplication.mApplicationContext, screen)).setup().get();
	}

	private static Intent next(Activity from) {
		// getNextStartedActivity removes the intent it returns, so each call gives the next
		// activity started from this one.
		return Shadows.shadowOf(from).getNextStartedActivity();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static Object tabClick(MainActivity main, int tab) {
		main.findViewById(tab).performClick();
		// Idling runs the fragment transaction posted by the click, so the new fragment is in
		// R.id.content when it is looked up.
		ShadowLooper.idleMainLooper();
		return main.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	/** Picks a tab of the answers list and waits for its reply to replace the rows. */
	private static void answersTab(MainActivity main, int tab) throws InterruptedException {
		ViewGroup answers = main.findViewById(R.id.homepage_toeflUploadlistView);
		// The first row before the click is kept so that a changed first row marks the new reply.
		// If the list was empty, before is null and any row counts as new.
		View before = answers.getChildAt(0);
		main.findViewById(tab).performClick();
		waitFor(() -> answers.getChildCount() > 0 && answers.getChildAt(0) != before);
	}

	private static List<String> names(ViewGroup answers) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < answers.getChildCount(); i++)
			names.add(text(answers.getChildAt(i), R.id.toefl_upload_item_username) + text(answers.getChildAt(i), R.id.myrecordplay_time));
		return names;
	}

	private static int score(View row) {
		// Integer.parseInt throws if either count label is not a plain whole number, which makes
		// the calling test fail.
		return Integer.parseInt(text(row, R.id.commentandlike_zan_nums)) + Integer.parseInt(text(row, R.id.commentandlike_comment_nums));
	}

	private static Intent advertClick(MainActivity main, int k) throws Exception {
		Object fragment = main.getSupportFragmentManager().findFragmentById(R.id.content);
		// The advert views are private fields of ToeflFragment, so reflection reads them from the
		// fragment now shown.
		java.lang.reflect.Field advert = ToeflFragment.class.getDeclaredField("advert" + k);
		advert.setAccessible(true);
		((View) advert.get(fragment)).performClick();
		return next(main);
	}

	private static GridView grid(Activity screen, int id) {
		// The layout id names the PullToRefreshGridView wrapper, and the GridView holding the
		// items is taken from inside it.
		return ((PullToRefreshGridView) screen.findViewById(id)).getRefreshableView();
	}

	private static List<Integer> ids(GridView grid) {
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < grid.getCount(); i++)
			ids.add(((ToeflModel) grid.getItemAtPosition(i)).Id);
		return ids;
	}

	private static List<Integer> sorted(List<Integer> ids) {
		// Sorts in place in natural order. This is safe because ids always returns a fresh list.
		ids.sort(null);
		return ids;
	}

	/** Opens a select panel of GoodToeflActivity, picks the row named name and waits for the new list. */
	private static void choose(Activity screen, GridView grid, int button, String name) throws InterruptedException {
		Object before = grid.getAdapter();
		screen.findViewById(button).performClick();
		ViewGroup rows = screen.findViewById(R.id.old_toefl_list_MySelectListView);
		// Clicks every row whose name matches. If none does, the adapter never changes and waitFor
		// fails after its time limit.
		for (int i = 0; i < rows.getChildCount(); i++)
			if (name.equals(text(rows.getChildAt(i), R.id.my_select_item_name)))
				rows.getChildAt(i).performClick();
		waitFor(() -> grid.getAdapter() != before);
	}
}
