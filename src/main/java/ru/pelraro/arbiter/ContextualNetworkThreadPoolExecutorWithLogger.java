/*
 * Thread pool for network commands that adds bandwidth sampling and network analytics to the base
 * timing executor. Around each ControllableFutureTask whose command class carries @WithSampling,
 * sampling starts in beforeExecute and stops in afterExecute. Once the base afterExecute has
 * stored the duration, commands whose parameter name matches a configured pattern are reported.
 * The report includes the duration bucketed in 100 ms units, the connection class and the age
 * value.
 */
package ru.pelraro.arbiter;

import android.content.Context;

import com.facebook.network.connectionclass.DeviceBandwidthSampler;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.TimerEvaluator;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.serverapi.WithSampling;

public class ContextualNetworkThreadPoolExecutorWithLogger extends ContextualThreadPoolExecutorWithLogger {

    /**
     * Obtained once per executor from the library's shared instance, so all pools and threads
     * start and stop the same sampler.
     */
    private final DeviceBandwidthSampler bandwidthSampler = DeviceBandwidthSampler.getInstance();
    private final ConfigurationRepository configRepository;
    private final MailAppAnalytics analytics;

    public ContextualNetworkThreadPoolExecutorWithLogger(Context context, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, String factoryName, MailAppAnalytics analytics) {
        super(context, corePoolSize, maximumPoolSize, 5, keepAliveTime, unit, workQueue, factoryName);
        // getContext returns the application context stored by the base constructor, which is why
        // this line must come after super.
        configRepository = ConfigurationRepository.getRepository(getContext());
        this.analytics = analytics;
    }

    private boolean isWithSampling(ControllableFutureTask<?> future) {
        // Only the runtime class of the command is checked. An annotation on a superclass counts
        // only if the annotation type is declared @Inherited.
        return future.getCommand().getClass().getAnnotation(WithSampling.class) != null;
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        if(r instanceof ControllableFutureTask) {
            ControllableFutureTask<?> future = (ControllableFutureTask<?>) r;
            if(isWithSampling(future)) {
                // Sampling stops before the base afterExecute runs, so the time spent on timing
                // and logging is not sampled.
                bandwidthSampler.stopSampling();
            }
        }
        super.afterExecute(r, t);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        if(r instanceof ControllableFutureTask) {
            ControllableFutureTask future = (ControllableFutureTask) r;
            if(isWithSampling(future)) {
                bandwidthSampler.startSampling();
            }
        }
        super.beforeExecute(t, r);
    }

    @Override
    protected void logCommandAnalytics(Map<String, String> paramsForLogger) {
        super.logCommandAnalytics(paramsForLogger);
        // Example: a 2345 ms command gives 23.45 ticks of 100 ms and is reported as "2000".
        analytics.networkCommandAnalytics(getEventName(), getParamName(), new TimerEvaluator(100).evaluate(getDuration()), getConnectionClass(), getFacebookAge(), paramsForLogger);
    }

    @Override
    protected boolean shouldLog(String paramName) {
        // Each pattern must match the whole parameter name, because matches() is used rather than
        // find(). An empty pattern list means nothing is logged.
        for (Pattern pattern : configRepository.getConfiguration().getNetworkLogPatterns()) {
            if (pattern.matcher(paramName).matches()) {
                return true;
            }
        }
        return false;
    }
}
