/*
 * Turns a platform sync request into a prefetch for one account. The constructor creates a Handler
 * on the calling thread's Looper. onPerformSync posts the work to that handler and returns, so the
 * prefetch runs on that looper thread after the sync call has finished, and syncResult is left
 * untouched. The posted task reads the event type from the extras, with MANUAL_SYNC when the key
 * is absent, and drops values that fromInt maps to null. handleEvent then checks that the account
 * is available, finds its mailbox profile by login and builds a context on the current folder.
 * Finally it asks the event for the matching handler to run prefetch.
 */
package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.prefetch.PrefetcherManager;
import ru.pelraro.logic.prefetch.PrefetcherStateListener;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "PrefetcherSyncAdapter", logLevel = Level.D)
class PrefetcherSyncAdapter extends AbstractThreadedSyncAdapter {

    private static final Log log = Log.getLog(PrefetcherSyncAdapter.class);
    private final Handler handler;
    private final PrefetcherManager prefetcherManager;
    private final DataManager dataManager;

    public PrefetcherSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        log.d("PrefetcherSyncAdapter");
        dataManager = CommonDataManager.getInstance(context);
        prefetcherManager = Locator.from(context).locate(PrefetcherManager.class);
        // A no-argument Handler binds to the constructing thread's Looper and throws if that
        // thread has none.
        handler = new Handler();
    }

    /**
     * Linear scan over all profiles that returns the first whose login equals the given one,
     * compared case-sensitively, or null when none matches.
     */
    public static MailboxProfile findProfileByLogin(String login, DataManager dataManager) {
        for (MailboxProfile mailbox : dataManager.getMailboxProfiles()) {
            if (mailbox.getLogin().equals(login)) {
                return mailbox;
            }
        }
        return null;
    }

    /**
     * Both guards end the event silently: nothing is logged or retried when the account is
     * unavailable or has no matching profile.
     */
    private void handleEvent(Account account, Bundle extras, @NonNull PrefetcherStateListener.PrefetcherEvent event) {
        log.d("event="+event + " account =" + account.name);
        if (BaseMailboxContext.isAccountAvailable(getContext(), account.name)) {
            MailboxProfile profile = findProfileByLogin(account.name, dataManager);
            if (profile != null) {
                BaseMailboxContext mc = new BaseMailboxContext(profile);
                // The folder comes from the folders manager's current folder, not from the extras;
                // handlers read any extra folder id through getFolderId.
                mc.setFolderId(dataManager.getFoldersManager().getCurrentFolderId());
                // The event decides which PrefetcherEventHandler subclass receives the prefetcher,
                // account and extras, for example a push handler or a snippets handler.
                event.getEventHandler(prefetcherManager.getPrefetcher(account), account, extras).prefetch(mc);
            }
        }
    }

    @Override
    public void onPerformSync(final Account account, final Bundle extras, String s,
                              ContentProviderClient contentProviderClient,
                              SyncResult syncResult) {
        handler.post(new Runnable() {
            @Override
            public void run() {

                PrefetcherStateListener.PrefetcherEvent event =
                        PrefetcherStateListener.PrefetcherEvent.fromInt(
                                extras.getInt("EXTRA_EVENT_TYPE_KEY",
                                        PrefetcherStateListener.PrefetcherEvent.MANUAL_SYNC.getValue()
                                ));
                if(event != null) {
                    handleEvent(account, extras, event);
                }
            }
        });
    }
}
