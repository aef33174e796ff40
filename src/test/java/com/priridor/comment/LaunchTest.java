/*
 * Checks the launch path. The package's launcher intent must name UserLoginGuideActivity, and the
 * guide keeps exactly one of four images highlighted, moving on every two seconds. Its buttons
 * open login and register, and only a logged-in LoginState closes it.
 */
package com.priridor.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.renrero.entity.LoginState;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private UserLoginGuideActivity launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.priridor.comment");
		// Confirms that the launcher points at the guide before building the guide from that same
		// intent.
		assertEquals(UserLoginGuideActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(UserLoginGuideActivity.class, launcher).setup().get();
	}

	@Test
	public void launcherOpensTheGuideWhichHighlightsOneImageEveryTwoSeconds() {
		UserLoginGuideActivity guide = launch();
		int[] images = { R.id.img_1, R.id.img_2, R.id.img_3, R.id.img_4 };
		int[] highlighted = { R.drawable.img1_1, R.drawable.img2_2, R.drawable.img3_3, R.drawable.img4_4 };
		Set<Integer> seen = new HashSet<Integer>();
		// Sixty rounds of two seconds each: after every round exactly one image shows its
		// highlighted drawable, and over the run each of the four must have been lit at least
		// once.
		for (int round = 0; round < 60; round++) {
			TestSupport.idleFor(2000);
			int lit = 0;
			for (int i = 0; i < 4; i++) {
				ImageView image = (ImageView) guide.findViewById(images[i]);
				// getCreatedFromResId tells which drawable resource the image now shows.
				if (shadowOf(image.getDrawable()).getCreatedFromResId() == highlighted[i]) {
					lit++;
					seen.add(i);
				}
			}
			assertEquals(1, lit);
		}
		assertEquals("every one of the four images gets its turn", 4, seen.size());
	}

	@Test
	public void guideOpensLoginAndRegisterAndClosesOnlyOnLogIn() {
		UserLoginGuideActivity guide = launch();
		TestSupport.tap(guide, "登录");
		assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted(guide));
		TestSupport.tap(guide, "注册");
		assertEquals(RegisterActivity.class.getName(), TestSupport.nextStarted(guide));

		// A logged-out event leaves the guide open; only the logged-in one finishes it.
		EventBus.getDefault().post(new LoginState(false));
		assertTrue(!guide.isFinishing());
		EventBus.getDefault().post(new LoginState(true));
		assertTrue(guide.isFinishing());
	}
}
