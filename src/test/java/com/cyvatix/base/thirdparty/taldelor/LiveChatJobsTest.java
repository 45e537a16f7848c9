package com.cyvatix.base.thirdparty.taldelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvatix.base.R;
import com.cyvatix.base.http.HandleResponseData;
import com.cyvatix.base.response.OnlineCourseResponse;
import com.sydanex.project.TestServer;
import com.sydanex.project.json.NetWork;
import com.sydanex.project.json.TaotaoURL;

import java.io.InputStream;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 71-79 (the live class, the chat) against the replacement server and the chat stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveChatJobsTest {

	@Test
	public void job71_enterAndLeaveTheRoom() throws Exception {
		TestServer.start();
		TestServer.signIn("lin@taotao.test", "lin123");
		ActivityController<ClassLiveActivity> c = live(1);
		ClassLiveActivity room = c.get();
		waitFor(() -> false);
		dump(room.getWindow().getDecorView(), "");
	}

	/** Opens the class as CourseDetailActivity does: with the course page's reply as "course". */
	private static ActivityController<ClassLiveActivity> live(int courseId) throws Exception {
		String json = get(TaotaoURL.GETCOURSEDETAILSBYID + "?courseId=" + courseId + "&userId=" + com.sydanex.project.UserInfo.getIns().Id);
		OnlineCourseResponse course = (OnlineCourseResponse) HandleResponseData.getHandlerResponse().analyzingJSON(json, 82);
		return Robolectric.buildActivity(ClassLiveActivity.class, new Intent().putExtra("course", course)).setup();
	}

	private static String get(String url) throws Exception {
		try (InputStream in = new URL(NetWork.serverUrl(url)).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	static void dump(View v, String indent) {
		System.out.println(indent + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " vis=" + v.getVisibility() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			dump(((ViewGroup) v).getChildAt(i), indent + "  ");
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}
}
