package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.os.Bundle;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.prefetch.Prefetcher;

/**
 * On this event it tells the prefetcher that the mailbox context's folder was opened; a null
 * context is skipped.
 */
public class BecameActiveEventHandler extends PrefetcherEventHandler {

    public BecameActiveEventHandler(Account account, Prefetcher prefetcher, Bundle extras) {
        super(account, prefetcher, extras);
    }

    @Override
    void prefetch(MailboxContext mailboxContext) {
        if (mailboxContext != null) {
            getPrefetcher().onFolderOpened(mailboxContext);
        }
    }
}
