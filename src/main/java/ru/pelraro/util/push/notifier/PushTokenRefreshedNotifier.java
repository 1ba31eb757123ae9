package ru.pelraro.util.push.notifier;

import androidx.annotation.NonNull;

import ru.pelraro.util.push.PushType;

/**
 * Tells the listeners registered for a push type that its service issued a new token.
 */
public interface PushTokenRefreshedNotifier {

    interface Listener {
        void onNewToken(@NonNull String token);
    }

    void addListener(@NonNull Listener listener, @NonNull PushType type);

    void removeListener(@NonNull Listener listener, @NonNull PushType type);

    void onNewToken(@NonNull String token, @NonNull PushType type);
}
