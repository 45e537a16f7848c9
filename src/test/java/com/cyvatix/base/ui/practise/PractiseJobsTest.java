/*
 * Runs the practice screens under Robolectric against the test server: the practice home, a tag's
 * question pager, single question pages, the tag's question list, the user's own answers, actions
 * on answers, and invitations to review. Each test first reads its expected values from the
 * endpoints the screens call. It then opens a screen, waits for asynchronous replies with waitFor,
 * clicks, and checks either the shown text or the next intent the application started. Started
 * activities are not launched for real: to follow a flow, the test builds the next activity from
 * the captured intent and feeds results back with receiveResult. Shared helpers unwrap list
 * adapters, reach pager pages and read TextViews.
 */
package com.cyvatix.base.ui.practise;

import static com.sydanex.project.TestServer.resetToasts;
import static com.sydanex.project.TestServer.server;
import static com.sydanex.project.TestServer.toast;
import static com.sydanex.project.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyvatix.base.R;
import com.cyvatix.base.ui.MarkingAndCommentActivity;
import com.cyvatix.base.ui.exam.PayActivity;
import com.cyvatix.base.ui.user.MeActivity;
import com.sydanex.project.TestServer;
import com.sydanex.project.json.response.ToeflModel;
import com.sydanex.project.ui.ForecastListActivity;
import com.sydanex.project.ui.ToeflListActivity;
import com.sydanex.project.ui.customView.MyMediaPlayer;
import com.sydanex.project.ui.practise.AnswerJobsTest;
import com.sydanex.project.ui.practise.PrepareActivity;
import com.sydanex.project.ui.practise.RecordUploadActivity;
import com.sydanex.project.ui.practise.ToeflDetailsActivity;
import com.sydanex.project.utils.FileUtil;

import java.io.File;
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
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Jobs 80-87 (practice by tag, answers, invites to review), signed in as the seed's student 小林 (3). */
@RunWith(RobolectricTestRunner.class)
public class PractiseJobsTest {
	/**
	 * openTag waits for a title ending in /3, which relies on this tag holding three questions.
	 */
	private static final String TAG = "工作学习"; // questions 1, 2, 9

	@Before
	public void signIn() throws Exception {
		TestServer.start();
		TestServer.signIn("lin@taotao.test", "lin123");
		resetToasts();
	}

	/** Replies still on their way would reach the next test's screens (a page's "addFragment"): let them land here. */
	@After
	public void settle() throws InterruptedException {
		TestServer.settle();
		// Also clears any ShadowAudioRecord source a test set up for recording.
		ShadowAudioRecord.clearSource();
	}

	@Test
	public void job80_practiceHome() throws Exception {
		// TipsModel holds the counts shown in the badges of the forecast and subject icons.
		JSONObject tips = server("Toefl/getExerciseHome?userId=3").getJSONObject("TipsModel");
		PractiseActivity home = Robolectric.buildActivity(PractiseActivity.class).setup().get();
		View forcast = home.findViewById(R.id.forcast);
		// The badge becomes visible only once the home request has answered.
		waitFor(() -> forcast.findViewById(R.id.myicon_numstips).getVisibility() == View.VISIBLE);
		assertEquals(tips.getString("ForcastNum"), text(forcast, R.id.myicon_numstips));
		assertEquals(tips.getString("ToeflNum"), text(home.findViewById(R.id.subject), R.id.myicon_numstips));
		ViewPager pager = (ViewPager) home.findViewById(R.id.practise_home_viewpager);
		int page = pager.getCurrentItem();
		// The answers list for the current page is requested with type page+1 and three per page;
		// for example, page 0 asks for type=1.
		JSONArray top = server("Toefl/getWonderfulAnswers?type=" + (page + 1) + "&pageId=1&pageSize=3&userId=3")
				.getJSONArray("Answers");
		ListView list = (ListView) pageView(pager, page).findViewById(R.id.toefl_answer_listview);
		// The ListView wraps its adapter, so rows() compares the wrapped adapter's count, which
		// leaves out header and footer rows.
		waitFor(() -> rows(list).getCount() == top.size());
		for (int i = 0; i < top.size(); i++)
			assertEquals(top.getJSONObject(i).getString("UserName"), text(row(list, i), R.id.answer_username));

		forcast.performClick();
		// Opening the forecast list hides its badge at once, as INVISIBLE, so the layout keeps its
		// space.
		assertEquals(View.INVISIBLE, forcast.findViewById(R.id.myicon_numstips).getVisibility());
		assertEquals(ForecastListActivity.class.getName(), next().getComponent().getClassName());
		home.findViewById(R.id.subject).performClick();
		assertEquals(ToeflListActivity.class.getName(), next().getComponent().getClassName());
		home.findViewById(R.id.answer_loadmore).performClick();
		Intent more = next();
		assertEquals(WonderfulAnswerFragmentActivity.class.getName(), more.getComponent().getClassName());
		// The more-answers screen is told which page the home pager was on.
		assertEquals(page, more.getIntExtra("page", -1));

		// recreated by the system: the answers' pages come back
		ActivityController<PractiseActivity> c = Robolectric.buildActivity(PractiseActivity.class).setup();
		c.recreate();
		ListView again = (ListView) c.get().findViewById(R.id.toefl_answer_listview);
		waitFor(() -> rows(again).getCount() > 0);
		assertTrue(rows(again).getCount() > 0);
	}

	@Test
	public void job81_pageATagsQuestionsAndPractise() throws Exception {
		// Question details are fetched up front. q2's MyAnswerId is looked up again at the end,
		// after the upload has changed it.
		JSONObject q1 = detail(1), q2 = detail(2);
		// Opens question 2 at tag index 2, so the title reads 2/3.
		Activity pager = openTag(2, 2);
		waitFor(() -> "2/3".equals(title(pager)));
		assertEquals("2/3", title(pager));
		assertEquals("答题练习", text(pager, R.id.centerButton)); // 小林 has not answered question 2
		// The left button moves to index 1. The title changes at once, but the center button waits
		// for question 1's detail.
		pager.findViewById(R.id.leftButton).performClick();
		assertEquals("1/3", title(pager));
		waitFor(() -> "我的答案".equals(text(pager, R.id.centerButton))); // once question 1 has come
		assertEquals("我的答案", text(pager, R.id.centerButton)); // the seed's answer 1
		pager.findViewById(R.id.centerButton).performClick();
		Intent mine = next();
		assertEquals(UserAnswerDetailActivity.class.getName(), mine.getComponent().getClassName());
		// On an answered question, the center button opens that answer's detail by MyAnswerId.
		assertEquals(q1.getIntValue("MyAnswerId"), mine.getIntExtra("answerId", 0));
		Activity detail = Robolectric.buildActivity(UserAnswerDetailActivity.class, mine).setup().get();
		waitFor(() -> "小林".equals(text(detail, R.id.answer_detail_username)));
		assertEquals("小林", text(detail, R.id.answer_detail_username));

		// Back on question 2, the center button now starts the prepare screen with the question
		// model and its text.
		pager.findViewById(R.id.rightButton).performClick();
		pager.findViewById(R.id.centerButton).performClick();
		Intent prepare = next();
		assertEquals(PrepareActivity.class.getName(), prepare.getComponent().getClassName());
		assertEquals(2, ((ToeflModel) prepare.getSerializableExtra("toefl")).Id);
		assertEquals(q2.getString("QuesContent"), prepare.getStringExtra("describ"));

		// an answer recorded and uploaded from there is the page's 我的答案 at once
		AnswerJobsTest.hearTone();
		Activity ready = Robolectric.buildActivity(PrepareActivity.class, prepare).setup().get();
		Intent[] started = new Intent[1];
		// The prepare screen starts the recording screen without a click, so the test polls for
		// that intent. The one-element array lets the lambda store it.
		waitFor(() -> (started[0] = shadowOf(ready).getNextStartedActivity()) != null);
		Activity record = Robolectric.buildActivity(RecordUploadActivity.class, started[0]).setup().get();
		record.findViewById(R.id.toefl_record_upload_start).performClick();
		// Recording and upload need more than waitFor's default, so AnswerJobsTest's variant is
		// used with a limit of 20.
		AnswerJobsTest.waitFor(() -> text(record, R.id.toefl_record_upload_uploadOver).contains("完成"), 20);
		record.findViewById(R.id.toefl_record_upload_uploadOver).performClick();
		// Part 3 of the screen appears once recording is over; its upload button sends the answer.
		waitFor(() -> record.findViewById(R.id.toefl_reocrd_upload_part3).getVisibility() == View.VISIBLE);
		record.findViewById(R.id.toefl_record_upload_upload).performClick();
		// The pager, which was never rebuilt, must switch to 我的答案, and its intent must carry the
		// new answer id from the server.
		waitFor(() -> "我的答案".equals(text(pager, R.id.centerButton)));
		assertEquals("我的答案", text(pager, R.id.centerButton));
		pager.findViewById(R.id.centerButton).performClick();
		assertEquals(detail(2).getIntValue("MyAnswerId"), next().getIntExtra("answerId", 0));
	}

	@Test
	public void job82_readAQuestion() throws Exception {
		JSONObject q = detail(1);
		JSONArray answers = server("Toefl/getAnswers?toeflId=1&pageId=1&userId=3").getJSONArray("Answers");
		// The first question related to question 1 within the tag; its Id and TagIndex are checked
		// when it is opened.
		JSONObject related = server("Toefl/getQuesDetailByTag?toeflId=1&forecastId=0&userId=3&tag="
				+ URLEncoder.encode(TAG, "UTF-8")).getJSONArray("RelatedToefl").getJSONObject(0);
		Activity pager = openTag(1, 1);
		View page = pageView((ViewPager) pager.findViewById(R.id.subject_details_viewpager), 0);
		ViewGroup area = (ViewGroup) page.findViewById(R.id.wonderful_answer_area);
		// The answer area fills only after the question's answers arrive.
		waitFor(() -> area.getChildCount() > 0);
		assertEquals(q.getString("QuesContent"), text(page, R.id.subject_details));
		assertEquals(q.getString("SpeakerName"), text(page, R.id.teacher_name));
		// The area shows at most three answers plus one trailing MORE child; for example, five
		// answers give four children and two answers give three.
		assertEquals(Math.min(3, answers.size()) + 1, area.getChildCount());
		assertEquals(answers.getJSONObject(0).getString("UserName"), text(area.getChildAt(0), R.id.answer_username));

		// Every media source reports a duration of 500 and no preparation delay, so the player can
		// start.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		page.findViewById(R.id.teacher_answer_play).performClick();
		waitFor(() -> MyMediaPlayer.getInstance().mPlayer.isPlaying());
		// Playing stores the teacher's audio as 1.mp3 under LOCAL_TEACHER_AUDIO, and the file must
		// not be empty.
		assertTrue(new File(FileUtil.LOCAL_TEACHER_AUDIO, "1.mp3").length() > 0);
		assertTrue(MyMediaPlayer.getInstance().mPlayer.isPlaying());

		page.findViewById(R.id.look_original_answer).performClick();
		Intent original = next();
		assertEquals(ToeflDetailsActivity.class.getName(), original.getComponent().getClassName());
		assertEquals(1, original.getIntExtra("toeflId", 0));
		area.getChildAt(area.getChildCount() - 1).performClick(); // MORE
		Intent more = next();
		assertEquals(WonderfulAnswerActivity.class.getName(), more.getComponent().getClassName());
		Activity all = Robolectric.buildActivity(WonderfulAnswerActivity.class, more).setup().get();
		ListView list = (ListView) all.findViewById(R.id.topbar_xlistview_list);
		waitFor(() -> rows(list).getCount() > 0);
		// The full list shows every answer from page 1, not just the three shown in the area.
		assertEquals(answers.size(), rows(list).getCount());
		((ViewGroup) page.findViewById(R.id.relate_answer_area)).getChildAt(0).performClick();
		Intent other = next();
		assertEquals(related.getIntValue("Id"), other.getIntExtra("subjectId", 0));
		Activity otherPager = Robolectric.buildActivity(SubjectDetailsFragmentActivity.class, other).setup().get();
		String place = related.getIntValue("TagIndex") + "/";
		waitFor(() -> title(otherPager).startsWith(place));
		assertTrue(title(otherPager).startsWith(place));

		// recreated by the system: each page it brings back asks for its own question again
		ActivityController<SubjectDetailsFragmentActivity> c = Robolectric.buildActivity(SubjectDetailsFragmentActivity.class,
				new Intent().putExtra("subjectId", 1).putExtra("tag", TAG).putExtra("currentPage", 1)).setup();
		// Waits for the first load so that there are fragments to restore.
		waitFor(() -> title(c.get()).endsWith("/3"));
		c.recreate();
		List<View> pages = new ArrayList<View>();
		// Fragments restored without a view are left out; every fragment with a view must fill its
		// question text again.
		for (Fragment f : c.get().getSupportFragmentManager().getFragments())
			if (f.getView() != null)
				pages.add(f.getView());
		waitFor(() -> pages.stream().allMatch(v -> text(v, R.id.subject_details).length() > 0));
		assertTrue(pages.stream().allMatch(v -> text(v, R.id.subject_details).length() > 0));
	}

	@Test
	public void job83_pickFromATagsList() throws Exception {
		JSONArray list = server("Toefl/getQuesListByTag?forecastId=0&pageId=1&userId=3&tag="
				+ URLEncoder.encode(TAG, "UTF-8")).getJSONArray("QuesModelList");
		Activity pager = openTag(1, 1);
		pager.findViewById(R.id.menu_right).performClick(); // 列表
		// The list is started for a result; the test builds it from the captured intent.
		Intent intent = shadowOf(pager).getNextStartedActivityForResult().intent;
		Activity pick = Robolectric.buildActivity(SubjectListFragmentActivity.class, intent).setup().get();
		ListView rows = (ListView) pick.findViewById(R.id.toefl_answer_listview);
		waitFor(() -> rows(rows).getCount() == list.size());
		assertEquals(list.size(), rows(rows).getCount());
		// Clicking row 2 finishes the list with RESULT_OK and passes that row's TagIndex as
		// currentPage, which the pager then turns to (see listsCurrentPageTurnsThePager).
		row(rows, 2).performClick();
		assertTrue(pick.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		assertEquals(list.getJSONObject(2).getIntValue("TagIndex"), shadowOf(pick).getResultIntent().getIntExtra("currentPage", 0));
	}

	@Test
	public void job84_myAnswersUnderATag() throws Exception {
		// The empty tag query is compared with the screen built with style 0.
		JSONArray mine = server("Toefl/getMyQuesByTag?tag=&forecastId=0&pageId=1&userId=3").getJSONArray("Answers");
		Activity page = Robolectric.buildActivity(MyAnswerFragmentActivity.class, new Intent().putExtra("style", 0))
				.setup().get();
		ListView list = (ListView) page.findViewById(R.id.toefl_answer_listview);
		waitFor(() -> rows(list).getCount() > 0);
		assertEquals(mine.size(), rows(list).getCount());
		JSONObject first = mine.getJSONObject(0);
		// Each row's title is the TagIndex, a dot and a space, then the question text; for
		// example, TagIndex 1 gives "1. " followed by Content.
		assertEquals(first.getIntValue("TagIndex") + ". " + first.getString("Content"), text(row(list, 0), R.id.ansnwer_title));
		assertEquals("邀请点评", text(row(list, 0), R.id.answer_comment_btn));
	}

	@Test
	public void job85_actOnAnAnswer() throws Exception {
		Activity pager = openTag(1, 1);
		ViewGroup area = (ViewGroup) pageView((ViewPager) pager.findViewById(R.id.subject_details_viewpager), 0)
				.findViewById(R.id.wonderful_answer_area);
		waitFor(() -> area.getChildCount() > 0);
		View mine = null, theirs = null;
		// Every child except the last, which is MORE, is scanned for the seed student's answer and
		// for 阿杰's answer. Both must be in question 1's area, or the clicks below throw
		// NullPointerException.
		for (int i = 0; i < area.getChildCount() - 1; i++)
			if ("小林".equals(text(area.getChildAt(i), R.id.answer_username)))
				mine = area.getChildAt(i);
			else if ("阿杰".equals(text(area.getChildAt(i), R.id.answer_username)))
				theirs = area.getChildAt(i);
		// On one's own answer, the comment button invites reviews for object 1, and the pk button
		// reopens practice on question 1.
		mine.findViewById(R.id.answer_comment_btn).performClick();
		Intent invite = next();
		assertEquals(InviteCommentActivity.class.getName(), invite.getComponent().getClassName());
		assertEquals(1, invite.getIntExtra("objectId", 0));
		mine.findViewById(R.id.answer_pk_btn).performClick();
		Intent again = next();
		assertEquals(1, ((ToeflModel) again.getSerializableExtra("toefl")).Id);
		assertEquals(detail(1).getString("QuesContent"), again.getStringExtra("describ"));
		// On another user's answer, the avatar opens that user's page (user 4), and the row itself
		// opens answer 3.
		theirs.findViewById(R.id.answer_userheader).performClick();
		Intent me = next();
		assertEquals(MeActivity.class.getName(), me.getComponent().getClassName());
		assertEquals(4, me.getIntExtra("userId", 0));
		theirs.performClick();
		assertEquals(3, next().getIntExtra("answerId", 0));

		// The same comment button on another user's answer opens marking instead, and submitting a
		// comment must raise CommentNums by one.
		theirs.findViewById(R.id.answer_comment_btn).performClick();
		Intent mark = next();
		assertEquals(MarkingAndCommentActivity.class.getName(), mark.getComponent().getClassName());
		// Read before submitting so that the count afterwards can be compared.
		int comments = server("Toefl/getAnswerDetail?answerId=3&userId=3").getJSONObject("Answer").getIntValue("CommentNums");
		Activity marking = Robolectric.buildActivity(MarkingAndCommentActivity.class, mark).setup().get();
		((EditText) marking.findViewById(R.id.comment_edit_content)).setText("Fluent, watch the tenses");
		marking.findViewById(R.id.comment_edit_submit).performClick();
		waitFor(marking::isFinishing);
		assertEquals("点评成功", toast());
		assertEquals(comments + 1, server("Toefl/getAnswerDetail?answerId=3&userId=3").getJSONObject("Answer").getIntValue("CommentNums"));
	}

	@Test
	public void job86_inviteATeacherReview() throws Exception {
		// Built through a controller so that the invite screen can be paused and stopped while the
		// pay screen runs.
		ActivityController<InviteCommentActivity> controller = Robolectric.buildActivity(InviteCommentActivity.class,
				new Intent().putExtra("objectId", 10)).setup();
		InviteCommentActivity invite = controller.get();
		View paid = invite.findViewById(R.id.invite_comment_pay), free = invite.findViewById(R.id.invite_comment_not_pay);
		String price = server("Invite/getInviteInfo?type=1&objectId=10&userId=3").getString("CommentPrice");
		// The paid option shows the price as ￥price/次 once the invite info has arrived.
		waitFor(() -> ("￥" + price + "/次").equals(text(paid, R.id.invite_comment_price)));
		assertEquals("￥" + price + "/次", text(paid, R.id.invite_comment_price));

		paid.findViewById(R.id.invite).performClick();
		Intent payIntent = shadowOf(invite).getNextStartedActivityForResult().intent;
		controller.pause().stop();
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
		assertEquals("￥" + price, text(pay, R.id.pay_price));
		((EditText) pay.findViewById(R.id.pay_username)).setText("小林");
		((EditText) pay.findViewById(R.id.pay_userphone)).setText("13800138000");
		pay.findViewById(R.id.pay_submit).performClick();
		// Runs the pay screen's posted work so that it has finished before its result is read.
		ShadowLooper.idleMainLooper();
		assertTrue(pay.isFinishing());
		// Restart, then receiveResult, then resume follows the lifecycle order in which Android
		// delivers a result before onResume; the invite screen then shows 支付失败 in its dialog.
		controller.restart();
		shadowOf(invite).receiveResult(payIntent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		controller.resume();
		assertEquals("支付失败", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogText)).getText().toString());

		// The free teacher invitation turns the button to 已邀请 and sets HasFreeTeacher on the
		// server.
		free.findViewById(R.id.invite).performClick();
		waitFor(() -> "已邀请".equals(text(free, R.id.invite_comment_invite)));
		assertEquals("已邀请", text(free, R.id.invite_comment_invite));
		assertEquals(1, server("Invite/getInviteInfo?type=1&objectId=10&userId=3").getIntValue("HasFreeTeacher"));
	}

	@Test
	public void job87_inviteUsers() throws Exception {
		// Invite info taken before any change, to build the expected names and count.
		JSONObject before = server("Invite/getInviteInfo?type=1&objectId=1&userId=3");
		InviteCommentActivity invite = Robolectric.buildActivity(InviteCommentActivity.class,
				new Intent().putExtra("objectId", 1)).setup().get();
		// The invited-users line ends in 个人 only once the info has loaded.
		waitFor(() -> text(invite, R.id.has_invited_taoyou).endsWith("个人"));
		invite.findViewById(R.id.search_taoyou).performClick();
		EditText input = (EditText) invite.findViewById(R.id.search_input);
		input.setText("tom");
		// The search is sent through the editor's search action, not a button.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView list = (ListView) invite.findViewById(R.id.search_result_listview);
		waitFor(() -> rows(list).getCount() > 0);
		View tom = row(list, 0);
		assertEquals("Tom", text(tom, R.id.item_user_name));
		tom.findViewById(R.id.invite).performClick();
		waitFor(() -> "已邀请".equals(text(tom, R.id.invite)));
		assertEquals("已邀请", text(tom, R.id.invite));
		String names = before.getString("InviteUserName");
		int count = before.getIntValue("InviteCount");
		// The expected line is 已邀请, two spaces, the earlier names plus a comma if there are any,
		// Tom, two spaces, then count+1 and 个人; for example, names "A" and count 1 give 已邀请  A,Tom
		// 2个人.
		assertEquals("已邀请  " + (names.isEmpty() ? "" : names + ",") + "Tom  " + (count + 1) + "个人",
				text(invite, R.id.has_invited_taoyou));

		// random: the five seed students but the asker, none invited yet
		View random = invite.findViewById(R.id.suiji_invite);
		random.findViewById(R.id.invite).performClick();
		waitFor(() -> "已邀请".equals(text(random, R.id.invite)));
		assertEquals("已邀请", text(random, R.id.invite));
		JSONObject after = server("Invite/getInviteInfo?type=1&objectId=1&userId=3");
		// One invitation from the search plus five random ones; for example, a count of 1 before
		// gives 7 after.
		assertEquals(count + 1 + 5, after.getIntValue("InviteCount"));
		assertEquals(1, after.getIntValue("HasRandomInvite"));
	}

	// ---- rules

	@Test
	public void tagPagingShowsPlaceAndHidesButtonsAtTheEnds() throws Exception {
		// At index 1 of 3 the left button is hidden and the right one is shown; two clicks to the
		// right reach 3/3, where the visibility is reversed.
		Activity pager = openTag(1, 1);
		waitFor(() -> "1/3".equals(title(pager)));
		assertEquals(View.INVISIBLE, pager.findViewById(R.id.leftButton).getVisibility());
		assertEquals(View.VISIBLE, pager.findViewById(R.id.rightButton).getVisibility());
		pager.findViewById(R.id.rightButton).performClick();
		pager.findViewById(R.id.rightButton).performClick();
		assertEquals("3/3", title(pager));
		assertEquals(View.VISIBLE, pager.findViewById(R.id.leftButton).getVisibility());
		assertEquals(View.INVISIBLE, pager.findViewById(R.id.rightButton).getVisibility());
	}

	@Test
	public void listsCurrentPageTurnsThePager() throws Exception {
		Activity pager = openTag(1, 1);
		waitFor(() -> "1/3".equals(title(pager)));
		pager.findViewById(R.id.menu_right).performClick();
		Intent list = shadowOf(pager).getNextStartedActivityForResult().intent;
		// A RESULT_OK result carrying currentPage 2 turns the pager to 2/3, while a cancelled
		// result with no data leaves it where it is.
		shadowOf(pager).receiveResult(list, Activity.RESULT_OK, new Intent().putExtra("currentPage", 2));
		assertEquals("2/3", title(pager));
		shadowOf(pager).receiveResult(list, Activity.RESULT_CANCELED, null);
		assertEquals("2/3", title(pager));
	}

	// ---- helpers

	/** The tag's pager as a related question opens it: subjectId, tag, currentPage (TagIndex). */
	private static Activity openTag(int subjectId, int tagIndex) throws InterruptedException {
		// currentPage is the question's TagIndex counted from 1, as the titles from 1/3 to 3/3
		// show.
		Activity pager = Robolectric.buildActivity(SubjectDetailsFragmentActivity.class, new Intent()
				.putExtra("subjectId", subjectId).putExtra("tag", TAG).putExtra("currentPage", tagIndex)).setup().get();
		// Every caller's tag holds three questions, so a title ending in /3 shows that the count
		// has loaded.
		waitFor(() -> title(pager).endsWith("/3"));
		return pager;
	}

	/**
	 * The question's detail within the tag with forecastId 0; the MyAnswerId and QuesContent that
	 * tests compare come from here.
	 */
	private static JSONObject detail(int id) throws Exception {
		return server("Toefl/getQuesDetailByTag?forecastId=0&userId=3&tag=" + URLEncoder.encode(TAG, "UTF-8")
				+ "&toeflId=" + id).getJSONObject("QuesDetail");
	}


	private static View pageView(ViewPager pager, int position) {
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
	}

	/**
	 * These ListViews carry header or footer views, so counts and rows are taken from the wrapped
	 * adapter, which leaves those views out.
	 */
	private static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static View row(ListView list, int i) {
		// Builds a new row view from the wrapped adapter, so clicks on it reach only the listeners
		// set on the row itself.
		return rows(list).getView(i, null, list);
	}

	private static Intent next() {
		// Reads starts from the application's shadow so that a start from any activity is seen;
		// each call removes the intent it returns, so tests read intents in click order.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static String title(Activity a) {
		return text(a, R.id.topbar_center_title);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

}
