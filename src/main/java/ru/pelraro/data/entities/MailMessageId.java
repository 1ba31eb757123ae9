package ru.pelraro.data.entities;

/**
 * Anything that names a mail message by its server id (list items, headers), so they can be
 * searched in one sorted list.
 */
public interface MailMessageId {

    String getMailMessageId();
}
