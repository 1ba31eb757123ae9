/*
 * Listens for app visibility and hands its CallerIdentification to the common DataManager the
 * first time the app comes to the foreground. Later foreground events, and every background event,
 * do nothing.
 */
package ru.pelraro.util.analytics;

import android.app.Activity;

import ru.pelraro.calleridentification.CallerIdentification;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler;

public class AppStartStatisticSender implements StackedActivityLifecycleHandler.AppVisibilityListener {
    private final CallerIdentification callerIdentification;
    /**
     * The flag is set before the DataManager lookup, so a lookup that throws is not retried on a
     * later foreground event.
     */
    private Boolean sent = false;

    public AppStartStatisticSender(CallerIdentification callerIdentification) {
        this.callerIdentification = callerIdentification;
    }

    @Override
    public void onForeground(Activity activity) {
        if (!sent) {
            sent = true;
            DataManager manager = (DataManager) Locator.from(activity).locate(CommonDataManager.class);
            manager.setCallerIdentification(callerIdentification);
        }
    }

    @Override
    public void onBackground(Activity activity) {
    }
}
