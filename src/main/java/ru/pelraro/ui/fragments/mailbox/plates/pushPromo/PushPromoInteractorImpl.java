/*
 * Holds the context, the notification manager and the shared preferences it is built with, as
 * final fields set once in the constructor.
 */
package ru.pelraro.ui.fragments.mailbox.plates.pushPromo;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.core.app.NotificationManagerCompat;

/**
 * Made by the Hilt modules over the shared services.
 */
public class PushPromoInteractorImpl implements PushPromoInteractor {

    private final Context context;
    private final NotificationManagerCompat notificationManagerCompat;
    private final SharedPreferences sharedPreferences;

    /**
     * Stores each argument as given, with no null checks.
     */
    public PushPromoInteractorImpl(Context context,
            NotificationManagerCompat notificationManagerCompat,
            SharedPreferences sharedPreferences) {
        this.context = context;
        this.notificationManagerCompat = notificationManagerCompat;
        this.sharedPreferences = sharedPreferences;
    }
}
