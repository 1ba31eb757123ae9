/*
 * Passes a connection quality carried in the extras Bundle to the prefetcher. putConnectionQuality
 * writes it under a key that getConnectionQuality reads back, so both must stay in step.
 */
package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.os.Bundle;

import com.facebook.network.connectionclass.ConnectionQuality;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.prefetch.Prefetcher;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ConnectionQualityPrefetcherEventHandler")
public class ConnectionQualityPrefetcherEventHandler extends PrefetcherEventHandler {
    private static final Log log = Log.getLog(ConnectionQualityPrefetcherEventHandler.class);

    public ConnectionQualityPrefetcherEventHandler(Account account, Prefetcher prefetcher, Bundle extras) {
        super(account, prefetcher, extras);
    }

    private ConnectionQuality getConnectionQuality() {
        // Enum.valueOf throws NullPointerException when the key is absent and
        // IllegalArgumentException for an unknown name.
        return ConnectionQuality.valueOf(getExtras().getString("EXTRA_CONNECTION_QUALITY"));
    }

    public static void putConnectionQuality(Bundle extras, ConnectionQuality connectionQuality) {
        // Reading back works only while toString() returns the constant's name, since valueOf
        // matches by name.
        extras.putString("EXTRA_CONNECTION_QUALITY", connectionQuality.toString());
    }

    @Override
    void prefetch(MailboxContext mailboxContext) {
        // The mailbox context is not used, so this runs even when it is null.
        ConnectionQuality connectionQuality = getConnectionQuality();
        getPrefetcher().setConnectionQuality(connectionQuality);
    }

}
