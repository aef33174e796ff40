/*
 * Drives LoginActivity against the backend. A good login stores the user's name, id and token,
 * shows 登录成功, opens home and closes the guide. Local field checks reject an empty name or a short
 * password with a toast before any request is sent. A wrong password shows the server's message
 * and leaves the screen open.
 */
package com.priridor.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.renrero.database.Preferences;
import com.renrero.http.HttpApiRenreRoV;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@ClassRule
	public static final ExternalResource backend = TestSupport.backend();

	/**
	 * Builds a fresh login screen, fills both fields and taps login, without waiting for the
	 * request.
	 */
	private LoginActivity login(String name, String password) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.user_name_et)).setText(name);
		((EditText) activity.findViewById(R.id.user_password_et)).setText(password);
		TestSupport.tap(activity, R.id.login_btn);
		return activity;
	}

	@Test
	public void logInStoresTheUserAndOpensHome() throws Exception {
		new HttpApiRenreRoV(RuntimeEnvironment.getApplication()).register("lina", "secret1", "", "女");
		Preferences.putAccessToken("");
		// The guide is built before logging in so the test can check that the login closes it.
		UserLoginGuideActivity guide = Robolectric.buildActivity(UserLoginGuideActivity.class).setup().get();

		LoginActivity activity = login("lina", "secret1");
		// The login screen finishes once the request succeeds, so its finishing marks the end of
		// the async work.
		TestSupport.waitUntil(activity::isFinishing);

		assertEquals(CommentActivity.class.getName(), TestSupport.nextStarted(activity));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("lina", Preferences.getUserName());
		assertFalse(Preferences.getUserId().isEmpty());
		assertFalse(Preferences.getAccessToken().isEmpty());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void fieldChecksStopTheRequest() {
		LoginActivity activity = login("", "secret1");
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		// 12345 has five characters, one short of the six the check asks for; login_pd stays
		// hidden because no request starts.
		activity = login("lina", "12345");
		assertEquals("请输入6位以上密码", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.findViewById(R.id.login_pd).getVisibility());
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
		new HttpApiRenreRoV(RuntimeEnvironment.getApplication()).register("wang", "secret1", "", "男");
		LoginActivity activity = login("wang", "secret2");
		// The login button becomes clickable again when the failed request ends, which is what the
		// wait watches for.
		TestSupport.waitUntil(() -> activity.findViewById(R.id.login_btn).isClickable());

		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertEquals(View.GONE, activity.findViewById(R.id.login_pd).getVisibility());
	}
}
