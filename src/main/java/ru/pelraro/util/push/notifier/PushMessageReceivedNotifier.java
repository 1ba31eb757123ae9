package ru.pelraro.util.push.notifier;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import ru.pelraro.util.push.PushType;

/**
 * Hands the push messages a transport receives to the listeners registered for its push type.
 */
public interface PushMessageReceivedNotifier {

    interface Listener {
        void onMessageReceived(@NonNull Map<String, String> data, @Nullable String mailId);
    }

    void addListener(@NonNull Listener listener, @NonNull PushType type);

    void removeListener(@NonNull Listener listener, @NonNull PushType type);

    void onMessageReceived(@NonNull Map<String, String> data, @NonNull PushType type, @Nullable String mailId);
}
