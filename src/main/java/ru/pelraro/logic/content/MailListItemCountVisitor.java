/*
 * Counts how many messages a list item stands for: a single message counts as one, a thread
 * representation counts its own messages, and meta threads and threads count zero. Summing over
 * two messages and a three-message representation gives 5.
 */
package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;

public class MailListItemCountVisitor implements MailListItemVisitor<Integer> {
    @Override
    public Integer visitMailMessage(MailMessage item) {
        return 1;
    }

    @Override
    public Integer visitMetaThread(MetaThread item) {
        return 0;
    }

    @Override
    public Integer visitThreadRepresentation(MailThreadRepresentation item) {
        return item.getMessagesCount();
    }

    @Override
    public Integer visitMailThread(MailThread item) {
        return 0;
    }
}
