package ru.pelraro.logic.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Binds the prefetch sync (PrefetcherSyncAdapter) for the system's sync of the mail content
 * authority (res/xml/sync_content.xml).
 */
public class PrefetcherSyncService extends Service {

    private PrefetcherSyncAdapter syncAdapter;

    @Override
    public void onCreate() {
        super.onCreate();
        syncAdapter = new PrefetcherSyncAdapter(getApplicationContext(), true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
