package com.sydanex.project.ui.zoom;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sydanex.project.R;
import com.sydanex.project.TestServer;
import com.sydanex.project.pullrefresh.PullToRefreshListView;
import com.sydanex.project.ui.common.InputEditDialogActivity;
import com.sydanex.project.ui.common.PostTypeSelectActivity;
import com.sydanex.project.ui.user.UserPostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 27, then jobs 26 and 32: write a post from my posts, then find it in its category and in my posts. */
@RunWith(RobolectricTestRunner.class)
public class WritePostActivityTest {
	@Test
	public void writtenPostShowsInItsCategoryAndInMyPosts() throws Exception {
		TestServer.start();
		TestServer.signIn("lin@taotao.test", "lin123");
		String theme = "Part 2 " + System.nanoTime();
		WritePostActivity write = Robolectric.buildActivity(WritePostActivity.class).setup().get();
		((EditText) write.findViewById(R.id.write_post_theme)).setText(theme);

		write.findViewById(R.id.write_post_type).performClick();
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
		for (int i = 0; i < 200 && !write.isFinishing(); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}

		Intent category = new Intent(RuntimeEnvironment.getApplication(), PostListViewActivity.class).putExtra("postTypeId", 3);
		assertTrue(shows(Robolectric.buildActivity(PostListViewActivity.class, category).setup().get(), R.id.postlistview, theme));
		assertTrue(shows(Robolectric.buildActivity(UserPostActivity.class).setup().get(), R.id.userpostList, theme));
	}

	/** Waits for the list's first load and looks for the text in its rows. */
	private static boolean shows(Activity activity, int listId, String text) throws InterruptedException {
		ListView list = ((PullToRefreshListView) activity.findViewById(listId)).getRefreshableView();
		for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			if (hasText(adapter.getView(i, null, list), text))
				return true;
		return false;
	}

	private static boolean hasText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return true;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (hasText(((ViewGroup) v).getChildAt(i), text))
				return true;
		return false;
	}
}
