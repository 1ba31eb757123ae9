/*
 * Maps a pool name to a newly requested executor for that workload. Network-type pools, namely
 * IMAP, NETWORK and ADVERTISING, are built with the analytics instance. Most other names get a
 * prioritised executor with fixed numeric settings and a thread-name label. DATABASE gets the
 * database executor.
 */
package ru.pelraro.arbiter;

import android.content.Context;

import java.util.concurrent.ThreadPoolExecutor;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.util.ContextualPriorityExecutors;

public class MailExecutorServiceFactory implements ExecutorServiceFactory {

    private final Context context;
    private final MailAppAnalytics analytics;

    public MailExecutorServiceFactory(Context context, MailAppAnalytics analytics) {
        this.context = context;
        this.analytics = analytics;
    }

    @Override
    public ThreadPoolExecutor create(String executorName) {
        // Names are matched exactly and case-sensitively. A null name makes the String switch
        // throw NullPointerException.
        switch (executorName) {
            case "IMAP":
                return ContextualPriorityExecutors.createImapExecutor(context, analytics);
            case "NETWORK":
                return ContextualPriorityExecutors.createNetworkExecutor(context, 4, analytics);
            case "PREVIEW":
                return ContextualPriorityExecutors.createPriorityExecutor(context, 2, 2, 5, "Preview");
            case "SYNC":
                return ContextualPriorityExecutors.createPriorityExecutor(context, 1, 1, 5, "Sync");
            case "CACHE_IO":
                return ContextualPriorityExecutors.createPriorityExecutor(context, 1, 1, 5, "CacheIO");
            case "FILE_IO":
                return ContextualPriorityExecutors.createPriorityExecutor(context, 2, 2, 5, "FileIO");
            case "IPC":
                return ContextualPriorityExecutors.createPriorityExecutor(context, 2, 2, 5, "IPC");
            case "SERIAL":
                return ContextualPriorityExecutors.createPriorityExecutor(context, 1, 1, 5, "Serial");
            case "COMPUTATION":
                int processors = Runtime.getRuntime().availableProcessors();
                // Sized from the core count: on 8 available processors both numeric settings
                // become 9.
                return ContextualPriorityExecutors.createPriorityExecutor(context, processors + 1, processors + 1, 5, "Computation");
            case "ADVERTISING":
                return ContextualPriorityExecutors.createNetworkExecutor(context, 1, analytics);
            case "ADVERTISING_SYNC":
                return ContextualPriorityExecutors.createPriorityExecutor(context, 1, 1, 5, "AdvertisingSync");
            case "AUTH":
                return ContextualPriorityExecutors.createPriorityExecutor(context, 1, 1, 5, "AUTH");
            case "DATABASE":
                return ContextualPriorityExecutors.createDatabaseExecutor(context, 1);
        }
        // Reached only for names not listed above.
        throw new IllegalStateException("Unable to create executor service for " + executorName + " pool");
    }
}
