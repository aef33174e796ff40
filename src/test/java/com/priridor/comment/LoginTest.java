package com.priridor.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.renrero.database.Preferences;
import com.renrero.http.HttpApiRenreRoV;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private static BackendServer server;

	@BeforeClass
	public static void startBackend() throws Exception {
		server = Backend.start();
	}

	@AfterClass
	public static void stopBackend() {
		server.stop();
	}

	private LoginActivity login(String name, String password) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.user_name_et)).setText(name);
		((EditText) activity.findViewById(R.id.user_password_et)).setText(password);
		activity.findViewById(R.id.login_btn).performClick();
		return activity;
	}

	@Test
	public void logInStoresTheUserAndOpensHome() throws Exception {
		new HttpApiRenreRoV(RuntimeEnvironment.getApplication()).register("lina", "secret1", "", "女");
		Preferences.putAccessToken("");
		UserLoginGuideActivity guide = Robolectric.buildActivity(UserLoginGuideActivity.class).setup().get();

		LoginActivity activity = login("lina", "secret1");
		Backend.waitUntil(activity::isFinishing);

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("lina", Preferences.getUserName());
		assertFalse(Preferences.getUserId().isEmpty());
		assertFalse(Preferences.getAccessToken().isEmpty());
		assertTrue(guide.isFinishing());
	}
}
