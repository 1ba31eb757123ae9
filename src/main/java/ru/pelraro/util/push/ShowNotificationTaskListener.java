package ru.pelraro.util.push;

import android.content.Context;

/**
 * Told when a new-mail push is shown, for any extra work its display needs.
 */
public interface ShowNotificationTaskListener {
    void onNewMailPush(NewMailPush message, Context context);
}
