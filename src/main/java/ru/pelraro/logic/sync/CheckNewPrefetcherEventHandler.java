package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.os.Bundle;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.prefetch.Prefetcher;

/**
 * Points the mailbox context at the handler's folder and asks the prefetcher to update its mode
 * for it; null contexts are skipped.
 */
public class CheckNewPrefetcherEventHandler extends PrefetcherEventHandler {

    public CheckNewPrefetcherEventHandler(Account account, Prefetcher prefetcher, Bundle extras) {
        super(account, prefetcher, extras);
    }

    @Override
    void prefetch(MailboxContext mailboxContext) {
        if (mailboxContext != null) {
            ((BaseMailboxContext) mailboxContext).setFolderId(getFolderId());
            getPrefetcher().updateMode(mailboxContext);
        }
    }

}
