/*
 * Handles a prefetch event by asking the prefetcher to open the thread whose id the base class
 * supplies. A null mailbox context skips the prefetch.
 */
package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.os.Bundle;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.prefetch.Prefetcher;

public class ThreadPrefetchEventHandler extends PrefetcherEventHandler {
    public ThreadPrefetchEventHandler(Account account, Prefetcher prefetcher, Bundle extras) {
        super(account, prefetcher, extras);
    }

    @Override
    void prefetch(MailboxContext context) {
        if (context != null) {
            getPrefetcher().openThread(context, getThreadId());
        }
    }
}
