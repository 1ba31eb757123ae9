/*
 * Starts a manual prefetch for the account, but only when the mailbox context has a profile.
 */
package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.os.Bundle;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.prefetch.Prefetcher;
import ru.pelraro.util.log.Log;

public class ManualSyncPrefetcherEventHandler extends PrefetcherEventHandler {
    private static final Log log = Log.getLog(ManualSyncPrefetcherEventHandler.class);
    public ManualSyncPrefetcherEventHandler(Account account, Prefetcher prefetcher, Bundle params) {
        super(account, prefetcher, params);
    }

    @Override
    void prefetch(MailboxContext mailboxContext) {
        if (mailboxContext.getProfile() != null) {
            log.d("onManuallySync manual sync,  account =" + getAccount().name);
            getPrefetcher().startManualPrefetch(mailboxContext);
        } else {
            log.d("onManuallySync: not fount profile "+ getAccount().name);
        }
    }
}
