package ru.pelraro.logic.cmd;

import java.util.Locale;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;

/**
 * Maps mail list entities to the values of their rows in mail_entity_reference.
 */
public class MailEntityReferenceMapper {

    /**
     * The token a folder's list is ordered by: the date of the entity, zero padded so that the
     * text order of tokens is their time order, then the entity id to keep equal dates apart.
     */
    public static class SortToken {

        public String create(MailMessage message) {
            return forMessage(message);
        }

        public String forMessage(MailMessage message) {
            return of(message.getDate() == null ? 0 : message.getDate().getTime(), message.getId());
        }

        public String forRepresentation(MailThreadRepresentation representation) {
            return of(representation.getDate() == null ? 0 : representation.getDate().getTime(),
                    representation.getMailThreadId());
        }

        /**
         * A thread with no record of its own is ordered by its last delivery.
         */
        public String forThread(MailThread thread) {
            return of(thread.getDeliveryDate(), thread.getId());
        }

        public String forMetaThread(MetaThread metaThread) {
            return of(metaThread.getDate(), String.valueOf(metaThread.getId()));
        }

        private static String of(long date, String id) {
            return String.format(Locale.US, "%019d_%s", Math.max(date, 0), id);
        }
    }
}
