/*
 * Signs in, writes posts through WritePostActivity and then looks for them in the category list
 * and in the user's own posts. Sub-screens started for a result are built from the recorded
 * intent, and their result is fed back with receiveResult, because Robolectric runs neither step
 * by itself. The second test posts an image picked through a stubbed content cursor and a
 * held-to-record voice clip, then checks that the list row shows the real bitmap and the duration
 * label. row waits for a list's first adapter, then inflates each row to search its text.
 */
package com.sydanex.project.ui.zoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sydanex.project.R;
import com.sydanex.project.TestServer;
import com.sydanex.project.pullrefresh.PullToRefreshListView;
import com.sydanex.project.ui.common.InputEditDialogActivity;
import com.sydanex.project.ui.common.PostTypeSelectActivity;
import com.sydanex.project.ui.user.UserPostActivity;
import com.sydanex.project.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;

/** Job 27, then jobs 26 and 32: write a post from my posts, then find it in its category and in my posts. */
@RunWith(RobolectricTestRunner.class)
public class WritePostActivityTest {
	@Test
	public void writtenPostShowsInItsCategoryAndInMyPosts() throws Exception {
		TestServer.start();
		TestServer.signIn("lin@taotao.test", "lin123");
		// The nanoTime suffix makes the theme unique, so the lookup cannot match a post left from
		// an earlier run.
		String theme = "Part 2 " + System.nanoTime();
		WritePostActivity write = Robolectric.buildActivity(WritePostActivity.class).setup().get();
		((EditText) write.findViewById(R.id.write_post_theme)).setText(theme);

		write.findViewById(R.id.write_post_type).performClick();
		// The type picker is started for a result. It is built from that intent, and its result
		// code and intent are handed back to the write screen.
		Intent pick = shadowOf(write).getNextStartedActivityForResult().intent;
		Activity select = Robolectric.buildActivity(PostTypeSelectActivity.class, pick).setup().get();
		select.findViewById(R.id.post_type3).performClick();
		shadowOf(write).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

		write.findViewById(R.id.write_post_content).performClick();
		Intent edit = shadowOf(write).getNextStartedActivityForResult().intent;
		Activity input = Robolectric.buildActivity(InputEditDialogActivity.class, edit).setup().get();
		((EditText) input.findViewById(R.id.input_edit_contentString)).setText("My topic was a city.");
		input.findViewById(R.id.input_edit_send).performClick();
		shadowOf(write).receiveResult(edit, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());

		write.findViewById(R.id.menu_right).performClick();
		// Waits up to 5 s for the send to finish the screen, and does not fail by itself on
		// timeout.
		for (int i = 0; i < 200 && !write.isFinishing(); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}

		Intent category = new Intent(RuntimeEnvironment.getApplication(), PostListViewActivity.class).putExtra("postTypeId", 3);
		assertTrue(shows(Robolectric.buildActivity(PostListViewActivity.class, category).setup().get(), R.id.postlistview, theme));
		assertTrue(shows(Robolectric.buildActivity(UserPostActivity.class).setup().get(), R.id.userpostList, theme));
	}

	@Test
	public void postsWithAnImageOrARecordingShowThem() throws Exception {
		TestServer.start();
		TestServer.signIn("lin@taotao.test", "lin123");
		// an image picked in the system's gallery, whose row gives the picture's local path
		File photo = new File(FileUtil.LOCAL_POST_PATH, "picked.png");
		FileOutputStream out = new FileOutputStream(photo);
		// A 40 × 30 bitmap, whose height of 30 later tells the decoded picture apart from a
		// placeholder.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		String theme = "Photo " + System.nanoTime();
		WritePostActivity write = writing(theme);
		write.findViewById(R.id.write_post_image).performClick();
		Intent pick = shadowOf(write).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picked = Uri.parse("content://gallery/images/7");
		// Any query on the picked URI gets this cursor. It has a first row, returns the photo's
		// path for any column, and closing it does nothing.
		shadowOf(write.getContentResolver()).setCursor(picked, new BaseCursor() {
			public boolean moveToFirst() { return true; }
			public String getString(int column) { return photo.getPath(); }
			public void close() { }
		});
		shadowOf(write).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		ImageView image = (ImageView) sent(write, theme).findViewById(R.id.post_postImage);
		// the picture itself (40 x 30), not the placeholder of a failed download
		waitFor(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight() == 30);

		// a recording held to record: a microphone giving silence at 8000 samples a second
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				try {
					// A silent microphone read that takes size/8 ms, the real time for that many
					// samples at 8 kHz.
					Thread.sleep(size / 8);
				} catch (InterruptedException e) {
					return 0;
				}
				return size;
			}
		});
		String voice = "Voice " + System.nanoTime();
		WritePostActivity speak = writing(voice);
		View hold = speak.findViewById(R.id.write_post_record);
		// The record button is held with a raw down event, held for 2.3 s of real time, then
		// released with an up event.
		hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Thread.sleep(2300);
		hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		waitFor(() -> speak.findViewById(R.id.write_post_play).getVisibility() == View.VISIBLE);
		View row = sent(speak, voice);
		assertEquals(View.VISIBLE, row.findViewById(R.id.post_play).getVisibility());
		// The recorded length is shown as 2 or 3 followed by the seconds sign, which allows for
		// time added around the 2.3 s hold.
		assertTrue(((TextView) row.findViewById(R.id.myrecordplay_time)).getText().toString().matches("[23]″"));
	}

	/** The post screen opened from the category 我说我秀, its theme typed. */
	private static WritePostActivity writing(String theme) {
		// The category id used here and in sent, so the post is looked for in the list it was
		// written to.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WritePostActivity.class).putExtra("postTypeId", 6);
		WritePostActivity write = Robolectric.buildActivity(WritePostActivity.class, intent).setup().get();
		((EditText) write.findViewById(R.id.write_post_theme)).setText(theme);
		return write;
	}

	/** Sends the post, then its row in the category's list. */
	private static View sent(WritePostActivity write, String theme) throws InterruptedException {
		write.findViewById(R.id.menu_right).performClick();
		// waitFor gives the send up to 10 s to finish the screen, and fails if it does not.
		waitFor(write::isFinishing);
		Intent category = new Intent(RuntimeEnvironment.getApplication(), PostListViewActivity.class).putExtra("postTypeId", 6);
		View row = row(Robolectric.buildActivity(PostListViewActivity.class, category).setup().get(), R.id.postlistview, theme);
		assertTrue(row != null);
		return row;
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// 400 tries of 25 ms, about 10 s. The condition is checked once more after the loop, so
		// the assertion sees its final value.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	private static boolean shows(Activity activity, int listId, String text) throws InterruptedException {
		return row(activity, listId, text) != null;
	}

	/** Waits for the list's first load and gives the row showing the text. */
	private static View row(Activity activity, int listId, String text) throws InterruptedException {
		ListView list = ((PullToRefreshListView) activity.findViewById(listId)).getRefreshableView();
		// The adapter is set only when the first load completes, so it is polled for up to 5 s. If
		// it stays null, row returns null.
		for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Passing a null convertView makes the adapter inflate a new row, so rows can be
			// searched even when the list is not laid out on screen.
			View row = adapter.getView(i, null, list);
			if (hasText(row, text))
				return row;
		}
		return null;
	}

	/**
	 * Depth-first search for a TextView whose whole text equals the given string.
	 */
	private static boolean hasText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return true;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (hasText(((ViewGroup) v).getChildAt(i), text))
				return true;
		return false;
	}
}
