package ru.pelraro.util.push;

import java.util.List;

/**
 * Brings an account's new-mail notifications in line after pushes were removed.
 */
public interface NotificationUpdater {

    void hideSummaryNotification(String profileId);

    /**
     * @param removedPushes the pushes whose notifications go
     * @param alert         whether the update may sound or vibrate
     */
    void updateNotificationsBar(String profileId, List<NewMailPush> removedPushes, boolean alert);

    /**
     * Like {@link #updateNotificationsBar} without sound or vibration.
     */
    void updateNotificationBarSilently(String profileId, List<NewMailPush> removedPushes);
}
