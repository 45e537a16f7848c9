package com.sydanex.project;

import com.sydanex.project.json.JsonFactory;
import com.sydanex.project.json.response.LoginResponse;
import com.sydanex.server.TaotaoServer;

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
}
