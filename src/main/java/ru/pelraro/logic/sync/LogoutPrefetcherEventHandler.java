/*
 * Handles a logout for one account in two steps, in this order: the prefetcher is told that its
 * mailbox has closed, and then the PrefetcherManager found through the Locator drops the
 * prefetcher registered for this account.
 */
package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.os.Bundle;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.prefetch.Prefetcher;
import ru.pelraro.logic.prefetch.PrefetcherManager;
import ru.pelraro.utils.Locator;

public class LogoutPrefetcherEventHandler extends PrefetcherEventHandler {

    public LogoutPrefetcherEventHandler(Account account, Prefetcher prefetcher, Bundle params) {
        super(account, prefetcher, params);
    }

    @Override
    void prefetch(MailboxContext mailboxContext) {
        getPrefetcher().onMailboxClosed(mailboxContext);
        removeFromManager();
    }

    private void removeFromManager(){
        PrefetcherManager prefetcherManager = Locator.from(getDataManager().getApplicationContext()).locate(PrefetcherManager.class);
        prefetcherManager.removePrefetcher(getAccount());
    }
}
