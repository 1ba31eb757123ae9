/*
 * Starts a service intent in one of two ways chosen at construction: a plain startService, or a
 * bind that hands the intent to the service's binder so the listener hears when handling ends.
 * When binding is refused from a broadcast receiver, the intent is enqueued as a
 * StartServiceWorker job instead. On the direct and enqueued paths the listener is called at once,
 * before the service has done anything with the intent.
 */
package ru.pelraro.util.background;

import android.content.Context;
import android.content.Intent;
import android.content.ReceiverCallNotAllowedException;

import androidx.annotation.Nullable;

import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.serialization.SerializableIntent;

@LogConfig(logTag = "BackgroundServiceStarter", logLevel = Level.D)
public class BackgroundServiceStarter {
    private static final Log log = Log.getLog(BackgroundServiceStarter.class);

    private final boolean useDirectStart;

    public BackgroundServiceStarter(boolean useDirectStart) {
        this.useDirectStart = useDirectStart;
    }

    public void start(Context context, Intent intent) {
        // All three paths accept a null listener and skip the notification.
        startWithListener(context, intent, null);
    }

    public void startWithListener(Context context, Intent intent, IntentCompleteListener listener) {
        if (useDirectStart) {
            startDirectly(context, intent, listener);
        } else {
            try {
                bindWithListener(context, intent, listener);
            } catch (ReceiverCallNotAllowedException rcne) {
                log.w("Unable to bind service from broadcast receiver", rcne);
                enqueueWork(context, intent, listener);
            }
        }
    }

    private void bindWithListener(Context context, Intent intent, IntentCompleteListener listener)
            throws ReceiverCallNotAllowedException {
        context.bindService(intent, new BackgroundServiceConnection(context, intent, listener),
                Context.BIND_AUTO_CREATE);
    }

    private void notifyListener(@Nullable IntentCompleteListener listener) {
        if (listener != null) {
            listener.onComplete();
        }
    }

    private void enqueueWork(Context context, Intent intent, IntentCompleteListener listener) {
        StartServiceWorker.Params params = new StartServiceWorker.Params();
        params.setIntent(new SerializableIntent(intent));
        // The intent is wrapped in SerializableIntent so it can travel in the request's input
        // data; every request carries the same fixed name.
        WorkRequest request = new WorkRequest.Builder<>(StartServiceWorker.class, "StartServiceWorkerUniqueId")
                .setInputData(params.toData())
                .build();
        Locator.locate(context, WorkScheduler.class)
                .enqueue(request);
        notifyListener(listener);
    }

    private void startDirectly(Context context, Intent intent, IntentCompleteListener listener) {
        // The listener fires once startService returns, not after the service has handled the
        // intent.
        context.startService(intent);
        notifyListener(listener);
    }
}
