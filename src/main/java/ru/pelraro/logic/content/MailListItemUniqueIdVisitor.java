/*
 * Maps each list item to a long: the hash of the message id for messages, of the last message id
 * for representations, and of the id for threads, and the folder id itself for meta threads. Hash
 * values are ints widened to long.
 */
package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;

public class MailListItemUniqueIdVisitor implements MailListItemVisitor<Long> {
    @Override
    public Long visitMailMessage(MailMessage item) {
        return (long) item.getMailMessageId().hashCode();
    }

    @Override
    public Long visitMetaThread(MetaThread item) {
        return item.getFolderId();
    }

    @Override
    public Long visitThreadRepresentation(MailThreadRepresentation item) {
        return (long) item.getLastMessageId().hashCode();
    }

    @Override
    public Long visitMailThread(MailThread item) {
        return (long) item.getId().hashCode();
    }
}
