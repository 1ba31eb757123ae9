package ru.pelraro.data.cache;

import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.entities.ThreadLabel;
import ru.pelraro.logic.content.MailboxContext;

/**
 * The colored labels of threads, by generated id.
 */
public class ThreadLabelCache extends PlainCache<ThreadLabel, Integer> {

    public ThreadLabelCache(MailboxContext mailboxContext, ResourceObservable observable) {
        // Built like the other caches of the mailbox cache; nothing here is reported, so the
        // context and the observable go unused.
        super();
    }
}
