/*
 * A lifecycle listener that asks CommonDataManager to send notification analytics each time the
 * app comes to the foreground. Going to the background does nothing.
 */
package ru.pelraro.logic.analytics;

import android.app.Activity;

import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler;

public class NotificationAnalyticsSender implements StackedActivityLifecycleHandler.AppVisibilityListener {

    @Override
    public void onBackground(Activity activity) {
    }

    @Override
    public void onForeground(Activity activity) {
        CommonDataManager.getInstance(activity).sendNotificationAnalytics();
    }

}
