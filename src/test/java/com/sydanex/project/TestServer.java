package com.sydanex.project;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sydanex.project.json.JsonFactory;
import com.sydanex.project.json.response.LoginResponse;
import com.sydanex.project.ui.customView.IntegralToast;
import com.sydanex.project.ui.customView.MyToast;
import com.sydanex.server.TaotaoServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the replacement server (stubs/server) once per JVM on a free port of 127.0.0.1 and points
 * the program at it (system property taotao.server, read by json/NetWork.serverUrl). Robolectric
 * loads this class once per sandbox, so the started server's URL is kept in a system property.
 */
public class TestServer {

	private static final String STARTED = "taotao.server.started";

	public static String start() throws Exception {
		String url = System.getProperty(STARTED);
		if (url == null) {
			url = TaotaoServer.start(0).getBaseUrl();
			System.setProperty(STARTED, url);
		}
		System.setProperty("taotao.server", url);
		return url;
	}

	/** Signs in as a seed user through the e-mail log-in request (code 19) and saves it as LoginActivity does. */
	public static LoginResponse signIn(String email, String password) {
		LoginResponse user = (LoginResponse) JsonFactory.getNewFactory(MyApplication.mApplicationContext).getData(
				System.getProperty("taotao.server") + "user/EmailLogin?email=" + email + "&password=" + password, null, 19);
		UserInfo.getIns().saveUserInfo(user, MyApplication.mApplicationContext, "Email");
		return user;
	}

	/** The server's JSON reply to a request (path and query), asked directly. */
	public static JSONObject server(String path) {
		try (InputStream in = new URL(System.getProperty("taotao.server") + path).openStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Lets requests (threads) reach the server and their replies reach the main looper, 10 s at most. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	/**
	 * Lets the other version's replies still on their way (xUtils threads) land in the test that asked for them:
	 * else they reach the next test's screens through the shared request listener. 10 s at most.
	 */
	public static void settle() throws InterruptedException {
		for (int i = 0, quiet = 0; i < 200 && quiet < 2; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			boolean sending = Thread.getAllStackTraces().keySet().stream()
					.anyMatch(t -> t.getClass().getName().startsWith("com.lidroid.xutils.HttpUtils"));
			quiet = sending ? 0 : quiet + 1;
		}
	}

	/** MyToast and IntegralToast show one toast per 1.5 s at most: lets the next one show at once. */
	public static void resetToasts() throws Exception {
		for (Class<?> c : new Class<?>[] { MyToast.class, IntegralToast.class }) {
			Field f = c.getDeclaredField("showTime");
			f.setAccessible(true);
			f.setLong(null, 0);
		}
	}

	/** The text of the latest MyToast (its own layout). */
	public static String toast() {
		return ShadowToast.getLatestToast() == null ? null
				: ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
	}
}
