package ru.pelraro.util.push;

import android.content.Intent;
import android.os.Bundle;

/**
 * Intents made from the actions of mail notifications.
 */
public final class NotificationIntentFactory {

    private NotificationIntentFactory() {
    }

    /**
     * Hands what a notification's reply action carries (the account, the mail, the notification's
     * meta and the data) on to the intent of the write screen.
     */
    public static void copyDataForReply(Intent from, Intent to) {
        Bundle extras = from.getExtras();
        if (extras != null) {
            to.putExtras(extras);
        }
        if (from.getData() != null) {
            to.setData(from.getData());
        }
    }
}
