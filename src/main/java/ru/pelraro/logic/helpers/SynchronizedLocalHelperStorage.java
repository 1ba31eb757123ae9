/*
 * Gives callers a blocking read and a fire-and-forget save on top of LocalHelpersStorage. Reads
 * run the storage command on the supplied executor selector and wait for it with a short timeout.
 * Saves are handed to a private single-thread executor, so writes run one at a time off the
 * caller's thread.
 */
package ru.pelraro.logic.helpers;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "SynchronizedLocalHelperStorage", logLevel = Level.D)
public class SynchronizedLocalHelperStorage {

    private static final Log log = Log.getLog(SynchronizedLocalHelperStorage.class);

    private final ExecutorSelector executorSelector;
    private final LocalHelpersStorage storage;

    private final ThreadPoolExecutor executor;

    public SynchronizedLocalHelperStorage(ExecutorSelector executorSelector, LocalHelpersStorage storage) {
        this.executorSelector = executorSelector;
        this.storage = storage;
        // One worker thread and a queue that holds one task. With DiscardOldestPolicy, a new save
        // drops the queued one. Example: saves A, B and C come in quickly while A is still
        // running; B is queued, then C evicts B, so A and then C are written. At most one save
        // waits at any time, and it is always the latest one.
        this.executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>(1), new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    @Nullable
    private Map<String, SparseArray<Helper>> loadLocalHelpers() {
        try {
            // Waits at most one second. An interruption, a failure or a timeout each log the error
            // and give null.
            return storage.readHelpers().execute(executorSelector).getOrThrow(1, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            log.e("Unable to load local helpers info", e);
            return null;
        }
    }


    @NonNull
    public HelpersHolder getHelpers() {
        Map<String, SparseArray<Helper>> stringSparseArrayMap = loadLocalHelpers();
        // A null result, from a failed read or unparsable content, becomes an empty HashMap, so
        // the returned holder never wraps null.
        return new HelpersHolder(stringSparseArrayMap == null ? new HashMap<String, SparseArray<Helper>>() : stringSparseArrayMap);
    }

    public void saveHelpers(final HelpersHolder helpersHolder) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The worker blocks without a timeout until this write finishes, which keeps
                    // the next queued save from starting early.
                    storage.saveHelpers(helpersHolder.getUsersHelpers()).execute(executorSelector).getOrThrow();
                } catch (InterruptedException | ExecutionException e) {
                    log.e("Unable to save local helpers info", e);
                }
            }
        });
    }

}
