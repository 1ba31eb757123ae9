package ru.pelraro.data.cache;

import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.logic.content.MailboxContext;

/**
 * The colored labels of mails, by generated id.
 */
public class MessageLabelCache extends PlainCache<MessageLabel, Integer> {

    public MessageLabelCache(MailboxContext mailboxContext, ResourceObservable observable) {
        // Built like the other caches of the mailbox cache; nothing here is reported, so the
        // context and the observable go unused.
        super();
    }
}
