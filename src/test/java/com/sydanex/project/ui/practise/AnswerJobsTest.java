/*
 * End-to-end tests of the question page, answer recording, phrase practice and teacher screens
 * against TestServer, with AudioRecord and MediaPlayer replaced by Robolectric shadows. setUp
 * starts the server, installs a microphone that yields a tone, gives every media source a 500 ms
 * length and clears recorded toasts. tearDown removes the audio source and the heard-phrase
 * property, so no test inherits them. Screens are reached through open, loaded and practise, which
 * replay the intents each screen starts. waitFor polls a condition while draining the main looper,
 * so work done on other threads can post its results before views, files, database models and
 * UserInfo are checked.
 */
package com.sydanex.project.ui.practise;

import static com.sydanex.project.TestServer.resetToasts;
import static com.sydanex.project.TestServer.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydanex.project.R;
import com.sydanex.project.TestServer;
import com.sydanex.project.UserInfo;
import com.sydanex.project.json.response.PractiseModel;
import com.sydanex.project.model.PractiseDbModel;
import com.sydanex.project.model.VocabularyDbModel;
import com.sydanex.project.ui.common.MySharePlatformatActivity;
import com.sydanex.project.ui.common.UploadRecActivity;
import com.sydanex.project.ui.customView.MyMediaPlayer;
import com.sydanex.project.ui.user.TeacherHomePageActivity;
import com.sydanex.project.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Jobs 11-20, 58, 59: a question's page, answering it, practising it. The microphone gives a
 * 440 Hz tone at the real pace of 8000 samples a second (Robolectric's AudioRecord otherwise
 * returns at once with silence, so a recorder loop would spin).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.sydanex.project.ui.practise")
public class AnswerJobsTest {

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		hearTone();
		// MediaInfo(500, 0) means a 500 ms duration and no preparation delay for any source. That
		// is why the phrase test advances the looper 600 ms to get past the end of one phrase.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		resetToasts();
	}

	@After
	public void tearDown() {
		ShadowAudioRecord.clearSource();
		// Cleared so a phrase set by one recognition test is not seen by the next.
		System.clearProperty("sphinx.heard");
	}

	/** The microphone hears a 440 Hz tone, as fast as it is spoken (8 kHz). */
	public static void hearTone() {
		// Every read fills the buffer from tone(0) onward, so each buffer starts the wave from its
		// beginning rather than continuing it.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++)
					data[offset + i] = tone(i);
				try {
					// At 8000 samples a second, 8 samples take 1 ms, so a 2048-sample read sleeps
					// 256 ms. Recording therefore takes real time, and a recorder loop cannot
					// spin.
					Thread.sleep(size / 8);
				} catch (InterruptedException e) {
					// An interrupted read reports 0 samples and returns at once.
					return 0;
				}
				return size;
			}
		});
	}

	/**
	 * Sample i of a 440 Hz sine at 8 kHz with amplitude 3000, well inside the short range. For
	 * example, tone(1) = 3000·sin(2π·440/8000) ≈ 3000·0.3387, which truncates to 1016.
	 */
	static short tone(int i) {
		return (short) (3000 * Math.sin(2 * Math.PI * 440 * i / 8000));
	}

	@Test
	public void job11_questionPageShowsMyAndOthersAnswers() throws Exception {
		TestServer.signIn("lin@taotao.test", "lin123");
		ToeflDetailsActivity page = open(1).get();
		// Waits for the begin-answer button to show its retry label, which this user is expected
		// to see for a question they have already answered.
		waitFor(() -> "重新答题".equals(text(page, R.id.toefldetails_begin_answer)));
		assertEquals(View.VISIBLE, page.findViewById(R.id.toefldetils_has_study).getVisibility());
		assertEquals("Do you work or are you a student?", text(page, R.id.toefldetail_qustion));
		ViewGroup others = (ViewGroup) page.findViewById(R.id.toeflUpload_list);
		// Other users' answers load asynchronously, so the test polls until some row shows the
		// expected user name.
		waitFor(() -> IntStream.range(0, others.getChildCount())
				.anyMatch(i -> "阿杰".equals(text(others.getChildAt(i), R.id.toefl_upload_item_username))));
	}

	@Test
	public void job12_modelAnswerPlaysPhraseByPhrase() throws Exception {
		ActivityController<ToeflDetailsActivity> controller = open(10);
		ToeflDetailsActivity page = controller.get();
		// The loading indicator turns GONE once the other-answers load has finished, so the page
		// is populated.
		waitFor(() -> page.findViewById(R.id.loading_other).getVisibility() == View.GONE);
		page.findViewById(R.id.user_upload_list_teacher_play).performClick();
		// Each fetched phrase of question 10 is stored as one file in this folder, so the file
		// count tracks how many phrases have been fetched.
		File audio = new File(FileUtil.LOCAL_VOCABULARY_PATH + "/10/AUDIO");
		waitFor(() -> MyMediaPlayer.getInstance().mPlayer.isPlaying());
		assertEquals(1, audio.list().length);
		// the first phrase (500 ms here) ends: the next one is fetched and played
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		waitFor(() -> audio.list().length == 2 && MyMediaPlayer.getInstance().mPlayer.isPlaying());
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		waitFor(() -> audio.list().length == 3 && MyMediaPlayer.getInstance().mPlayer.isPlaying());
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		// The third phrase is the last one, so 600 ms after it starts nothing follows and playback
		// stops.
		assertTrue(!MyMediaPlayer.getInstance().mPlayer.isPlaying());
		// a user's answer played next ends on its own: the model answer does not start again
		ViewGroup others = (ViewGroup) page.findViewById(R.id.toeflUpload_list);
		waitFor(() -> others.getChildCount() > 0);
		// Plays the first user answer in the list. It is 500 ms long like every source, so after
		// 600 ms playback should have stopped without restarting the model answer.
		others.getChildAt(0).findViewById(R.id.myrecord_play).performClick();
		waitFor(() -> MyMediaPlayer.getInstance().mPlayer.isPlaying());
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		assertTrue(!MyMediaPlayer.getInstance().mPlayer.isPlaying());
		// after the last phrase, and after leaving the page and coming back, a tap plays through from the first
		for (int round = 0; round < 2; round++) {
			page.findViewById(R.id.user_upload_list_teacher_play).performClick();
			waitFor(() -> MyMediaPlayer.getInstance().mPlayer.isPlaying());
			ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
			// Still playing 600 ms after the tap means the second phrase took over from the first,
			// so playback went on from the first phrase.
			assertTrue(MyMediaPlayer.getInstance().mPlayer.isPlaying());
			controller.pause().resume();
		}
	}

	@Test
	public void job13_saveQuestionForOfflineUse() throws Exception {
		ToeflDetailsActivity page = loaded(11);
		page.findViewById(R.id.addcache).performClick();
		assertEquals("已添加缓存", text(page, R.id.addcache));
		// Saving is expected to mark question 11 as downloaded in the local vocabulary table at
		// once, while the audio files arrive later.
		assertTrue(new VocabularyDbModel().isDownload(11));
		File audio = new File(FileUtil.LOCAL_VOCABULARY_PATH + "/11/AUDIO");
		// the question and its 3 phrases
		waitFor(() -> audio.list() != null && Arrays.stream(audio.list()).filter(n -> n.endsWith(".mp3")).count() == 4);
	}

	@Test
	public void job14_59_recordEncodeAndUploadAnAnswer() throws Exception {
		TestServer.signIn("david@taotao.test", "david123");
		// The points before answering, so the reward for uploading can be checked as a difference.
		int points = UserInfo.getIns().Integral;
		ActivityController<ToeflDetailsActivity> controller = open(7);
		ToeflDetailsActivity page = controller.get();
		waitFor(() -> page.findViewById(R.id.loading_other).getVisibility() == View.GONE);
		assertEquals("开始答题", text(page, R.id.toefldetails_begin_answer));
		page.findViewById(R.id.toefldetails_begin_answer).performClick();
		// Robolectric does not launch started activities, so the intent the page started is used
		// to build PrepareActivity by hand.
		PrepareActivity prepare = Robolectric.buildActivity(PrepareActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
		Intent[] next = new Intent[1];
		// A one-slot array lets the lambda keep the intent it found. The prepare screen starts the
		// record screen with no tap, so the test just polls for it.
		waitFor(() -> (next[0] = shadowOf(prepare).getNextStartedActivity()) != null);
		RecordUploadActivity record = Robolectric.buildActivity(RecordUploadActivity.class, next[0]).setup().get();
		record.findViewById(R.id.toefl_record_upload_start).performClick();
		// Twenty seconds, because the tone source feeds the recorder in real time and the finish
		// label must appear first.
		waitFor(() -> text(record, R.id.toefl_record_upload_uploadOver).contains("完成"), 20);
		record.findViewById(R.id.toefl_record_upload_uploadOver).performClick();
		waitFor(() -> record.findViewById(R.id.toefl_reocrd_upload_part3).getVisibility() == View.VISIBLE);
		File raw = new File(record.rawFilePath);
		File mp3 = new File(record.mp3FilePath_temp);
		assertEquals(FileUtil.LOCAL_TOEFL_RECORD + "/7-8.raw", raw.getPath());
		// 32 kbps MP3 from 128 kbps PCM: a quarter of the recording's size, from about 15 s of sound
		assertTrue("" + raw.length(), raw.length() > 14 * 16000);
		// A quarter of the raw size, within 20 %. For example, with raw = 240000 bytes, |mp3·4 −
		// 240000| < 48000 accepts an MP3 of 48000 to 72000 bytes.
		assertTrue(mp3.length() + " " + raw.length(), Math.abs(mp3.length() * 4 - raw.length()) < raw.length() / 5);
		InputStream in = new FileInputStream(mp3);
		int first = in.read(), second = in.read();
		in.close();
		// A valid MP3 begins either with an ID3 tag, whose first byte is 'I', or with a frame
		// sync: 0xFF followed by a byte whose top three bits are set.
		assertTrue(first == 'I' || first == 0xFF && (second & 0xE0) == 0xE0);

		record.findViewById(R.id.toefl_record_upload_upload).performClick();
		waitFor(record::isFinishing);
		assertEquals("上传成功", toast());
		assertEquals(points + 10, UserInfo.getIns().Integral);
		assertTrue(new File(FileUtil.LOCAL_TOEFL_RECORD + "/7-8.mp3").exists());
		// Runs the page through stop and restart so it reloads and shows the answered state for
		// the upload just made.
		controller.pause().stop().restart().start().resume();
		waitFor(() -> "重新答题".equals(text(page, R.id.toefldetails_begin_answer)));
		assertEquals(View.VISIBLE, page.findViewById(R.id.toefldetils_has_study).getVisibility());
	}

	@Test
	public void job15_askTeacherToReviewThenReadTheReply() throws Exception {
		TestServer.signIn("mia@taotao.test", "mia123");
		ToeflDetailsActivity page = loaded(5);
		assertEquals("名师点评", text(page, R.id.toefldetils_pushtoteacher));
		page.findViewById(R.id.toefldetils_pushtoteacher).performClick();
		waitFor(() -> "提交成功".equals(toast()));
		assertEquals("等待回复", text(page, R.id.toefldetils_pushtoteacher));
		// Finished before the sign-in switches, so the next part works under the second account.
		page.finish();

		TestServer.signIn("lin@taotao.test", "lin123");
		ToeflDetailsActivity reviewed = open(1).get();
		waitFor(() -> "查看回复".equals(text(reviewed, R.id.toefldetils_pushtoteacher)));
		reviewed.findViewById(R.id.toefldetils_pushtoteacher).performClick();
		// Tapping the reply button starts the comment list. The test builds it from the started
		// intent.
		Intent intent = shadowOf(reviewed).getNextStartedActivity();
		RecordCommentListActivity reply = Robolectric.buildActivity(RecordCommentListActivity.class, intent).setup().get();
		waitFor(() -> reply.findViewById(R.id.teachercomment_Area).getVisibility() == View.VISIBLE);
		View review = reply.findViewById(R.id.teachercomment);
		assertEquals("Grace", text(review, R.id.userName));
		assertTrue(text(review, R.id.content).startsWith("Clear answer."));
	}

	@Test
	public void job16_58_phrasePracticeScoredByTheRecogniser() throws Exception {
		TestServer.signIn("zhou@taotao.test", "zhou123");
		int points = UserInfo.getIns().Integral;
		PractiseListActivity practice = practise(1);
		// Sets the system property the test expects the recogniser to treat as what it heard,
		// before the record tap.
		System.setProperty("sphinx.heard", "I'm a third year student at a university in my city");
		View row = ((ViewGroup) practice.findViewById(R.id.practise_list)).getChildAt(0);
		TextView rank = (TextView) row.findViewById(R.id.rank);
		row.findViewById(R.id.rec).performClick();
		// no second tap: the recogniser stops once its partial result has stayed the same 15 times
		waitFor(() -> rank.getVisibility() == View.VISIBLE);
		// "third-year" was not heard: 9 of the 10 words match, 90 %
		assertEquals("90分", rank.getText().toString());
		assertEquals(practice.getResources().getColor(R.color.green), rank.getCurrentTextColor());
		// Polls the stored score, because the database write comes after the rank shows on screen.
		waitFor(() -> "90".equals(new PractiseDbModel().getPractises(1).get(1).Score)); // stored just after it shows
		List<PractiseModel> stored = new PractiseDbModel().getPractises(1);
		assertEquals("90", stored.get(1).Score);
		// the take is kept as little-endian 16-bit PCM of what the microphone gave
		File rec = new File(FileUtil.LOCAL_VOCABULARY_PATH + "/1/AUDIO/" + stored.get(1).Id + ".rec");
		InputStream in = new FileInputStream(rec);
		byte[] start = new byte[4];
		in.read(start);
		in.close();
		// 15·2048 bytes is 30720 bytes, that is 15360 samples or about 1.9 s at 8 kHz.
		assertTrue(rec.length() >= 15 * 2048);
		// Bytes 2 and 3 hold sample 1 in little-endian order. The low byte is masked to 0–255 and
		// the high byte is shifted up by 8, so the value should be tone(1), which is 1016.
		assertEquals(tone(1), (short) ((start[2] & 0xFF) | start[3] << 8));
		// +10 points once both phrase rows are recorded
		assertEquals(points, UserInfo.getIns().Integral);
		View row2 = ((ViewGroup) practice.findViewById(R.id.practise_list)).getChildAt(1);
		row2.findViewById(R.id.rec).performClick();
		waitFor(() -> row2.findViewById(R.id.rank).getVisibility() == View.VISIBLE);
		assertEquals(points + 10, UserInfo.getIns().Integral);
	}

	@Test
	public void job17_practiceMenuDownloadMarksTheQuestion() throws Exception {
		PractiseListActivity practice = practise(2);
		practice.findViewById(R.id.practise_topbar).findViewById(R.id.menu_right).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ViewGroup) popup.getContentView().findViewById(R.id.title_popup_items)).getChildAt(2).performClick();
		// The third popup entry is tapped, and it must mark question 2 as downloaded right away.
		assertTrue(new VocabularyDbModel().isDownload(2));
		NotificationManager manager = (NotificationManager) practice.getSystemService(Context.NOTIFICATION_SERVICE);
		// The first posted notification carries the in-progress download text.
		assertEquals("下载中", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText());
	}

	@Test
	public void job18_teacherPage() throws Exception {
		ToeflDetailsActivity page = loaded(2);
		// Tapping the teacher avatar starts the teacher page with the teacher's name as an extra.
		// The test builds that page from the started intent.
		page.findViewById(R.id.teacher_head).performClick();
		Intent intent = shadowOf(page).getNextStartedActivity();
		assertEquals("Tom", intent.getStringExtra("teacherName"));
		TeacherHomePageActivity teacher = Robolectric.buildActivity(TeacherHomePageActivity.class, intent).setup().get();
		waitFor(() -> "Tom".equals(text(teacher, R.id.homepage_teacher_name)));
		assertEquals("男", text(teacher, R.id.homepage_teacher_sex));
		assertEquals("简介:英国籍外教，十年雅思辅导经验，专注发音与流利度。", text(teacher, R.id.homepage_teacher_intorduce));
	}

	@Test
	public void job19_shareAQuestion() throws Exception {
		ToeflDetailsActivity page = loaded(3);
		page.findViewById(R.id.user_uploadrec_list_topbar).findViewById(R.id.menu_right).performClick();
		Intent intent = shadowOf(page).getNextStartedActivity();
		assertEquals(MySharePlatformatActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getStringExtra("content").contains("练习真题Hometown，"));
		assertEquals("Where is your hometown?", intent.getStringExtra("title"));
		assertTrue(intent.getStringExtra("clickUrl").endsWith("/ielts_sharelink.html"));
	}

	@Test
	public void job20_olderRecordAndUploadScreen() throws Exception {
		TestServer.signIn("lucy@taotao.test", "lucy123");
		// Builds the older upload screen directly with the extras it reads. The empty recUrl is
		// passed as given.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadRecActivity.class).putExtra("toeflId", 8)
				.putExtra("teacherId", 2).putExtra("recUrl", "").putExtra("toeflTitle", "Do you know your neighbours?")
				.putExtra("question", "Do you know your neighbours?").putExtra("toeflTypeId", 1);
		UploadRecActivity upload = Robolectric.buildActivity(UploadRecActivity.class, intent).setup().get();
		// 3-2-1, then after 25 of the 45 seconds the answer may be finished
		waitFor(() -> text(upload, R.id.delaytime).matches("00:[01]\\d"), 35);
		upload.findViewById(R.id.btn_over).performClick();
		// Waits until the latest dialog is no longer showing before the MP3 file is checked.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(new File(upload.mp3FilePath_temp).length() > 0);
		upload.findViewById(R.id.btn_upload).performClick();
		waitFor(upload::isFinishing);
		assertEquals("上传成功", toast());
		ToeflDetailsActivity page = open(8).get();
		waitFor(() -> "重新答题".equals(text(page, R.id.toefldetails_begin_answer)));
	}

	@Test
	public void phraseScoreBelow70IsRedAndOnlyHeardWordsAreGreen() throws Exception {
		PractiseListActivity practice = practise(4);
		// Only two words of the phrase are heard, so the score is low and most words are expected
		// to be marked red.
		System.setProperty("sphinx.heard", "flat floor");
		View row = ((ViewGroup) practice.findViewById(R.id.practise_list)).getChildAt(0);
		TextView rank = (TextView) row.findViewById(R.id.rank);
		row.findViewById(R.id.rec).performClick();
		waitFor(() -> rank.getVisibility() == View.VISIBLE);
		// "I live in a flat on the tenth floor.": 2 of 9 words is 22, and 21-84 get 10 more
		assertEquals("32分", rank.getText().toString());
		assertEquals(practice.getResources().getColor(R.color.red), rank.getCurrentTextColor());
		TextView english = (TextView) row.findViewById(R.id.english);
		// The coloured spans are set on the English text after it has been shown as plain text, so
		// the test waits for it to become Spanned.
		waitFor(() -> english.getText() instanceof Spanned);
		Spanned colours = (Spanned) english.getText();
		assertEquals(practice.getResources().getColor(R.color.TextColorGreen), colourAt(colours, "flat"));
		assertEquals(practice.getResources().getColor(R.color.TextColorRed), colourAt(colours, "tenth"));
	}

	@Test
	public void recordingOfFifteenSecondsOrLessIsRefused() throws Exception {
		TestServer.signIn("zhou@taotao.test", "zhou123");
		ToeflDetailsActivity page = loaded(9);
		page.findViewById(R.id.toefldetails_begin_answer).performClick();
		Intent prepared = shadowOf(page).getNextStartedActivity();
		// Retargets the started intent to the record screen and keeps its extras, which skips the
		// preparation screen.
		ActivityController<RecordUploadActivity> controller = Robolectric.buildActivity(RecordUploadActivity.class, prepared.setClass(page, RecordUploadActivity.class)).setup();
		RecordUploadActivity record = controller.get();
		record.findViewById(R.id.toefl_record_upload_start).performClick();
		// Finish is tapped right after start, so the recording is far shorter than 15 s and the
		// refusal toast shows. The part-2 view stays visible.
		record.findViewById(R.id.toefl_record_upload_uploadOver).performClick();
		assertEquals("录音时长需超过15秒", toast());
		assertEquals(View.VISIBLE, record.findViewById(R.id.toefl_reocrd_upload_part2).getVisibility());
		controller.pause();
	}

	/**
	 * Returns the colour of the last ForegroundColorSpan overlapping the word, taken as the colour
	 * shown. If no span covers the word, indexing at length − 1 throws.
	 */
	private static int colourAt(Spanned text, String word) {
		int at = text.toString().indexOf(word);
		ForegroundColorSpan[] spans = text.getSpans(at, at + word.length(), ForegroundColorSpan.class);
		return spans[spans.length - 1].getForegroundColor();
	}

	/** The practice screen as 跟我练习 on the question's page opens it. */
	private static PractiseListActivity practise(int toeflId) throws Exception {
		// Waits for the page to load, taps the practice button, then builds PractiseListActivity
		// from the intent that tap started.
		ToeflDetailsActivity page = loaded(toeflId);
		page.findViewById(R.id.followPractise).performClick();
		return Robolectric.buildActivity(PractiseListActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
	}

	/**
	 * Returns the controller rather than the activity, so tests can drive the lifecycle with
	 * pause, stop and resume.
	 */
	private static ActivityController<ToeflDetailsActivity> open(int toeflId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToeflDetailsActivity.class).putExtra("toeflId", toeflId);
		return Robolectric.buildActivity(ToeflDetailsActivity.class, intent).setup();
	}

	private static ToeflDetailsActivity loaded(int toeflId) throws Exception {
		ToeflDetailsActivity page = open(toeflId).get();
		waitFor(() -> page.findViewById(R.id.loading_other).getVisibility() == View.GONE);
		return page;
	}

	/**
	 * Accepts a View or an Activity. Any other argument, or an id that is not a TextView, throws a
	 * ClassCastException.
	 */
	private static String text(Object in, int id) {
		View v = in instanceof View ? ((View) in).findViewById(id) : ((Activity) in).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Gives the condition 10 seconds by default.
		waitFor(condition, 10);
	}

	public static void waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
		boolean done = false;
		// seconds·40 tries of 25 ms each make up the limit, so 10 seconds means 400 tries. The
		// condition is checked before each sleep, and the looper is idled after it so posted
		// results get delivered.
		for (int i = 0; i < seconds * 40 && !(done = condition.getAsBoolean()); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		// done holds the last result checked, so a condition that turns true on the final try
		// still passes.
		assertTrue("timed out", done);
	}
}
