/*
 * Abstract base for handlers that run one prefetch for one account, holding the account, the
 * Prefetcher that does the work and a Bundle of extras from which subclasses read their
 * parameters. The static put helpers write a folder id and a thread id into a Bundle under the
 * same keys that getFolderId and getThreadId read back, so a caller fills the extras before a
 * handler is built. Subclasses implement prefetch and reach the data manager through the
 * prefetcher.
 */
package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.os.Bundle;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.prefetch.Prefetcher;

public abstract class PrefetcherEventHandler {

    Account account;
    private Prefetcher prefetcher;
    private Bundle extras;

    /**
     * Null checks run in the order prefetcher, extras, account, so when several are null the
     * IllegalArgumentException message names the first of these.
     */
    PrefetcherEventHandler(Account account, Prefetcher prefetcher, Bundle extras) {
        if (prefetcher == null) {
            throw new IllegalArgumentException("prefetcher == null");
        }
        if (extras == null) {
            throw new IllegalArgumentException("extras == null");
        }
        if (account == null) {
            throw new IllegalArgumentException("account == null");
        }

        this.prefetcher = prefetcher;
        this.extras = extras;
        this.account = account;
    }

    public static void putFolderId(Bundle extras, long folderId) {
        extras.putLong("EXTRA_KEY_FOLDER_ID", folderId);
    }

    public static void putThreadId(Bundle extras, String threadId) {
        extras.putString("extra_key_thread_id", threadId);
    }

    abstract void prefetch (MailboxContext mailboxContext);

    protected Account getAccount() {
        return account;
    }

    protected DataManager getDataManager() {
        return getPrefetcher().getDataManager();
    }

    protected Bundle getExtras() {
        return extras;
    }

    /**
     * Bundle.getLong returns 0 when the key is absent, so a missing folder id reads as folder 0
     * rather than failing.
     */
    protected long getFolderId() {
        return getExtras().getLong("EXTRA_KEY_FOLDER_ID");
    }

    protected Prefetcher getPrefetcher() {
        return prefetcher;
    }

    /**
     * Returns null when putThreadId was never called on these extras.
     */
    String getThreadId() {
        return getExtras().getString("extra_key_thread_id");
    }
}
