/*
 * Exercises the course entry points under Robolectric. These are deep links routed by
 * BeforeMainActivity, the paged course list, and course pages for live (type 1) and one-to-one
 * (type 2) courses. The tests also cover booking and entering a class, paying, sharing and
 * contacting support. Before each test the server starts and user 3 signs in. Expected values come
 * from the same server endpoints the screens use, so assertions follow the data rather than fixed
 * text. Screens load asynchronously, so checks follow waitFor.
 */
package com.cyvatix.base.ui.course;

import static com.sydanex.project.TestServer.server;
import static com.sydanex.project.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyvatix.base.R;
import com.cyvatix.base.response.OnlineCourseResponse;
import com.cyvatix.base.thirdparty.taldelor.ClassLiveActivity;
import com.cyvatix.base.ui.BeforeMainActivity;
import com.cyvatix.base.ui.CourseListActivity;
import com.cyvatix.base.ui.practise.UserAnswerDetailActivity;
import com.cyvatix.base.widget.MyViewPager;
import com.sydanex.project.TestServer;
import com.sydanex.project.ui.MainActivity;
import com.sydanex.project.ui.common.MySharePlatformatActivity;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 61-68 (deep link, course lists and pages, booking, sign-up, sharing, customer service), as 小林 (3) unless said. */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {
	@Before
	public void signIn() throws Exception {
		TestServer.start();
		// Signs in as user 3, whose id appears in the server queries and share links below.
		TestServer.signIn("lin@taotao.test", "lin123");
	}

	/** Replies still on their way would reach the next test's page (the shared listener, "showppts"): let them land here. */
	@After
	public void settle() throws InterruptedException {
		TestServer.settle();
	}

	@Test
	public void job61_openADeepLink() throws Exception {
		// The Intent the router produces is opened for real, and the page must then show the
		// course's title.
		Intent next = route("taotao://onlinecourse//1");
		CourseDetailActivity page = Robolectric.buildActivity(CourseDetailActivity.class, next).setup().get();
		String title = course(1).getString("Title");
		waitFor(() -> find(page, title) != null);
		assertEquals(title, text(page, R.id.course_title));
	}

	@Test
	public void rule_deepLinkRoutes() throws Exception {
		// The number after the last "//" becomes courseId. An online course link also sets type 1.
		Intent live = route("taotao://onlinecourse//12");
		assertEquals(12, live.getIntExtra("courseId", 0));
		assertEquals(1, live.getIntExtra("type", 0));
		// An examed link opens the course page with type 2.
		Intent paid = route("taotao://examed//9");
		assertEquals(CourseDetailActivity.class.getName(), paid.getComponent().getClassName());
		assertEquals(2, paid.getIntExtra("type", 0));
		// A recorded course link carries its id as "Id", not "courseId".
		assertEquals(4, route("taotao://recordcourse//4").getIntExtra("Id", 0));
		Intent review = route("taotao://review//15");
		assertEquals(UserAnswerDetailActivity.class.getName(), review.getComponent().getClassName());
		assertEquals(15, review.getIntExtra("answerId", 0));
		// Without any link the main screen opens. A post link starts nothing at all.
		assertEquals(MainActivity.class.getName(), route(null).getComponent().getClassName());
		assertNull(route("taotao://post//3"));
		// a link with one "//" or a last part that is no number: the main screen
		assertEquals(MainActivity.class.getName(), route("taotao://onlinecourse").getComponent().getClassName());
		assertEquals(MainActivity.class.getName(), route("taotao://onlinecourse//abc").getComponent().getClassName());
	}

	@Test
	public void job63_browseACourseType() throws Exception {
		// The first page of up to 8 courses of type 5, read directly for comparison.
		JSONArray courses = server("course/getCourses?courseType=5&pageId=1&pageSize=8&userId=3").getJSONArray("CommonCourses");
		CourseListActivity page = Robolectric.buildActivity(CourseListActivity.class, new Intent().putExtra("courseType", 5)).setup().get();
		ListView list = (ListView) page.findViewById(R.id.lv_course_listview);
		// The adapter has two rows besides the courses: one before them and the footer after. With
		// 8 courses the count is 10, and position 2 shows course index 1.
		waitFor(() -> list.getAdapter().getCount() - 2 == courses.size());
		// The title for course type 5 is 线上课.
		assertEquals("线上课", ((TextView) page.findViewById(R.id.topbar_center_title)).getText().toString());
		assertEquals(courses.size(), list.getAdapter().getCount() - 2);
		View row = list.getAdapter().getView(2, null, list);
		assertEquals(courses.getJSONObject(1).getString("Title"), text(row, R.id.courselist_item_course_title));
		row.performClick();
		Intent detail = shadowOf(page).getNextStartedActivity();
		assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(courses.getJSONObject(1).getIntValue("Id"), detail.getIntExtra("courseId", 0));
		// The list opens the course page with the id of the tapped course.
		assertEquals(2, detail.getIntExtra("type", 0)); // a course to buy: the one-to-one page
	}

	@Test
	public void rule_courseListPaging() throws Exception {
		int count = server("course/getCourses?courseType=1&pageId=1&pageSize=8&userId=3").getJSONArray("CommonCourses").size();
		CourseListActivity page = Robolectric.buildActivity(CourseListActivity.class, new Intent().putExtra("courseType", 1)).setup().get();
		ListView list = (ListView) page.findViewById(R.id.lv_course_listview);
		waitFor(() -> list.getAdapter().getCount() - 2 == count);
		// A pull-down empties the rows at once, and the reload then fills them again.
		page.OnPullDown(); // reloads page 1 in place of the rows
		assertEquals(0, list.getAdapter().getCount() - 2);
		waitFor(() -> list.getAdapter().getCount() - 2 == count);
		// A full first page with no further data leaves the footer at 没有更多了.
		assertEquals("没有更多了", footer(list));
		String server = System.getProperty("taotao.server");
		// Binding to port 0 picks a free port. Closing it right away leaves an address that
		// refuses connections.
		ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		closed.close();
		System.setProperty("taotao.server", "http://127.0.0.1:" + closed.getLocalPort() + "/");
		try {
			page.OnPullUp(); // no network: rolled back, the rows stay
			waitFor(() -> "网络出问题，点击重试".equals(footer(list)));
		} finally {
			// Restored in finally, so a timeout in waitFor does not leave later tests pointing at
			// the closed port.
			System.setProperty("taotao.server", server);
		}
		assertEquals("网络出问题，点击重试", footer(list));
		// The failed load must leave pageId at 1, read through reflection since the field is
		// private.
		assertEquals(1, pageId(page));
		assertEquals(count, list.getAdapter().getCount() - 2);
		((ViewGroup) list.getAdapter().getView(count + 1, null, list)).getChildAt(0).performClick(); // retry: page 1 again, not appended
		waitFor(() -> "没有更多了".equals(footer(list)));
		assertEquals(count, list.getAdapter().getCount() - 2);
		page.OnPullUp(); // page 2, which is empty: rolled back
		// An empty page 2 shows 暂无数据 and leaves pageId and the rows unchanged.
		waitFor(() -> "暂无数据".equals(footer(list)));
		assertEquals("暂无数据", footer(list));
		assertEquals(1, pageId(page));
		assertEquals(count, list.getAdapter().getCount() - 2);
	}

	@Test
	public void job64_readALiveCoursePage() throws Exception {
		JSONObject course = course(1);
		CourseDetailActivity page = open(1, 1, true, false);
		// The FitUsers text appears only once the course details have been applied to the page.
		waitFor(() -> find(page, course.getString("FitUsers")) != null);
		assertEquals(course.getString("TeacherName"), text(page, R.id.course_teacher_name));
		// The participants' container holds one view per entry in Users.
		assertEquals(course.getJSONArray("Users").size(), ((ViewGroup) ((ViewGroup) page.findViewById(R.id.coursedetail_parter)).getChildAt(0)).getChildCount());
		assertEquals(course.getJSONArray("RelatedCourses").size(), ((ViewGroup) page.findViewById(R.id.relateCourses)).getChildCount());
		// more than one PPT in an open class: the pager, not the cover
		assertEquals(View.GONE, page.findViewById(R.id.classlive_image).getVisibility());
		// The pager is the first child of the MyViewPager.
		ViewPager ppts = (ViewPager) ((MyViewPager) page.findViewById(R.id.classlive_images_viewpager)).getChildAt(0);
		assertEquals(course.getJSONArray("PPTPath").size(), ppts.getAdapter().getCount());
		// The third catalogue entry (index 2) is shown with the prefix "3. ".
		JSONObject chapter = server("Course/getCourseCatalog?courseId=1&userId=3").getJSONArray("Catalogs").getJSONObject(2);
		waitFor(() -> find(page, "3. " + chapter.getString("Title")) != null); // the catalogue has its own request
		assertNotNull(find(page, "3. " + chapter.getString("Title")));
		// Tapping the tab labelled 评论 loads the comments, and the first comment's content must
		// appear.
		find(page, "评论").performClick();
		String comment = server("Comments/getCommentsById?objectId=1&objectType=4&userId=3").getJSONArray("comments").getJSONObject(0).getString("Content");
		waitFor(() -> find(page, comment) != null);
		assertNotNull(find(page, comment));
	}

	@Test
	public void job65_bookALiveCourseAndEnterItsClass() throws Exception {
		// This test switches to user 8, who has not booked course 2.
		TestServer.signIn("david@taotao.test", "david123");
		CourseDetailActivity page = open(2, 1, true, false);
		TextView button = (TextView) page.findViewById(R.id.startClass);
		// The button gets its click listener only after the page has loaded its state.
		waitFor(button::hasOnClickListeners);
		assertEquals("报名", button.getText().toString());
		button.performClick();
		waitFor(() -> dialog("报名成功"));
		// Booking sets HasBooked to 1 for user 8 and turns the label into 进入课程.
		assertEquals(1, server("Course/getCourseDetailsById?courseId=2&userId=8").getJSONObject("CourseDetail").getIntValue("HasBooked"));
		assertEquals("进入课程", button.getText().toString());
		if (course(2).getIntValue("EnterFlag") == 0) { // unless a class test has let its teacher in
			button.performClick();
			// Entering before the teacher has shows a dialog. The teacher is then let in on the
			// server, and the page is opened again to load the new state.
			assertTrue(dialog("老师还没来哦囧"));
			server("enterCourse?courseId=2&userId=" + course(2).getIntValue("TeacherId"));
			page = open(2, 1, true, false);
		}
		// An effectively final copy of the page for the lambdas below, since page may have been
		// replaced.
		CourseDetailActivity open = page;
		// EnterNums is read before entering; the server must count one more once the entry is
		// recorded.
		int entered = course(2).getIntValue("EnterNums");
		waitFor(() -> "进入课程".equals(text(open, R.id.startClass)));
		open.findViewById(R.id.startClass).performClick();
		Intent room = shadowOf(open).getNextStartedActivity();
		assertEquals(ClassLiveActivity.class.getName(), room.getComponent().getClassName());
		// The room's Intent carries the parsed course reply for course 2.
		assertEquals(2, ((OnlineCourseResponse) room.getSerializableExtra("course")).CourseDetail.Id);
		waitFor(() -> course(2).getIntValue("EnterNums") == entered + 1);
		assertEquals(entered + 1, course(2).getIntValue("EnterNums"));
		// a finished class
		CourseDetailActivity ended = open(3, 1, true, false);
		waitFor(() -> "课程结束".equals(text(ended, R.id.startClass)));
		ended.findViewById(R.id.startClass).performClick();
		assertNull(shadowOf(ended).getNextStartedActivity());
	}

	@Test
	public void job66_signUpOrSeeTheTimetable() throws Exception {
		JSONObject bought = course(7);
		// Course 7 was bought by user 3 and is opened with fromUser true. Its button offers 查看课表
		// instead of sign-up.
		CourseDetailActivity mine = open(7, 2, true, true);
		waitFor(() -> "查看课表".equals(text(mine, R.id.baoming)));
		assertEquals(bought.getString("Title"), text(mine, R.id.course_title));
		mine.findViewById(R.id.baoming).performClick();
		Intent times = shadowOf(mine).getNextStartedActivity();
		// The timetable Intent carries the teacher contact from the course details. The timetable
		// then shows one row per lesson.
		assertEquals(bought.getString("Teacher_QQ"), times.getStringExtra("teacherqq"));
		One2OneCourseTimeActivity timetable = Robolectric.buildActivity(One2OneCourseTimeActivity.class, times).setup().get();
		JSONArray lessons = server("Course/getOne2OneCourseTime?courseId=7&userId=3").getJSONArray("CourseTimes");
		ListView list = (ListView) timetable.findViewById(R.id.course_time_list);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(lessons.size(), list.getAdapter().getCount());
		assertNotNull(find(list.getAdapter().getView(0, null, list), lessons.getJSONObject(0).getString("Title")));

		JSONObject other = course(8);
		CourseDetailActivity page = open(8, 2, true, false);
		// Course 8 is not bought yet: the bottom area appears with 报名.
		waitFor(() -> page.findViewById(R.id.one2onebottomArea).getVisibility() == View.VISIBLE);
		assertEquals("报名", text(page, R.id.baoming));
		page.findViewById(R.id.baoming).performClick();
		// Payment is started for a result, with courseId 8 and the course's Price.
		ShadowActivity.IntentForResult pay = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(One2OneCourseBaoMingActivity.class.getName(), pay.intent.getComponent().getClassName());
		assertEquals(8, pay.intent.getIntExtra("courseId", 0));
		assertEquals(other.getString("Price"), pay.intent.getStringExtra("price"));
		// A RESULT_OK reply must show 支付成功 and change the label to 再次报名.
		shadowOf(page).receiveResult(pay.intent, Activity.RESULT_OK, null);
		assertTrue(dialog("支付成功"));
		assertEquals("再次报名", text(page, R.id.baoming));
	}

	@Test
	public void job67_shareACourse() throws Exception {
		CourseDetailActivity live = open(1, 1, true, false);
		waitFor(() -> "进入课程".equals(text(live, R.id.startClass)));
		live.findViewById(R.id.fenxiang).performClick();
		// The live course's share screen is started for a result. Its text contains the title, and
		// its link names course 1 and user 3.
		Intent share = shadowOf(live).getNextStartedActivityForResult().intent;
		assertEquals(MySharePlatformatActivity.class.getName(), share.getComponent().getClassName());
		assertTrue(share.getStringExtra("content").contains(course(1).getString("Title")));
		assertTrue(share.getStringExtra("clickUrl").contains("retrospect_course.html?courseid=1&fromuserid=3"));
		CourseDetailActivity paid = open(7, 2, true, false);
		waitFor(() -> paid.findViewById(R.id.one2onebottomArea).getVisibility() == View.VISIBLE);
		paid.findViewById(R.id.fenxiang).performClick();
		// The paid course's share uses a plain start and passes the title separately.
		share = shadowOf(paid).getNextStartedActivity();
		assertEquals(course(7).getString("Title"), share.getStringExtra("title"));
		assertTrue(share.getStringExtra("clickUrl").contains("courseid=7&fromuserid=3"));
		// A page opened without the course extra keeps the share button INVISIBLE.
		assertEquals(View.INVISIBLE, open(1, 1, false, false).findViewById(R.id.fenxiang).getVisibility());
	}

	@Test
	public void job68_contactCustomerService() throws Exception {
		CourseDetailActivity page = open(8, 2, true, false);
		waitFor(() -> page.findViewById(R.id.one2onebottomArea).getVisibility() == View.VISIBLE);
		// The consult button shows the contact layout; it is opened again before each choice
		// below.
		page.findViewById(R.id.zixun2).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.kefu_layout).getVisibility());
		page.findViewById(R.id.coursedetail_kefu_phone).performClick();
		Dialog asked = ShadowDialog.getLatestDialog();
		// The phone choice asks for confirmation. Answering 是 starts an ACTION_CALL to the support
		// number.
		find(asked.getWindow().getDecorView(), "是").performClick();
		Intent call = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:4000000000"), call.getData());
		page.findViewById(R.id.zixun2).performClick();
		page.findViewById(R.id.coursedetail_kefu_qq).performClick();
		Intent qq = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, qq.getAction());
		// The chat choice opens an ACTION_VIEW link that ends with the course's Kefu_QQ value.
		assertTrue(qq.getDataString().endsWith("uin=" + course(8).getString("Kefu_QQ")));
		// no QQ app on the device: nothing opens, the page stays
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		page.findViewById(R.id.zixun2).performClick();
		page.findViewById(R.id.coursedetail_kefu_qq).performClick();
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	/** BeforeMainActivity opened by a link; the screen it starts (null: none). It always finishes. */
	private static Intent route(String link) {
		Intent intent = new Intent();
		if (link != null)
			intent.setData(Uri.parse(link));
		BeforeMainActivity before = Robolectric.buildActivity(BeforeMainActivity.class, intent).setup().get();
		// The router must finish after every link, whether or not it started anything.
		assertTrue(before.isFinishing());
		return shadowOf(before).getNextStartedActivity();
	}

	private static CourseDetailActivity open(int id, int type, boolean withCourse, boolean fromUser) {
		// courseId, type and fromUser always go in. The course extra is added only when asked,
		// converted from the server JSON into a BaseCourseModel.
		Intent intent = new Intent().putExtra("courseId", id).putExtra("type", type).putExtra("fromUser", fromUser);
		if (withCourse)
			intent.putExtra("course", JSON.parseObject(course(id).toJSONString(), com.cyvatix.base.response.model.BaseCourseModel.class));
		return Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
	}

	private static JSONObject course(int id) {
		// The course details as user 3 sees them, read fresh on every call.
		return server("Course/getCourseDetailsById?courseId=" + id + "&userId=3").getJSONObject("CourseDetail");
	}

	private static int pageId(CourseListActivity page) throws Exception {
		Field f = CourseListActivity.class.getDeclaredField("pageId");
		f.setAccessible(true);
		return f.getInt(page);
	}

	private static String footer(ListView list) {
		// The footer is the last adapter row, and its first child is the text it shows.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		return ((TextView) ((ViewGroup) footer).getChildAt(0)).getText().toString();
	}

	private static boolean dialog(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		// True only when the newest dialog is still showing and contains a view with exactly this
		// text.
		return d != null && d.isShowing() && find(d.getWindow().getDecorView(), text) != null;
	}


	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static View find(Activity a, String text) {
		return find(a.getWindow().getDecorView(), text);
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		// Depth-first, parent before children; the first TextView whose text matches exactly is
		// returned, or null when none does.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (find(((ViewGroup) v).getChildAt(i), text) != null)
				return find(((ViewGroup) v).getChildAt(i), text);
		return null;
	}

}
