/*
 * On logout, builds ClearNotificationParams from the logged-out login alone and hands them to the
 * context's NotificationHandler, which clears that account's notifications.
 */
package ru.pelraro.logic.content;

import android.content.Context;

import ru.pelraro.util.push.ClearNotificationParams;
import ru.pelraro.util.push.NotificationHandler;

public class NotificationCleanerLogoutObserver implements AuthAccessProcessor.LogoutObserver {

    @Override
    public void onLogout(String loggedOutLogin, Context context) {
        ClearNotificationParams params = new ClearNotificationParams.Builder(loggedOutLogin).build();
        NotificationHandler.from(context).clearNotification(params);
    }
}
