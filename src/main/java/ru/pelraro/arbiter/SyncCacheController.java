/*
 * Cache controller that lets a newly submitted DelayTask supersede earlier work.
 * SyncMailItemsCommand futures are remembered when submitted and forgotten when finished.
 * Submitting a DelayTask cancels the previous DelayTask's future and every remembered sync future,
 * then becomes the current task. All state is changed only while holding one ReentrantLock, which
 * both callbacks take.
 */
package ru.pelraro.arbiter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ru.pelraro.data.cmd.DelayTask;
import ru.pelraro.logic.cmd.SyncMailItemsCommand;
import ru.pelraro.mailbox.cmd.CacheController;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.DefaultCacheController;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SyncCacheController")
public class SyncCacheController extends DefaultCacheController {
    private static final Log LOG = Log.getLog(SyncCacheController.class);

    private final Lock lock = new ReentrantLock();
    /**
     * Holds futures of submitted SyncMailItemsCommand instances that have not yet reported
     * finishing.
     */
    private final Set<Future<?>> pendingFutures = new HashSet<>();

    /**
     * The single DelayTask currently in effect, with its future. Both are null when none is in
     * effect.
     */
    private Future<?> currentFuture;
    private Command<?, ?> currentCommand;

    private void cancelPendingFutures() {
        if (!pendingFutures.isEmpty()) {
            // Cancelling iterates a copy. If a cancellation leads back into onCommandFinished on
            // this thread, which the reentrant lock allows, that call removes entries from the set
            // without breaking the loop.
            for (Future<?> future : new ArrayList<>(pendingFutures)) {
                future.cancel(true);
            }
            pendingFutures.clear();
        }
    }

    @Override
    public void onCommandFinished(Command<?, ?> command, Future<?> facade, CacheController.ExecutorApi api) {
        lock.lock();
        try {
            pendingFutures.remove(facade);
            // The current task is cleared only when this exact command finishes. A replaced
            // DelayTask finishing later leaves its successor in place.
            if (currentCommand == command) {
                currentCommand = null;
                currentFuture = null;
            }
            // The superclass runs while the lock is still held, so it sees state that is already
            // consistent.
            super.onCommandFinished(command, facade, api);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void onCommandSubmitted(Command<?, ?> command, Future<?> future) {
        lock.lock();
        try {
            // Commands of any other type pass through without being tracked.
            if (command instanceof SyncMailItemsCommand) {
                pendingFutures.add(future);
            } else if (command instanceof DelayTask) {
                // A new delay task replaces the previous one and cancels the pending syncs
                if (currentFuture != null) {
                    currentFuture.cancel(true);
                }

                currentCommand = command;
                currentFuture = future;

                cancelPendingFutures();
            }
        } finally {
            lock.unlock();
        }
    }
}
