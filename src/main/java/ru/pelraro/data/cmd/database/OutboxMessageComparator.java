/*
 * Orders outbox messages as the schedule delegate's SQL does: messages with a non-zero send date
 * by ascending send date, unscheduled ones last, and equal send dates by descending id compared as
 * strings.
 */
package ru.pelraro.data.cmd.database;

import java.io.Serializable;
import java.util.Comparator;

import ru.pelraro.data.entities.MailMessage;

public class OutboxMessageComparator implements Comparator<MailMessage>, Serializable {
    private static final long serialVersionUID = 763598691710242967L;

    @Override
    public int compare(MailMessage m1, MailMessage m2) {
        long sd1 = m1.getSendDate();
        long sd2 = m2.getSendDate();
        if (sd1 == sd2) return m2.getId().compareTo(m1.getId());
        if (sd1 == 0) return 1;
        if (sd2 == 0) return -1;
        if (sd1 < sd2) return -1;
        return 1;
    }
}
