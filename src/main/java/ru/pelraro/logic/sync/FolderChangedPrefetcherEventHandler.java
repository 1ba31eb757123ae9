package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.os.Bundle;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.prefetch.Prefetcher;

/**
 * Reports to the prefetcher, via onMessageOpened, the handler's folder id for the given mailbox
 * context; null contexts are skipped.
 */
public class FolderChangedPrefetcherEventHandler extends PrefetcherEventHandler {

    public FolderChangedPrefetcherEventHandler(Account account, Prefetcher prefetcher, Bundle extras) {
        super(account, prefetcher, extras);
    }

    @Override
    void prefetch(MailboxContext mailboxContext) {
        if (mailboxContext != null) {
            getPrefetcher().onMessageOpened(mailboxContext, getFolderId());
        }
    }
}
