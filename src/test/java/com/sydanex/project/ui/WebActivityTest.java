/*
 * Starts the web screen with a title extra and a URL extra, then checks that the top bar shows the
 * title, that the WebView's last loaded URL is the one given, and that back finishes the activity.
 */
package com.sydanex.project.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.sydanex.project.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 6: an advert of type 3 opens its page. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
	@Test
	public void showsTitleAndLoadsUrlAndBackCloses() {
		// The server base comes from a system property, and the assertion below compares the
		// loaded URL only against this same string.
		String url = System.getProperty("taotao.server") + "page/exam-day.html";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
				.putExtra("title", "托福口语讲座").putExtra("url", url);
		WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		assertEquals("托福口语讲座", ((TextView) activity.findViewById(R.id.topbar_center_title)).getText().toString());
		// The WebView shadow records the URL passed to loadUrl without fetching it, so no network
		// page is needed.
		assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.web_webview)).getLastLoadedUrl());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
