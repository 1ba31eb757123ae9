package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.os.Bundle;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.prefetch.Prefetcher;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Stores a mail id in the extras Bundle and later asks the prefetcher to prefetch bodies of the
 * mails near that one in the given mailbox context. putMailId and prefetch share the key, so a
 * handler whose extras lack the id passes null to the prefetcher.
 */
@LogConfig(logLevel = Level.D, logTag = "EmailBodyLoadedPushPrefetcherEventHandler")
public class EmailBodyLoadedPushPrefetcherEventHandler extends PrefetcherEventHandler {
    private static final Log log = Log.getLog(EmailBodyLoadedPushPrefetcherEventHandler.class);


    public EmailBodyLoadedPushPrefetcherEventHandler(Account account, Prefetcher prefetcher, Bundle extras) {
        super(account, prefetcher, extras);
    }

    public static void putMailId(Bundle extras, String mailId) {
        extras.putString("EXTRA_KEY_MAIL_ID", mailId);
    }

    @Override
    void prefetch(MailboxContext mailboxContext) {
        // Nothing is prefetched without a mailbox context.
        if (mailboxContext != null) {
            String mailId = getExtras().getString("EXTRA_KEY_MAIL_ID");
            getPrefetcher().prefetchNearbyBodies(mailboxContext, mailId);
        }
    }

}
