/*
 * Checks the home screen. It shows the terms, its right button opens the user centre and its 我要评论
 * button opens the publish screen. A LoginState event closes it only when the event reports logged
 * out.
 */
package com.priridor.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.priridor.comment.user.UserActivity;
import com.renrero.entity.LoginState;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void homeShowsTheTermsAndOpensUserCentreAndPublishing() {
		CommentActivity home = Robolectric.buildActivity(CommentActivity.class).setup().get();
		assertTrue(TestSupport.text(home, R.id.comment_txt).startsWith("评论须知"));
		assertEquals(View.VISIBLE, home.findViewById(R.id.btn_right).getVisibility());

		TestSupport.tap(home, R.id.btn_right);
		// nextStarted yields the class name of the screen the tap started.
		assertEquals(UserActivity.class.getName(), TestSupport.nextStarted(home));
		TestSupport.tap(home, "我要评论");
		assertEquals(CommentPublishActivity.class.getName(), TestSupport.nextStarted(home));
	}

	@Test
	public void homeClosesOnlyWhenLoggedOut() {
		CommentActivity home = Robolectric.buildActivity(CommentActivity.class).setup().get();
		// Each assertion right after post relies on the event being handled during post itself.
		EventBus.getDefault().post(new LoginState(true));
		assertFalse(home.isFinishing());
		EventBus.getDefault().post(new LoginState(false));
		assertTrue(home.isFinishing());
	}
}
