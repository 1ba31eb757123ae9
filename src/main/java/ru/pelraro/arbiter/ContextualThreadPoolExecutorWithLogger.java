/*
 * Thread pool that records the start and finish times of ControllableFutureTask runs and, after
 * each one, exposes its event name, parameter name and duration to subclass hooks. beforeExecute
 * stamps the start time. afterExecute stamps the finish time. If the command provides
 * CommandExecutionInfo, afterExecute stores the values and, while holding the executor's monitor,
 * asks shouldLog and then logCommandAnalytics. Subclasses read the stored values through the
 * getters while inside that call.
 */
package ru.pelraro.arbiter;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ru.pelraro.mailbox.cmd.CommandExecutionInfo;
import ru.pelraro.util.FacebookAge;
import ru.pelraro.util.connection_class.ConnectionClassManagerWrapper;

public class ContextualThreadPoolExecutorWithLogger extends ThreadPoolExecutor {
    /**
     * These hold only the most recently finished command and are shared by all worker threads.
     * They are written and meant to be read under synchronized(this).
     */
    private long durationMillis;
    private String paramName;
    private String eventName;
    private final Context appContext;


    public ContextualThreadPoolExecutorWithLogger(Context appContext, int corePoolSize, int maximumPoolSize, int threadPriority, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, String factoryName) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue,
                new NamedThreadFactory(factoryName, threadPriority));
        // The application context is kept so a short-lived Context passed in is not held for the
        // pool's lifetime.
        this.appContext = appContext.getApplicationContext();
    }

    protected String getFacebookAge() {
        // A value of -1 is reported as an empty string.
        return FacebookAge.getAge() == -1 ? "" : String.valueOf(FacebookAge.getAge());
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        // The finish time is stamped after the superclass hook, and it is stamped even when the
        // command carries no execution info.
        super.afterExecute(r, t);
        if (r instanceof ControllableFutureTask) {
            ControllableFutureTask executionCommandFuture = (ControllableFutureTask) r;
            executionCommandFuture.setFinishTime(System.currentTimeMillis());

            Object command = executionCommandFuture.getCommand();
            if (command instanceof CommandExecutionInfo) {
                CommandExecutionInfo executionInfo = (CommandExecutionInfo) command;
                // Holding the monitor through the shouldLog and logCommandAnalytics calls prevents
                // another worker from overwriting the fields while a subclass reads them through
                // the getters.
                synchronized (this) {
                    eventName = executionInfo.getLoggerEventName();
                    paramName = executionInfo.getLoggerParamName();
                    // Both times come from System.currentTimeMillis, so the duration is in
                    // milliseconds and can be off if the wall clock changes during the run.
                    durationMillis = executionCommandFuture.getFinishTime() - executionCommandFuture.getStartTime();

                    if (shouldLog(paramName)) {
                        logCommandAnalytics(executionInfo.getParamsForLogger());
                    }
                }
            }
        }
    }

    protected boolean shouldLog(String paramName) {
        return true;
    }

    /**
     * Hook that does nothing here. Subclasses override it to report the values readable through
     * the getters.
     */
    protected void logCommandAnalytics(Map<String, String> paramsForLogger) {

    }

    protected Context getContext() {
        return appContext;
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        // Refreshed before every task so that getFacebookAge reflects the current state when the
        // task is later logged.
        FacebookAge.refresh(appContext);
        super.beforeExecute(t, r);
        if (r instanceof ControllableFutureTask) {
            ControllableFutureTask executionCommandFuture = (ControllableFutureTask) r;
            // The start time is stamped immediately before the task runs on worker thread t, so
            // queue waiting time is excluded from the duration.
            executionCommandFuture.setStartTime(System.currentTimeMillis());
        }
    }

    protected String getConnectionClass() {
        return ConnectionClassManagerWrapper.getQuality().name();
    }

    protected String getEventName() {
        return eventName;
    }

    protected String getParamName() {
        return paramName;
    }

    protected Long getDuration() {
        return durationMillis;
    }
}
