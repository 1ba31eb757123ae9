/*
 * Answers, for each kind of mail list item, whether it has a reminder. Mail messages and thread
 * representations report their own state, while meta threads and mail threads always give
 * NO_REMIND.
 */
package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;

public class HasReminderVisitor implements MailListItemVisitor<MailItem.RemindState> {

    @Override
    public MailItem.RemindState visitMailMessage(MailMessage mailMessage) {
        return mailMessage.hasReminder();
    }

    @Override
    public MailItem.RemindState visitMetaThread(MetaThread metaThread) {
        return MailItem.RemindState.NO_REMIND;
    }

    @Override
    public MailItem.RemindState visitThreadRepresentation(MailThreadRepresentation mailThreadRepresentation) {
        return mailThreadRepresentation.hasReminder();
    }

    @Override
    public MailItem.RemindState visitMailThread(MailThread mailThread) {
        return MailItem.RemindState.NO_REMIND;
    }

}
