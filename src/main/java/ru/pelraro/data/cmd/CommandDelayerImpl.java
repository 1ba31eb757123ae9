/*
 * Enforces a minimum gap after start(): awaitDelay blocks the caller until delayMs milliseconds of
 * uptime have passed since the last start.
 */
package ru.pelraro.data.cmd;

import android.os.SystemClock;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CommandDelayerImpl implements CommandDelayer {

	private final long delayMs;
	private long startTime;
	private final CountDownLatch latch = new CountDownLatch(1);

	public CommandDelayerImpl(long delayMs) {
		this.delayMs = delayMs;
	}

	@Override
	public boolean awaitDelay() {
		synchronized (this) {
			// With delayMs 500 and start at 1000, a call at 1200 waits 300 ms and a call at 1600
			// returns at once.
			final long rechargeExpTime = startTime + delayMs;
			final long now = SystemClock.uptimeMillis();

			if(now < rechargeExpTime) {
				try {
					// Nothing counts the latch down, so this returns when the time runs out or the
					// thread is interrupted, and the monitor stays held meanwhile, so start()
					// waits too.
					latch.await(rechargeExpTime - now, TimeUnit.MILLISECONDS);
				} catch (InterruptedException ignored) {
					return false;
				}
			}
			return true;
		}
	}

	@Override
	public void start() {
		synchronized (this) {
			startTime = SystemClock.uptimeMillis();
		}
	}

}
