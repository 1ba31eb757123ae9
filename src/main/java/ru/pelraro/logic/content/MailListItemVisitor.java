/*
 * Visitor over the four kinds of mail list item; each visit method returns a T, so a caller
 * handles every kind in one object without type checks or casts.
 */
package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;

/**
 * One case for each kind of mail list item.
 */
public interface MailListItemVisitor<T> {

    T visitMailMessage(MailMessage item);

    T visitMetaThread(MetaThread item);

    T visitThreadRepresentation(MailThreadRepresentation item);

    T visitMailThread(MailThread item);
}
