/*
 * Command that occupies the "SYNC" executor for a period derived from its millisecond parameter
 * and ends early when cancelled. onExecute waits on a shared latch with a timeout, and onCancelled
 * releases that latch.
 */
package ru.pelraro.data.cmd;

import androidx.annotation.NonNull;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ru.pelraro.arbiter.SyncCacheController;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ReusePolicy;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "DelayTask", logLevel = Level.D)
public class DelayTask extends Command<Long, Void>{

	private final CountDownLatch latch = new CountDownLatch(1);
	private static final Log log = Log.getLog(DelayTask.class);

	public DelayTask(Long params) {
		super(params);
	}

	@Override
	@NonNull
	protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
		return selector.getExecutor("SYNC");
	}

	@Override
	protected Void onExecute(ExecutorSelector selector) {
		log.d("Delay task started");
		try {
			// Integer division to seconds plus two: 3500 ms gives 3 + 2 = 5 seconds.
			latch.await(getParams() / 1000 + 2, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			// An interrupt ends the wait, and the task still completes with null.
			log.d("Delay task unexpectedly interrupted");
		}
		log.d("Delay task completed");
		return null;
	}

	@Override
	public void onCancelled() {
		log.d("Delay task cancel");
		latch.countDown();
	}


	@Override
	@NonNull
	protected ReusePolicy getReusePolicy() {
		return new ReusePolicy.ByCommand(this, SyncCacheController.class);
	}

	@Override
	public boolean equals(Object obj) {
		// Identity equality makes each instance distinct from every other, even when the delays
		// are equal.
		return this == obj;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(this);
	}
}
