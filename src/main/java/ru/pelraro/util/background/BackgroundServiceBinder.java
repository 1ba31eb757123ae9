package ru.pelraro.util.background;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Binder that lets a bound client push an intent through onStartCommand and learn when it has been
 * handled.
 */
public class BackgroundServiceBinder extends Binder {
    private final Service service;
    /**
     * Keyed by the intent object, so two equal intents in flight share one slot and the later
     * listener replaces the earlier.
     */
    private final Map<Intent, IntentCompleteListener> listeners = new ConcurrentHashMap<>();

    public BackgroundServiceBinder(Service service) {
        this.service = service;
    }

    /**
     * The listener is stored before starting, so a fast completion still finds it. The start id of
     * 0 marks a start that did not come from the system: the system never gives it, so the stop
     * after this intent leaves a service with queued system starts running until they are handled.
     */
    public void startIntent(Intent intent, IntentCompleteListener listener) {
        listeners.put(intent, listener);
        service.onStartCommand(intent, 0, 0);
    }

    /**
     * remove makes each listener fire at most once per key.
     */
    void notifyComplete(Intent intent) {
        IntentCompleteListener listener = listeners.remove(intent);
        if (listener != null) {
            listener.onComplete();
        }
    }
}
