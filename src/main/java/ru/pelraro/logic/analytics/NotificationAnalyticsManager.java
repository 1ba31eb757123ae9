package ru.pelraro.logic.analytics;

import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Reports to analytics whether the user allows the app's notifications, and when that changes.
 */
public interface NotificationAnalyticsManager {

    void onAppNotificationsEnabled();

    void onAppNotificationsDisabled();

    void setFirstUsage(boolean firstUsage);

    void updateNotificationsState(ExecutorSelector executorSelector);
}
