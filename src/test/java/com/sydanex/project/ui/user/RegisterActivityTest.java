/*
 * Registers a new email account, checks that UserInfo holds a real id and the email, and clears
 * the session. It then logs in with the same credentials and expects the same id back. Both
 * screens finish on their own after a successful server call, and waitUntilFinishing polls for
 * that while idling the looper.
 */
package com.sydanex.project.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.widget.EditText;

import com.sydanex.project.R;
import com.sydanex.project.TestServer;
import com.sydanex.project.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 36, then job 35: register with e-mail, then log in with the same e-mail. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
	@Test
	public void registerThenLogInWithTheSameEmail() throws Exception {
		TestServer.start();
		// nanoTime makes the address new on every run, so registration does not clash with an
		// account already on the server.
		String email = "new" + System.nanoTime() + "@example.com";
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) register.findViewById(R.id.user_email)).setText(email);
		((EditText) register.findViewById(R.id.user_password)).setText("secret1");
		((EditText) register.findViewById(R.id.user_Repassword)).setText("secret1");
		register.findViewById(R.id.menu_right).performClick();
		waitUntilFinishing(register);
		int id = UserInfo.getIns().Id;
		// A successful registration must leave UserInfo with an id other than −1.
		assertNotEquals(-1, id);
		assertEquals(email, UserInfo.getIns().Email);

		// Clears the stored user, so only the login below can put the id back.
		UserInfo.getIns().clearUserInfo(register);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_user_email)).setText(email);
		((EditText) login.findViewById(R.id.login_user_password)).setText("secret1");
		login.findViewById(R.id.emaillogin).performClick();
		waitUntilFinishing(login);
		assertEquals(id, UserInfo.getIns().Id);
	}

	/**
	 * Up to 200 tries of 25 ms, about 5 s, with the main looper idled so network callbacks can
	 * finish the activity. It returns without failing on timeout, so the assertions after it
	 * report the failure.
	 */
	static void waitUntilFinishing(Activity activity) throws InterruptedException {
		for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
	}
}
