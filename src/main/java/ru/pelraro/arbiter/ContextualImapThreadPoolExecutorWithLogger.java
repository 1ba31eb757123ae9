/*
 * IMAP thread pool that inherits the network executor's bandwidth sampling and analytics reporting
 * but logs every command.
 */
package ru.pelraro.arbiter;

import android.content.Context;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import ru.pelraro.analytics.MailAppAnalytics;

public class ContextualImapThreadPoolExecutorWithLogger extends ContextualNetworkThreadPoolExecutorWithLogger {

    public ContextualImapThreadPoolExecutorWithLogger(Context appContext, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, String factoryName, MailAppAnalytics analytics) {
        super(appContext, corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, factoryName, analytics);
    }

    @Override
    protected boolean shouldLog(String paramName) {
        // Returning true bypasses the network parent's configured name patterns, so each finished
        // command with execution info is reported.
        return true;
    }
}
