/*
 * Orders mail messages by ascending date, using the dates' natural ordering.
 */
package ru.pelraro.data.cmd.imap;

import java.io.Serializable;
import java.util.Comparator;

import ru.pelraro.data.entities.MailMessage;

class DateComparator implements Comparator<MailMessage>, Serializable {

    private static final long serialVersionUID = -7419784767770692539L;

    @Override
    public int compare(MailMessage message1, MailMessage message2) {
        // Both messages must have a non-null date, because compareTo is called on the first one's
        // date.
        return message1.getDate().compareTo(message2.getDate());
    }
}
