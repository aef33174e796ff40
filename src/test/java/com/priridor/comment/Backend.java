package com.priridor.comment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renrero.util.ConfigUtil;

import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/** Test helpers: the backend stand-in on the port the app's config names, and waiting for tasks. */
public class Backend {

	public static BackendServer start() throws Exception {
		String environment = ConfigUtil.getEnvrionmentConfigProperties().getProperty("environment");
		return BackendServer.start(Integer.parseInt(environment.substring(environment.indexOf(':') + 1)));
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
}
