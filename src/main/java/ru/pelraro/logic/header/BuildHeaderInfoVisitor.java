package ru.pelraro.logic.header;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.MailListItemVisitor;

/**
 * The header that opens a list item in the reader: a mail as itself, a thread at its mail;
 * a meta thread or a bare thread opens no mail (null).
 */
public class BuildHeaderInfoVisitor implements MailListItemVisitor<HeaderInfo> {

    @Override
    public HeaderInfo visitMailMessage(MailMessage item) {
        return HeaderInfoBuilder.fromMessage(item);
    }

    @Override
    public HeaderInfo visitMetaThread(MetaThread item) {
        return null;
    }

    @Override
    public HeaderInfo visitThreadRepresentation(MailThreadRepresentation item) {
        return HeaderInfoBuilder.fromThread(item);
    }

    @Override
    public HeaderInfo visitMailThread(MailThread item) {
        return null;
    }
}
