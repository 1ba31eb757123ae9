/*
 * Keeps a listener list for each push type and hands every received message, on the caller's
 * thread, to that type's listeners in the order they were added.
 */
package ru.pelraro.util.push.notifier;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.util.push.PushType;

/**
 * The app's notifier of received push messages: keeps the listeners of each push type.
 */
public class PushMessageReceivedNotifierImpl implements PushMessageReceivedNotifier {

    private final Map<PushType, List<Listener>> listeners = new EnumMap<>(PushType.class);

    /**
     * Synchronized, so two first callers for one type get the same list; a remove or a message for
     * a type nobody registered still creates its empty list.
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
    public void onMessageReceived(@NonNull Map<String, String> data, @NonNull PushType type, @Nullable String mailId) {
        // Iterates a snapshot of the copy-on-write list, so listeners added or removed during
        // delivery only affect later messages; with no listeners nothing receives the message.
        for (Listener listener : listenersOf(type)) {
            listener.onMessageReceived(data, mailId);
        }
    }
}
