package ru.pelraro.logic.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Binds the account's address-book sync (SyncAdapter) for the system's sync of the contacts
 * authority (res/xml/sync_contacts.xml).
 */
public class SyncService extends Service {

    private SyncAdapter syncAdapter;

    @Override
    public void onCreate() {
        super.onCreate();
        syncAdapter = new SyncAdapter(getApplicationContext(), true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
