package com.priridor.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherIntentOpensTheGuideScreen() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.priridor.comment");
		assertEquals(UserLoginGuideActivity.class.getName(), launcher.getComponent().getClassName());

		UserLoginGuideActivity guide = Robolectric.buildActivity(UserLoginGuideActivity.class, launcher).setup().get();
		assertNotNull(guide.findViewById(R.id.img_4));
	}
}
