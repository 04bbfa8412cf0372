/*
 * Polls a condition for up to ten seconds. Each round sleeps 10 ms so the worker thread can run,
 * then advances the paused main looper by 20 ms so posted results are delivered; it fails if the
 * condition never holds.
 */
package com.garbevo.privatebrowser.shared;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waits for a BasicActivity operation: its background thread, then the main looper's post. */
final class Background
{
	static void await(BooleanSupplier done) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue("operation did not finish", done.getAsBoolean());
	}
}
