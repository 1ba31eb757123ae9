/*
 * Buffers meta threads per account. The account comes from the thread, the id from its generated
 * id and the owner id from its folder id. Puts and updates of threads with no messages become
 * removals, and change notification fires only when a profile is present.
 */
package ru.pelraro.data.cache;

import androidx.annotation.NonNull;

import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.MailboxContext;

public class MetaThreadsCache extends BufferedPerAccountCache<MetaThread, Integer, Long> {
    public MetaThreadsCache(MailboxContext mailboxContext, ResourceObservable observable) {
        super(mailboxContext, observable);
    }

    @Override
    protected String getAccountOf(@NonNull MetaThread mailThread) {
        return mailThread.getAccount();
    }

    @Override
    protected Integer getId(@NonNull MetaThread mailThread) {
        return mailThread.getGeneratedId();
    }

    @Override
    protected Long getOwnId(@NonNull MetaThread mailThread) {
        return mailThread.getFolderId();
    }

    // Meta threads without messages are removed instead of being stored
    @Override
    public void putInternal(Integer integer, MetaThread mailThread) {
        // A count of zero or below removes any entry under the key, so a thread whose count drops
        // from 3 to 0 leaves the cache instead of being stored empty.
        if(mailThread.getMessagesCount() > 0) {
            super.putInternal(integer, mailThread);
        } else {
            removeInternal(integer);
        }
    }

    @Override
    protected void updateInternal(MetaThread mailThread) {
        // Same rule as putInternal, but the key is taken from the thread's generated id.
        if(mailThread.getMessagesCount() > 0) {
            super.updateInternal(mailThread);
        } else {
            removeInternal(getId(mailThread));
        }
    }

    @Override
    protected void notifyUpdated() {
        // Without a profile there is no login to build the URI from, so nothing is notified.
        if(getMailboxContext().getProfile() != null) {
            notifyChanged(MetaThread.getContentUri(getMailboxContext().getProfile().getLogin()));
        }
    }
}
