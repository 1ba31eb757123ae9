/*
 * Binds to a BackgroundService, hands it one intent through its binder, and reports to a listener
 * once, on whichever comes first: the intent finishing, the binding dying or the service
 * disconnecting.
 */
package ru.pelraro.util.background;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class BackgroundServiceConnection implements ServiceConnection {
    private final Context context;
    private final Intent intent;
    private IntentCompleteListener listener;

    public BackgroundServiceConnection(Context context, Intent intent, IntentCompleteListener listener) {
        this.context = context;
        this.intent = intent;
        this.listener = listener;
    }

    /**
     * Checking and clearing the listener under the lock makes it fire at most once, even when
     * completion and a disconnect race.
     */
    private void completeListener() {
        synchronized (this) {
            if (listener != null) {
                listener.onComplete();
                listener = null;
            }
        }
    }

    @Override
    public void onBindingDied(ComponentName name) {
        completeListener();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // A binder of any other type is given no intent, so the listener then fires only on a
        // disconnect or a dead binding.
        if (service instanceof BackgroundServiceBinder) {
            BackgroundServiceBinder binder = ((BackgroundServiceBinder) service);
            binder.startIntent(intent, new IntentCompleteListener() {
                @Override
                public void onComplete() {
                    context.unbindService(BackgroundServiceConnection.this);
                    completeListener();
                }
            });
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        completeListener();
    }
}
