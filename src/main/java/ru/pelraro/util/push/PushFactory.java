package ru.pelraro.util.push;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;
import ru.pelraro.util.push.notifier.PushMessageReceivedNotifier;
import ru.pelraro.util.push.notifier.PushTokenRefreshedNotifier;
import ru.pelraro.util.push.updater.PushUpdater;

/**
 * Makes the parts of one push service: its transport, which registers for tokens and delivers
 * messages to the given notifiers, and the updater that keeps the server's token current.
 */
public interface PushFactory {

    PushMessagesTransport createTransport(@NonNull MailApplication application,
            @NonNull PushTokenRefreshedNotifier pushTokenRefreshedNotifier,
            @NonNull PushMessageReceivedNotifier pushMessageReceivedNotifier);

    PushUpdater createUpdater(@NonNull Context context, @NonNull PushMessagesTransport transport);
}
