package ru.pelraro.logic.cmd;

import androidx.annotation.NonNull;

import java.util.concurrent.CountDownLatch;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Holds the "SYNC" executor from the moment it runs until unlock() is called (or the task is
 * cancelled), so no sync command runs in between.
 */
@LogConfig(logTag = "SyncLockTask", logLevel = Level.D)
public class SyncLockTask extends Command<Void, Void> {

    private static final Log log = Log.getLog(SyncLockTask.class);

    private final CountDownLatch latch = new CountDownLatch(1);

    public SyncLockTask() {
        super(null);
    }

    public void unlock() {
        latch.countDown();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("SYNC");
    }

    @Override
    protected Void onExecute(ExecutorSelector selector) {
        log.d("Sync locked");
        try {
            latch.await();
        } catch (InterruptedException e) {
            log.d("Sync lock interrupted");
        }
        log.d("Sync unlocked");
        return null;
    }

    @Override
    protected void onCancelled() {
        latch.countDown();
    }

    /**
     * Every lock is its own: two locks are never taken for the same command.
     */
    @Override
    public boolean equals(Object obj) {
        return this == obj;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }
}
