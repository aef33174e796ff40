package com.priridor.comment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.renrero.util.ConfigUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import stubserver.BackendServer;

/** Test helpers: the backend stand-in on the port the app's config names, waiting, and taps. */
public class TestSupport {

	/** The backend stand-in, for a test class, on the port that the app's config names. */
	public static ExternalResource backend() {
		return new ExternalResource() {
			private BackendServer server;

			@Override
			protected void before() throws Exception {
				String environment = ConfigUtil.getEnvrionmentConfigProperties().getProperty("environment");
				server = BackendServer.start(Integer.parseInt(environment.substring(environment.indexOf(':') + 1)));
			}

			@Override
			protected void after() {
				server.stop();
			}
		};
	}

	/** Runs the main looper until the condition holds, while background tasks do their work. */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Lets this much time pass on the main thread, one task at a time. */
	public static void idleFor(long millis) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		Duration end = Duration.ofMillis(SystemClock.uptimeMillis() + millis);
		while (looper.getNextScheduledTaskTime().compareTo(end) <= 0 && !looper.getNextScheduledTaskTime().isZero()) {
			looper.runOneTask();
		}
		ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(0, end.toMillis() - SystemClock.uptimeMillis())));
	}

	/** Taps the view showing this text, as a user would. */
	public static void tap(View root, String text) {
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			if (((TextView) view).getText().toString().equals(text)) {
				view.performClick();
				return;
			}
		}
		throw new AssertionError("nothing shows " + text);
	}

	public static void tap(Activity activity, String text) {
		tap(activity.getWindow().getDecorView(), text);
	}

	public static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String nextStarted(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}
}
