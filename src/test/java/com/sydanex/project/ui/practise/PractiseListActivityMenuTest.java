/*
 * Opens the practice list with hand-built extras and taps its top-bar menu. It checks that the
 * popup holds three entries with a share label second, and that tapping that entry closes the
 * popup and starts the share screen with the phrase as content and the question title as title.
 */
package com.sydanex.project.ui.practise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydanex.project.R;
import com.sydanex.project.json.response.PractiseModel;
import com.sydanex.project.json.response.ToeflModel;
import com.sydanex.project.ui.common.SharePlatformActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Instrumenting the screen's package makes its System.loadLibrary("pocketsphinx_jni") a no-op. */
@RunWith(RobolectricTestRunner.class)
public class PractiseListActivityMenuTest {

	@Test
	public void rightClickOpensMenuWhoseSecondEntryShares() {
		// the extras ToeflDetailsActivity passes on "跟我练习"
		ToeflModel toefl = new ToeflModel();
		// Only the question fields that the screen and the share intent read are set here.
		toefl.Id = 7;
		toefl.Title = "Describe a book";
		toefl.SpeakerName = "Tom";
		PractiseModel phrase = new PractiseModel();
		phrase.Id = 70;
		phrase.VocabularyId = 7;
		phrase.PhraseEN = "I like reading.";
		ArrayList<PractiseModel> list = new ArrayList<PractiseModel>();
		list.add(phrase);
		// The extra keys must match the names the activity reads, spelled exactly as written here.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PractiseListActivity.class)
				.putExtra("list", list).putExtra("toefl", toefl).putExtra("vocabulayImage", "");
		PractiseListActivity activity = Robolectric.buildActivity(PractiseListActivity.class, intent)
				.setup().get();

		activity.findViewById(R.id.practise_topbar).findViewById(R.id.menu_right).performClick();
		// The application shadow keeps the most recently shown popup, so the test does not need a
		// reference held by the activity.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ViewGroup items = (ViewGroup) popup.getContentView().findViewById(R.id.title_popup_items);
		assertEquals(3, items.getChildCount());
		assertEquals("分享", ((TextView) items.getChildAt(1)).getText().toString());

		items.getChildAt(1).performClick();
		// Tapping an entry must dismiss the popup before the share screen starts.
		assertFalse(popup.isShowing());
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(SharePlatformActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("I like reading.", share.getStringExtra("content"));
		assertEquals("Describe a book", share.getStringExtra("title"));
	}
}
