/*
 * Passes each new token to the listeners of its push type, creating the type's list on first use;
 * tokens are not kept, so a listener added later never sees an earlier token.
 */
package ru.pelraro.util.push.notifier;

import androidx.annotation.NonNull;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.util.push.PushType;

/**
 * The app's notifier of new push tokens: keeps the listeners of each push type.
 */
public class PushTokenRefreshedNotifierImpl implements PushTokenRefreshedNotifier {

    private final Map<PushType, List<Listener>> listeners = new EnumMap<>(PushType.class);

    /**
     * Synchronized look-up-or-create, so concurrent first uses of a type share one copy-on-write
     * list.
     */
    private synchronized List<Listener> listenersOf(PushType type) {
        List<Listener> list = listeners.get(type);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(type, list);
        }
        return list;
    }

    @Override
    public void addListener(@NonNull Listener listener, @NonNull PushType type) {
        listenersOf(type).add(listener);
    }

    @Override
    public void removeListener(@NonNull Listener listener, @NonNull PushType type) {
        listenersOf(type).remove(listener);
    }

    @Override
    public void onNewToken(@NonNull String token, @NonNull PushType type) {
        // Loops over a snapshot: a listener removed by an earlier one during this loop still gets
        // this token.
        for (Listener listener : listenersOf(type)) {
            listener.onNewToken(token);
        }
    }
}
