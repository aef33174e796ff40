package com.priridor.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.renrero.database.Preferences;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	/**
	 * One in-memory server serves every test here, so users persist between tests; each test uses
	 * its own name, since a reused name would get the taken-name answer.
	 */
	@ClassRule
	public static final ExternalResource backend = TestSupport.backend();

	private RegisterActivity register(String name, String password, String confirm) {
		// setup() takes the activity through create, start and resume, so its views exist before
		// the fields are filled.
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.user_name_et)).setText(name);
		((EditText) activity.findViewById(R.id.user_password_et)).setText(password);
		((EditText) activity.findViewById(R.id.user_confirm_password_et)).setText(confirm);
		// The click returns at once; callers that expect a request wait afterwards.
		TestSupport.tap(activity, R.id.register_btn);
		return activity;
	}

	@Test
	public void registerStoresTheNewUserAndOpensHome() throws Exception {
		// Built before registering so that the test can check at the end that a successful sign-up
		// finishes it.
		UserLoginGuideActivity guide = Robolectric.buildActivity(UserLoginGuideActivity.class).setup().get();
		RegisterActivity activity = register("zhao", "secret1", "secret1");
		// Idles the main looper until the screen finishes, failing after 15 seconds.
		TestSupport.waitUntil(activity::isFinishing);

		assertEquals(CommentActivity.class.getName(), TestSupport.nextStarted(activity));
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals("zhao", Preferences.getUserName());
		// Id and token come from the server's answer, so they are non-empty only after a real
		// round trip.
		assertFalse(Preferences.getUserId().isEmpty());
		assertFalse(Preferences.getAccessToken().isEmpty());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void fieldChecksStopTheRequestInOrder() {
		// Each call builds a fresh activity, so every check reads only the latest toast.
		register("", "secret1", "secret1");
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		register("qian", "", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// Five characters is one short of the six-character minimum the message asks for.
		register("qian", "12345", "12345");
		assertEquals("请输入至少六位密码", ShadowToast.getTextOfLatestToast());
		RegisterActivity activity = register("qian", "secret1", "secret2");
		assertEquals("两次输入密码不匹配", ShadowToast.getTextOfLatestToast());
		// The progress view stays hidden after the mismatch toast.
		assertEquals(View.GONE, activity.findViewById(R.id.register_pd).getVisibility());
	}

	@Test
	public void takenNameShowsTheServersMessageAndStays() throws Exception {
		RegisterActivity first = register("sun", "secret1", "secret1");
		TestSupport.waitUntil(first::isFinishing);
		RegisterActivity second = register("sun", "secret9", "secret9");
		// A failed screen does not finish, so the test waits for the button to become clickable
		// again.
		TestSupport.waitUntil(() -> second.findViewById(R.id.register_btn).isClickable());

		assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());
		assertFalse(second.isFinishing());
	}
}
