/*
 * Drives the answer-comment, question-comment and community screens under Robolectric against a
 * test server, signed in afresh before every test. Each test builds an activity from an intent
 * carrying ids and waits with waitFor until the asynchronous loads reach the views. It then clicks
 * views and checks the next started intent, the visible text, the user's points in UserInfo, or
 * counts read back from the server. The private helpers search view trees for exact text and parse
 * numbers from TextViews. They also fetch post details and answer like counts through JsonFactory,
 * using the base URL in the system property "taotao.server".
 */
package com.sydanex.project;

import static com.sydanex.project.TestServer.resetToasts;
import static com.sydanex.project.TestServer.toast;
import static com.sydanex.project.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydanex.project.json.JsonFactory;
import com.sydanex.project.json.response.PostModel;
import com.sydanex.project.json.response.ToeflUploadModel;
import com.sydanex.project.json.response.ToeflUploadResponse;
import com.sydanex.project.pullrefresh.PullToRefreshListView;
import com.sydanex.project.ui.MainActivity;
import com.sydanex.project.ui.common.ImageDialogActivity;
import com.sydanex.project.ui.common.MySharePlatformatActivity;
import com.sydanex.project.ui.common.TeacherGuideActivity;
import com.sydanex.project.ui.customView.MyMediaPlayer;
import com.sydanex.project.ui.customView.ToeflUploadListView;
import com.sydanex.project.ui.practise.RecordCommentListActivity;
import com.sydanex.project.ui.practise.ToeflCommentListActivity;
import com.sydanex.project.ui.practise.ToeflDetailsActivity;
import com.sydanex.project.ui.user.HomePageActivity;
import com.sydanex.project.ui.user.UserPostActivity;
import com.sydanex.project.ui.zoom.PostCommentListActivity;
import com.sydanex.project.ui.zoom.PostDetailsActivity;
import com.sydanex.project.ui.zoom.PostListViewActivity;
import com.sydanex.project.ui.zoom.WritePostActivity;

import com.sydanex.project.utils.FileUtil;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Jobs 21-33 (comments and likes on answers, the community), signed in as the seed's student 小林 (3). */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {
	/**
	 * Runs before each test: the server is started and the student is signed in, so UserInfo holds
	 * that account's points. Toasts are reset so a toast() check sees nothing left from an earlier
	 * test.
	 */
	@Before
	public void signIn() throws Exception {
		TestServer.start();
		TestServer.signIn("lin@taotao.test", "lin123");
		resetToasts();
	}

	/**
	 * Opens the comment list for upload record 1, addressed to receiver 3, and waits for an
	 * existing comment. It checks the teacher's comment area, then sends a new comment and expects
	 * it listed and the points raised by 5.
	 */
	@Test
	public void job21_commentOnAnAnswer() throws Exception {
		Activity page = Robolectric.buildActivity(RecordCommentListActivity.class,
				new Intent().putExtra("uploadRecId", 1).putExtra("receiverId", 3)).setup().get();
		waitFor(() -> shows(page, "Nice answer!"));
		assertTrue(shows(page.findViewById(R.id.teachercomment), "Grace"));
		// Points are read after the page has loaded and before sending, so the +5 check measures
		// only the reward for this comment.
		int points = UserInfo.getIns().Integral;
		// The nanoTime suffix makes the text unique on every run, so a comment left by an earlier
		// run against the same server cannot satisfy the wait.
		String text = "Clear, thanks " + System.nanoTime();
		((EditText) page.findViewById(R.id.inputText_Edit)).setText(text);
		page.findViewById(R.id.inputText_send).performClick();
		waitFor(() -> shows(page.findViewById(R.id.toeflrecordcomment_commentslistView), text));
		assertTrue(shows(page.findViewById(R.id.toeflrecordcomment_commentslistView), text));
		assertEquals(points + 5, UserInfo.getIns().Integral);
	}

	/**
	 * Works on the first answer in the home list: toggles its like, plays its audio, then follows
	 * its avatar and its practise link.
	 */
	@Test
	public void job22_playLikeAndOpenAnswersInTheHomeList() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ToeflUploadListView list = (ToeflUploadListView) main.findViewById(R.id.homepage_toeflUploadlistView);
		waitFor(() -> list.getChildCount() > 0);
		View row = list.getChildAt(0);
		ToeflUploadModel answer = (ToeflUploadModel) list.mToeflUploadAdapter.getItem(0);
		// The server count is captured before the click so the later wait can tell when the server
		// has changed.
		int likes = answer.ZanNums, onServer = serverLikes(answer);
		boolean liked = answer.HasLike == 1;

		row.findViewById(R.id.zanarea).performClick();
		// A click toggles the like, and the shown count changes at once. For example, ZanNums 3
		// becomes 4 when HasLike is 0, and 2 when HasLike is 1.
		assertEquals(liked ? likes - 1 : likes + 1, number(row, R.id.commentandlike_zan_nums));
		waitFor(() -> serverLikes(answer) != onServer);
		// The server updates after the screen does, so only once it has changed must both counts
		// agree.
		assertEquals(number(row, R.id.commentandlike_zan_nums), serverLikes(answer));

		// Each media source reports a 500 ms duration and no preparation delay, so the shadow
		// player can prepare and start without real audio.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		row.findViewById(R.id.myrecord_play).performClick();
		// The downloaded file is expected under FileUtil.LOCAL_TOEFL_RECORD, named
		// toeflId-userId.mp3. For example, ToeflId 7 with UserId 3 gives 7-3.mp3.
		File audio = new File(FileUtil.LOCAL_TOEFL_RECORD, answer.ToeflId + "-" + answer.UserId + ".mp3");
		waitFor(() -> MyMediaPlayer.getInstance(0).mPlayer.isPlaying());
		assertTrue(audio.length() > 0 && MyMediaPlayer.getInstance(0).mPlayer.isPlaying());
		row.findViewById(R.id.avatar).performClick();
		// getNextStartedActivity takes the intent off the queue, so the next check sees only what
		// the practise link starts.
		assertEquals(answer.UserId, shadowOf(main).getNextStartedActivity().getIntExtra("userId", 0));
		row.findViewById(R.id.toefl_upload_item_gotoPractise).performClick();
		Intent practise = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ToeflDetailsActivity.class.getName(), practise.getComponent().getClassName());
		assertEquals(answer.ToeflId, practise.getIntExtra("toeflId", 0));
	}

	/**
	 * Same flow as job21, but for comments on question 1, sent through the comment_content and
	 * comment_send views.
	 */
	@Test
	public void job23_readAndWriteCommentsOnAQuestion() throws Exception {
		Activity page = Robolectric.buildActivity(ToeflCommentListActivity.class,
				new Intent().putExtra("vocabularyId", 1)).setup().get();
		waitFor(() -> shows(page, "这题去年考过，很常见。"));
		// The comments area must be visible once the question has existing comments.
		assertEquals(View.VISIBLE, page.findViewById(R.id.comment_comments).getVisibility());
		int points = UserInfo.getIns().Integral;
		String text = "Common in 2024 " + System.nanoTime();
		((EditText) page.findViewById(R.id.comment_content)).setText(text);
		page.findViewById(R.id.comment_send).performClick();
		waitFor(() -> shows(page.findViewById(R.id.comment_listview), text));
		assertTrue(shows(page.findViewById(R.id.comment_listview), text));
		assertEquals(points + 5, UserInfo.getIns().Integral);
		// read back from the server by a new visit
		Activity again = Robolectric.buildActivity(ToeflCommentListActivity.class,
				new Intent().putExtra("vocabularyId", 1)).setup().get();
		waitFor(() -> shows(again, text));
		assertTrue(shows(again, text));
	}

	/**
	 * The "Comment" extra holds seven parts separated by '#'. The assertions show part 0 goes to
	 * answer, part 3 to fluency and part 6 to vocabulary. The score is shown with a "Score:"
	 * prefix, and the teacher name inside a fixed phrase.
	 */
	@Test
	public void job24_teacherReviewPage() {
		Activity page = Robolectric.buildActivity(TeacherGuideActivity.class, new Intent()
				.putExtra("Comment", "On topic#Clear#Well ordered#Smooth#Good vowels#Few slips#Rich")
				.putExtra("score", "6.5").putExtra("TeacherName", "Grace").putExtra("TeacherAvater", "")).setup().get();
		assertEquals("On topic", text(page, R.id.teacher_guide_text_answer));
		assertEquals("Smooth", text(page, R.id.teacher_guide_text_fluency));
		assertEquals("Rich", text(page, R.id.teacher_guide_text_vocabulary));
		assertEquals("Score:6.5", text(page, R.id.score));
		assertEquals("来自Grace的点评", text(page, R.id.teacherName));
	}

	/**
	 * Switches to the community tab and checks the first page, the recommended pager, the category
	 * badge, load-more, the followed-posts tab, pull-to-refresh and both menu buttons.
	 */
	@Test
	public void job25_communityHome() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.zoom_layout).performClick();
		waitFor(() -> main.findViewById(R.id.zoom_postlistView) != null
				&& ((ViewGroup) main.findViewById(R.id.zoom_postlistView)).getChildCount() > 0);
		ViewGroup posts = (ViewGroup) main.findViewById(R.id.zoom_postlistView);
		// The first page holds exactly eight posts, which later steps use to tell one page from
		// more.
		assertEquals(8, posts.getChildCount());
		assertTrue(shows(main.findViewById(R.id.zoom_postrecommended_viewpager), "二刷口语 7 分经验"));
		// new-post badge: more posts than seen so far; opening the category marks them seen
		View kind = main.findViewById(R.id.zoom_postType1);
		// The badge's text is parsed as an integer, so it must hold only digits.
		int badge = number(kind, R.id.myicon_numstips);
		assertTrue(badge >= 2);
		kind.performClick();
		Intent category = shadowOf(main).getNextStartedActivity();
		assertEquals(1, category.getIntExtra("postTypeId", 0));
		assertEquals("口语精华", category.getStringExtra("postTypeName"));
		// After the category opens, the stored "PostType1Nums" equals the badge that was shown.
		// The badge becomes INVISIBLE, which keeps its layout space.
		assertEquals(badge, MySharedPreferences.mMySharedPreferences.getInt("PostType1Nums"));
		assertEquals(View.INVISIBLE, kind.findViewById(R.id.myicon_numstips).getVisibility());

		// The newest title is saved so that returning to the newest tab can be checked against the
		// same first post.
		String newest = text(posts.getChildAt(0), R.id.post_title);
		main.findViewById(R.id.zoom_loadmore).performClick();
		waitFor(() -> posts.getChildCount() > 8);
		assertTrue(posts.getChildCount() > 8);
		main.findViewById(R.id.mySelectedNavigation_Attention).performClick();
		// The followed tab replaces the list, so the count drops back to at most one page.
		waitFor(() -> posts.getChildCount() <= 8);
		for (int i = 0; i < posts.getChildCount(); i++) // 小林 follows Grace, 阿杰 and Mia
			assertTrue(text(posts.getChildAt(i), R.id.post_postername).matches("Grace|阿杰|Mia"));
		// back on 最新, and pulled to refresh after 加载更多: the first page again
		main.findViewById(R.id.mySelectedNavigation_Newest).performClick();
		waitFor(() -> posts.getChildCount() == 8);
		assertEquals(newest, text(posts.getChildAt(0), R.id.post_title));
		main.findViewById(R.id.zoom_loadmore).performClick();
		waitFor(() -> posts.getChildCount() > 8);
		View scroll = main.findViewById(R.id.zoomhome_scorall);
		// A drag from y 100 to 600 imitates a pull-to-refresh. It has ACTION_DOWN at t, moves to y
		// 200, 400 and 600 at t+200, t+400 and t+600, and ACTION_UP at t+900.
		long t = SystemClock.uptimeMillis();
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
		for (int y = 200; y <= 600; y += 200)
			scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 50, 600, 0));
		// The refresh must reset the list to a single page of eight, even after load-more had
		// added rows.
		waitFor(() -> posts.getChildCount() == 8);
		assertEquals(8, posts.getChildCount());

		// The right menu must open the post editor, and the left menu the user's own posts.
		main.findViewById(R.id.menu_right).performClick();
		assertEquals(WritePostActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.menu_left).performClick();
		assertEquals(UserPostActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Opens category 1 and clicks a row. The intent that click started is used to build the
	 * details page, so the extras the list passes are what the page is tested with.
	 */
	@Test
	public void job28_readAPost() throws Exception {
		Activity category = Robolectric.buildActivity(PostListViewActivity.class,
				new Intent().putExtra("postTypeId", 1).putExtra("postTypeName", "口语精华")).setup().get();
		View row = postRow(category, "Part 2 万能开头三句");
		row.findViewById(R.id.post_main).performClick();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity post = Robolectric.buildActivity(PostDetailsActivity.class, open).setup().get();
		waitFor(() -> shows(post, "总结得很到位，收藏了。"));
		assertEquals("Part 2 万能开头三句", text(post, R.id.postdetail_title));
		assertEquals("Grace", text(post, R.id.postdetail_username));
		assertTrue(text(post, R.id.postdetail_content).startsWith("开头先点题"));
		// The count label must read 用户评价 followed by digits in parentheses.
		assertTrue(text(post, R.id.postdetail_comment_numbers).matches("用户评价\\(\\d+\\)"));
		// The post image loads asynchronously, so the test waits for a drawable before asserting
		// it.
		waitFor(() -> ((ImageView) post.findViewById(R.id.postdetails_image)).getDrawable() != null);
		assertNotNull(((ImageView) post.findViewById(R.id.postdetails_image)).getDrawable());
		post.findViewById(R.id.postdetail_useravatar).performClick();
		Intent home = shadowOf(post).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
		// Clicking the poster's avatar must open their home page with userId 1.
		assertEquals(1, home.getIntExtra("userId", 0));
	}

	@Test
	public void job29_spokenCommentOnAPost() throws Exception {
		// opened by its id alone, as an advert does
		Activity post = Robolectric.buildActivity(PostDetailsActivity.class, new Intent().putExtra("postId", 2)).setup().get();
		// The page is ready once the title from the server replaces whatever was shown before.
		waitFor(() -> "20 个地道连接词".equals(text(post, R.id.postdetail_title)));
		ViewGroup comments = (ViewGroup) post.findViewById(R.id.postdetail_commentslistView);
		int before = comments.getChildCount();
		// openRecord switches the input to voice, which exposes the inputRecord button.
		post.findViewById(R.id.openRecord).performClick();
		View record = post.findViewById(R.id.inputRecord);
		// Press, hold for about 2.3 s of wall-clock time, then release records a voice clip.
		// Sending it must add a row that shows the record view.
		record.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
		Thread.sleep(2300);
		record.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
		post.findViewById(R.id.inputText_send).performClick();
		waitFor(() -> comments.getChildCount() > before);
		// The new comment is expected as the last child of the list.
		View mine = comments.getChildAt(comments.getChildCount() - 1);
		assertEquals("小林", text(mine, R.id.userName));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.record).getVisibility());
		assertEquals("发送成功", toast());
	}

	@Test
	public void job30_likeAPost() throws Exception {
		Activity category = Robolectric.buildActivity(PostListViewActivity.class, new Intent().putExtra("postTypeId", 4)).setup().get();
		View row = postRow(category, "4 月 13 日南京口语回忆");
		// The shown and server counts are both captured before the click, so each can be compared
		// after it.
		int shown = number(row, R.id.commentandlike_zan_nums), onServer = serverPost(4).LikeNums;
		row.findViewById(R.id.zanarea).performClick();
		int now = number(row, R.id.commentandlike_zan_nums);
		assertEquals(shown + 1, now); // nobody else likes it as 小林
		waitFor(() -> serverPost(4).LikeNums != onServer);
		assertEquals(now, serverPost(4).LikeNums);
	}

	@Test
	public void job31_shareAPost() throws Exception {
		// create().start() without a resume, and without waiting, leaves the post unloaded.
		Activity early = Robolectric.buildActivity(PostDetailsActivity.class, new Intent().putExtra("postId", 3)).create().start().get();
		early.findViewById(R.id.menu_right).performClick(); // before the post's reply: nothing to share yet
		assertNull(shadowOf(early).getNextStartedActivity());
		// A full setup, then a wait for the title, ensures the post has loaded before sharing.
		Activity post = Robolectric.buildActivity(PostDetailsActivity.class, new Intent().putExtra("postId", 3)).setup().get();
		waitFor(() -> "二刷口语 7 分经验".equals(text(post, R.id.postdetail_title)));
		post.findViewById(R.id.menu_right).performClick();
		Intent share = shadowOf(post).getNextStartedActivity();
		assertEquals("二刷口语 7 分经验", share.getStringExtra("title"));
		assertTrue(share.getStringExtra("content").contains("每天录一题，第二天回听找问题"));
		// The share image path is expected to end in the post id followed by ".png".
		assertTrue(share.getStringExtra("imagePath").endsWith("3.png"));
		int points = UserInfo.getIns().Integral;
		// The share intent is handed straight to the platform picker. Picking QQ must finish the
		// picker and add 5 points.
		Activity platforms = Robolectric.buildActivity(MySharePlatformatActivity.class, share).setup().get();
		platforms.findViewById(R.id.qq_share).performClick();
		waitFor(platforms::isFinishing);
		assertTrue(platforms.isFinishing());
		assertEquals(points + 5, UserInfo.getIns().Integral);
	}

	@Test
	public void job33_postCommentsAndBigImage() throws Exception {
		// Comments on post 5 are read and written the same way as question comments in job23.
		Activity page = Robolectric.buildActivity(PostCommentListActivity.class, new Intent().putExtra("postId", 5)).setup().get();
		waitFor(() -> shows(page, "同一天考，加油！"));
		String text = "Good luck " + System.nanoTime();
		((EditText) page.findViewById(R.id.comment_content)).setText(text);
		page.findViewById(R.id.comment_send).performClick();
		waitFor(() -> shows(page.findViewById(R.id.comment_listview), text));
		assertTrue(shows(page.findViewById(R.id.comment_listview), text));

		// Post 1 has an image. Tapping it must open ImageDialogActivity with the same image URL
		// the server reports.
		Activity post = Robolectric.buildActivity(PostDetailsActivity.class, new Intent().putExtra("postId", 1)).setup().get();
		waitFor(() -> ((ImageView) post.findViewById(R.id.postdetails_image)).getDrawable() != null);
		post.findViewById(R.id.postdetails_image).performClick();
		Intent open = shadowOf(post).getNextStartedActivity();
		assertEquals(ImageDialogActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(serverPost(1).ImageUrl, open.getStringExtra("postImageUrl"));
		Activity image = Robolectric.buildActivity(ImageDialogActivity.class, open).setup().get();
		ImageView big = (ImageView) image.findViewById(R.id.image_dialog_big);
		waitFor(() -> big.getDrawable() != null);
		assertNotNull(big.getDrawable());
		// Tapping the enlarged image closes the dialog.
		big.performClick();
		assertTrue(image.isFinishing());
	}

	/**
	 * Two clicks, each waited on until the server changes, must restore both the shown and the
	 * server like counts.
	 */
	@Test
	public void likeThenUnlikeGivesBackTheCount() throws Exception {
		Activity category = Robolectric.buildActivity(PostListViewActivity.class, new Intent().putExtra("postTypeId", 5)).setup().get();
		View row = postRow(category, "英国留学行前清单");
		int shown = number(row, R.id.commentandlike_zan_nums), onServer = serverPost(5).LikeNums;
		row.findViewById(R.id.zanarea).performClick();
		waitFor(() -> serverPost(5).LikeNums != onServer);
		row.findViewById(R.id.zanarea).performClick();
		waitFor(() -> serverPost(5).LikeNums == onServer);
		assertEquals(shown, number(row, R.id.commentandlike_zan_nums));
		assertEquals(onServer, serverPost(5).LikeNums);
	}

	@Test
	public void emptyCommentIsRefused() throws Exception {
		// Upload record 5 is expected to have no comments, so the no-data view stays visible.
		Activity page = Robolectric.buildActivity(RecordCommentListActivity.class, new Intent().putExtra("uploadRecId", 5)).setup().get();
		// Waiting for the loading view to hide ensures the first fetch has finished before the
		// empty send.
		waitFor(() -> page.findViewById(R.id.toeflrecordcomment_loading).getVisibility() != View.VISIBLE);
		int points = UserInfo.getIns().Integral;
		page.findViewById(R.id.inputText_send).performClick();
		assertEquals("请输入内容.", toast());
		// The sleep followed by draining the main looper lets any queued send or points update run
		// before the points are compared.
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertEquals(points, UserInfo.getIns().Integral);
		assertEquals(View.VISIBLE, page.findViewById(R.id.toeflrecordcomment_nodata).getVisibility());
	}

	/** The row of a category list whose title is the given one, once the list has loaded. */
	private static View postRow(Activity category, String title) throws InterruptedException {
		// The pull-to-refresh wrapper holds the real ListView, whose adapter supplies the rows.
		ListView list = ((PullToRefreshListView) category.findViewById(R.id.postlistview)).getRefreshableView();
		waitFor(() -> list.getAdapter() != null);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built through the adapter with no recycled view, so a match is found
			// whether or not the list has laid it out.
			View row = list.getAdapter().getView(i, null, list);
			if (title.equals(text(row, R.id.post_title)))
				return row;
		}
		// An AssertionError fails the test and names the missing title.
		throw new AssertionError("no post " + title);
	}

	/**
	 * Reads a post directly from the server's getPostDetails endpoint, so like counts can be
	 * checked apart from the screen.
	 */
	private static PostModel serverPost(int id) {
		return (PostModel) JsonFactory.getNewFactory(RuntimeEnvironment.getApplication()).getData(
				System.getProperty("taotao.server") + "Forum/getPostDetails?postId=" + id, null, 66);
	}

	/**
	 * Lists the other answers to the same question with myId 0 and type 1, and returns the ZanNums
	 * of the answer with the same Id. It returns -1 when that answer is not listed.
	 */
	private static int serverLikes(ToeflUploadModel answer) {
		ToeflUploadResponse r = (ToeflUploadResponse) JsonFactory.getNewFactory(RuntimeEnvironment.getApplication()).getData(
				System.getProperty("taotao.server") + "ToeflDetailPage/getOtherUploadRecords?toeflId=" + answer.ToeflId + "&myId=0&type=1", null, 17);
		for (Object o : r.getToeflUploads())
			if (((ToeflUploadModel) o).Id == answer.Id)
				return ((ToeflUploadModel) o).ZanNums;
		return -1;
	}

	/**
	 * Both text overloads cast the found view to TextView, so an id that names any other view
	 * throws ClassCastException.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * parseInt throws NumberFormatException on text that is not a plain integer, which fails the
	 * calling test.
	 */
	private static int number(View v, int id) {
		return Integer.parseInt(text(v, id));
	}

	/**
	 * Starts from the decor view, so the whole window is searched.
	 */
	private static boolean shows(Activity a, String text) {
		return shows(a.getWindow().getDecorView(), text);
	}

	/**
	 * A depth-first search that matches a TextView only when its whole text equals the given
	 * string; a substring does not count.
	 */
	private static boolean shows(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return true;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (shows(((ViewGroup) v).getChildAt(i), text))
				return true;
		return false;
	}

}
