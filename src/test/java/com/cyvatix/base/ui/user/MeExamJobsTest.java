package com.cyvatix.base.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvatix.base.R;
import com.sydanex.project.TestServer;

import java.io.InputStream;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 88-96 (the user page, mock exams, the requests' plumbing), signed in as the seed's student 小林 (3). */
@RunWith(RobolectricTestRunner.class)
public class MeExamJobsTest {
	@Before
	public void signIn() throws Exception {
		TestServer.start();
		TestServer.signIn("lin@taotao.test", "lin123");
	}

	@Test
	public void job88_seeAUsersPage() throws Exception {
		MeActivity page = open(4, "web_study_time");
		JSONObject user = server("user/getUserPage?targetUserId=4&userId=3");
		waitFor(() -> user.getString("UserName").equals(text(page, R.id.username)));
		dump(page.getWindow().getDecorView(), "");
		assertEquals(user.getString("IdString"), text(page, R.id.useridstr));
		assertEquals("关注 " + user.getIntValue("AttentionNums"), text(page, R.id.attation));
		assertTrue(shadowOf((WebView) page.findViewById(R.id.me_study_report)).getLastLoadedUrl().endsWith("&studytype=studied"));
	}

	static void dump(View v, String indent) {
		System.out.println(indent + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " vis=" + v.getVisibility() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			dump(((ViewGroup) v).getChildAt(i), indent + "  ");
	}

	private static MeActivity open(int userId, String meDisplay) {
		return Robolectric.buildActivity(MeActivity.class, new Intent().putExtra("userId", userId).putExtra("meDisplay", meDisplay)).setup().get();
	}

	private static JSONObject server(String path) throws Exception {
		try (InputStream in = new URL(System.getProperty("taotao.server") + path).openStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
		}
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Lets requests (threads) reach the server and their replies reach the main looper, 10 s at most. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}
}
