/*
 * Produces a copy of any list item by dispatching on its concrete type and calling that type's
 * copy constructor, so the result has the same class as the input. How deep the copy goes is
 * decided by those constructors.
 */
package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;

public class MailListItemCopyVisitor implements MailListItemVisitor<MailListItem<?>> {
    @Override
    public MailListItem<?> visitMailMessage(MailMessage item) {
        return new MailMessage(item);
    }

    @Override
    public MailListItem<?> visitMetaThread(MetaThread item) {
        return new MetaThread(item);
    }

    @Override
    public MailListItem<?> visitThreadRepresentation(MailThreadRepresentation item) {
        return new MailThreadRepresentation(item);
    }

    @Override
    public MailListItem<?> visitMailThread(MailThread item) {
        return new MailThread(item);
    }
}
