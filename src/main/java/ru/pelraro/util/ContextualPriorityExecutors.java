/*
 * Static factories for the app's thread pools. Each builds a new UpdatablePriorityBlockingQueue,
 * wraps it in PriorityQueueWrapper and hands it to a logging executor subclass, so no two pools
 * share a queue. The factories differ only in pool size, label, thread priority and whether
 * analytics is passed.
 */
package ru.pelraro.util;

import android.content.Context;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.arbiter.ContextualDbThreadPoolExecutorWithLogger;
import ru.pelraro.arbiter.ContextualImapThreadPoolExecutorWithLogger;
import ru.pelraro.arbiter.ContextualNetworkThreadPoolExecutorWithLogger;
import ru.pelraro.arbiter.ContextualThreadPoolExecutorWithLogger;
import ru.pelraro.utils.datastructures.UpdatablePriorityBlockingQueue;

public class ContextualPriorityExecutors {

    /**
     * The only factory with caller-chosen core and maximum sizes and a thread priority; poolLabel
     * names the pool in its logs.
     */
    public static ThreadPoolExecutor createPriorityExecutor(Context context, int corePoolSize, int maximumPoolSize, int priority, String poolLabel) {
        final UpdatablePriorityBlockingQueue queue = new UpdatablePriorityBlockingQueue<>();
        return new ContextualThreadPoolExecutorWithLogger(context, corePoolSize, maximumPoolSize, priority, 0L, TimeUnit.MILLISECONDS,
                new PriorityQueueWrapper(queue), poolLabel);
    }

    public static ThreadPoolExecutor createNetworkExecutor(Context context, int nThreads, MailAppAnalytics analytics) {
        final UpdatablePriorityBlockingQueue queue = new UpdatablePriorityBlockingQueue<>();
        // Core and maximum sizes are equal, so the pool holds nThreads threads and the zero
        // keep-alive never retires any of them.
        return new ContextualNetworkThreadPoolExecutorWithLogger(context, nThreads, nThreads, 0L, TimeUnit.MILLISECONDS,
                new PriorityQueueWrapper(queue), "Request", analytics);
    }

    public static ThreadPoolExecutor createImapExecutor(Context context, MailAppAnalytics analytics) {
        final UpdatablePriorityBlockingQueue queue = new UpdatablePriorityBlockingQueue<>();
        // A single thread, so IMAP tasks run one at a time in the order the queue hands them out.
        return new ContextualImapThreadPoolExecutorWithLogger(context, 1, 1, 0L, TimeUnit.MILLISECONDS,
                new PriorityQueueWrapper(queue), "Imap", analytics);
    }

    public static ThreadPoolExecutor createDatabaseExecutor(Context context, int nThreads) {
        final UpdatablePriorityBlockingQueue queue = new UpdatablePriorityBlockingQueue<>();
        // A fixed pool of nThreads threads labelled "Database", built without analytics.
        return new ContextualDbThreadPoolExecutorWithLogger(context, nThreads, nThreads, 0L, TimeUnit.MILLISECONDS,
                new PriorityQueueWrapper(queue), "Database");
    }
}
