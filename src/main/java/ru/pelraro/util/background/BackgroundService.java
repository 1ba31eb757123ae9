/*
 * Runs queued intents on an IntentService worker thread through the subclass's handleWork,
 * optionally under a partial wake lock and optionally held back until a shared data manager
 * finishes initializing. Each start passes through SafeInitWorkDelegate. Each handled intent ends
 * with the lock released and the binder notified, so a listener registered for that intent fires.
 */
package ru.pelraro.util.background;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public abstract class BackgroundService extends IntentService {
    private final BackgroundServiceBinder binder = new BackgroundServiceBinder(this);
    private final SafeInitWorkDelegate safeInitDelegate;
    private final WakeLockDelegate wakeLockDelegate;

    public BackgroundService(String name,
                             boolean useWakelock,
                             boolean safeInit) {
        super(name);
        safeInitDelegate = new SafeInitWorkDelegate(safeInit);
        wakeLockDelegate = new WakeLockDelegate(useWakelock, name);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A new lock is made for each intent; with wake locks turned off it is a stub that does
        // nothing.
        WakeLockDelegate.WakeLock wakeLock = wakeLockDelegate.createWakeLock(this);
        try {
            wakeLock.acquire();
            if (intent != null) {
                handleWork(intent);
            }
        } finally {
            // This sits in finally so that a throwing handleWork or a null intent still releases
            // the lock and notifies the binder.
            wakeLock.release();
            binder.notifyComplete(intent);
        }
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        return safeInitDelegate.execute(this,
                new SafeInitWorkDelegate.WorkHandler<Integer>() {
                    @Override
                    public void onReady() {
                        // The return value is dropped here because the deferred onStartCommand has
                        // already returned START_NOT_STICKY to the system.
                        BackgroundService.super.onStartCommand(intent, flags, startId);
                    }

                    @Override
                    public Integer doWork() {
                        return BackgroundService.super.onStartCommand(intent, flags, startId);
                    }

                    @Override
                    public Integer onDeferred() {
                        // the start is replayed in onReady once initialization finishes
                        return START_NOT_STICKY;
                    }
                });
    }

    protected abstract void handleWork(Intent intent);
}
