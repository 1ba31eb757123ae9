package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.os.Bundle;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.prefetch.Prefetcher;

/**
 * Puts the prefetcher back to idle for the given mailbox context, which is passed on even when
 * null.
 */
public class CancelPrefetcherEventHandler extends PrefetcherEventHandler {

    public CancelPrefetcherEventHandler(Account account, Prefetcher prefetcher, Bundle extras) {
        super(account, prefetcher, extras);
    }

    @Override
    void prefetch(MailboxContext mailboxContext) {
        getPrefetcher().resetToIdle(mailboxContext);
    }
}
