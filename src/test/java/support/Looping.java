/*
 * Repeatedly idles the paused main looper, polling a condition every 20 ms, until it holds or a
 * deadline passes.
 */
package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the paused main looper until work from other threads (AsyncTask results) has arrived. */
public final class Looping {
	private Looping() {
	}

	/**
	 * Idles before each check, so work already queued counts; past the deadline, or on interrupt,
	 * it throws AssertionError.
	 */
	public static void idleUntil(BooleanSupplier done, long timeoutMillis) {
		long deadline = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out waiting on the main looper");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new AssertionError(e);
			}
		}
	}
}
