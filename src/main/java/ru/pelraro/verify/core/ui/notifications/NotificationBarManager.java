/*
 * Declares the operations for posting notifications to the system bar and cancelling them one at a
 * time, all at once or by group tag.
 */
package ru.pelraro.verify.core.ui.notifications;

import androidx.annotation.NonNull;

public interface NotificationBarManager {

    void cancel(@NonNull String tag);

    void cancelAll();

    void cancelGroup(@NonNull String groupTag);

    void show(@NonNull NotificationBase notification);

    void showInGroup(@NonNull NotificationBase notification, @NonNull String groupTag);
}
