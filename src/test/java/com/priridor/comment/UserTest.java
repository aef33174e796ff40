/*
 * Seeds Preferences with a logged-in user, then opens the home screen and the user screen. It
 * checks that the user screen shows the stored name and that "我的评论" starts the comments screen. It
 * also checks that "退出登录" starts the login guide, finishes both screens and, in the end, empties
 * the stored token, id and name.
 */
package com.priridor.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.priridor.comment.user.UserActivity;
import com.priridor.comment.user.UserCommentsActivity;
import com.renrero.database.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserTest {

	@Test
	public void userCentreShowsTheNameAndLogsOut() throws Exception {
		Preferences.putUserName("lina");
		Preferences.putUserId("7");
		Preferences.putAccessToken("token-7");
		CommentActivity home = Robolectric.buildActivity(CommentActivity.class).setup().get();
		UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
		assertEquals("lina", TestSupport.text(user, R.id.user_name_et));

		TestSupport.tap(user, "我的评论");
		assertEquals(UserCommentsActivity.class.getName(), TestSupport.nextStarted(user));

		TestSupport.tap(user, "退出登录");
		assertEquals(UserLoginGuideActivity.class.getName(), TestSupport.nextStarted(user));
		assertTrue(user.isFinishing());
		assertTrue(home.isFinishing());
		// Polled rather than asserted at once, so the stored values may be cleared some time after
		// the tap returns.
		TestSupport.waitUntil(() -> Preferences.getAccessToken().isEmpty() && Preferences.getUserId().isEmpty()
				&& Preferences.getUserName().isEmpty());
	}
}
