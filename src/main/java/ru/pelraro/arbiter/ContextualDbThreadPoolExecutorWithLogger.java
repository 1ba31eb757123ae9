/*
 * Thread pool for database work that keeps the base class's timing. It reports analytics only for
 * commands that ran longer than one second.
 */
package ru.pelraro.arbiter;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class ContextualDbThreadPoolExecutorWithLogger extends ContextualThreadPoolExecutorWithLogger {
    public ContextualDbThreadPoolExecutorWithLogger(Context appContext, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, String factoryName) {
        // Thread priority is fixed at 5 here and does not come from the caller.
        super(appContext, corePoolSize, maximumPoolSize, 5, keepAliveTime, unit, workQueue, factoryName);

    }

    @Override
    protected boolean shouldLog(String paramName) {
        // The parameter name is ignored. The decision uses only the duration the base class stored
        // just before calling this, so a command taking 1000 ms or less is not logged.
        return getDuration() > TimeUnit.SECONDS.toMillis(1);
    }

    @Override
    protected void logCommandAnalytics(Map<String, String> paramsForLogger) {
        super.logCommandAnalytics(paramsForLogger);
    }
}
