/*
 * Prefetch handler for new-mail pushes. putPushExtras flattens a NewMailPush into Bundle extras.
 * prefetch later rebuilds a NewMailPush from those extras and passes it, with the mailbox context,
 * to the prefetcher's push prefetch.
 */
package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.os.Bundle;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.prefetch.Prefetcher;
import ru.pelraro.util.push.NewMailPush;
import ru.pelraro.util.push.PushMessage;

public class PushPrefetcherEventHandler extends PrefetcherEventHandler {

    public PushPrefetcherEventHandler(Account account, Prefetcher prefetcher, Bundle extras) {
        super(account, prefetcher, extras);
    }

    /**
     * Missing string keys come back as null and a missing folder id as 0, so the rebuilt push
     * carries those values instead of failing.
     */
    private NewMailPush createNewMailPush() {
        NewMailPush newMailPush = new NewMailPush();
        newMailPush.setProfileId(getExtras().getString("EXTRA_KEY_PROFILE_ID"));
        newMailPush.setSender(getExtras().getString("EXTRA_KEY_SENDER"));
        newMailPush.setMessageId(getExtras().getString("EXTRA_KEY_MESSAGE_ID"));
        newMailPush.setFolderId(getExtras().getLong("EXTRA_KEY_FOLDER_ID"));
        return newMailPush;
    }

    /**
     * The cast means any PushMessage that is not a NewMailPush throws ClassCastException. The
     * folder id uses the same key as PrefetcherEventHandler's folder id, so getFolderId also sees
     * it.
     */
    public static void putPushExtras(final Bundle extras, final PushMessage pushMessage) {
        NewMailPush newMailPush = (NewMailPush) pushMessage;
        extras.putInt("EXTRA_KEY_EVENT_ID", newMailPush.getEventId());
        extras.putString("EXTRA_KEY_PROFILE_ID", newMailPush.getProfileId());
        extras.putString("EXTRA_KEY_SENDER", newMailPush.getSender());
        extras.putString("EXTRA_KEY_MESSAGE_ID", newMailPush.getMessageId());
        extras.putLong("EXTRA_KEY_FOLDER_ID", newMailPush.getFolderId());
    }

    @Override
    void prefetch(MailboxContext mailboxContext) {
        getPrefetcher().prefetchPush(mailboxContext, createNewMailPush());
    }
}
