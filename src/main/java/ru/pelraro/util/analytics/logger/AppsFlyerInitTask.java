/*
 * Holds the logger, context and listener until the task runs. It then passes all three to
 * AppsFlyerEventLogger.runDeferredInit, which does the actual setup, so the task keeps no other
 * state.
 */
package ru.pelraro.util.analytics.logger;

import android.content.Context;

import ru.pelraro.util.analytics.AppsFlyerListener;

/**
 * Runs the AppsFlyer setup of a logger once posted to the main looper.
 */
class AppsFlyerInitTask implements Runnable {

    private final AppsFlyerEventLogger flyerLogger;
    private final Context context;
    private final AppsFlyerListener listener;

    AppsFlyerInitTask(AppsFlyerEventLogger flyerLogger, Context context, AppsFlyerListener listener) {
        this.flyerLogger = flyerLogger;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        AppsFlyerEventLogger.runDeferredInit(flyerLogger, context, listener);
    }
}
