/*
 * Builds each of eight screens in turn and checks that tapping the title bar's left button
 * finishes it.
 */
package com.priridor.comment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.priridor.comment.user.UserActivity;
import com.priridor.comment.user.UserCommentItemDetailActivity;
import com.priridor.comment.user.UserCommentsActivity;
import com.priridor.comment.user.UserSameCommentItemDetailActivity;
import com.priridor.comment.user.UserSameCommentsActivity;
import com.renrero.entity.Comment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackTest {

	@Test
	public void everyTitleBarsLeftButtonClosesItsScreen() {
		Class<?>[] screens = { LoginActivity.class, RegisterActivity.class, CommentPublishActivity.class,
				UserActivity.class, UserCommentsActivity.class, UserCommentItemDetailActivity.class,
				UserSameCommentsActivity.class, UserSameCommentItemDetailActivity.class };
		for (Class<?> screen : screens) {
			// Every screen gets the same intent, with an empty Comment under "comment" and "1"
			// under "id", so a screen that reads either extra at creation finds one.
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
					.putExtra("comment", new Comment()).putExtra("id", "1");
			@SuppressWarnings("unchecked")
			Activity activity = Robolectric.buildActivity((Class<Activity>) screen, intent).setup().get();
			TestSupport.tap(activity, R.id.btn_left);
			// The screen's simple name is the failure message, so a failure names the screen that
			// did not close.
			assertTrue(screen.getSimpleName(), activity.isFinishing());
		}
	}
}
