package ru.pelraro.ui.fragments.mailbox.newmail;

/**
 * The header fields and bodies of a mail that a reply, a forward or the mail view quotes and
 * shows.
 */
public interface MessageContentEntity {

    String getId();

    String getFrom();

    String getFromFull();

    String getTo();

    String getCC();

    String getBcc();

    long getFullDate();

    String getSubject();

    String getBodyPlain();

    String getBodyHTML();

    boolean hasInlineAttaches();
}
