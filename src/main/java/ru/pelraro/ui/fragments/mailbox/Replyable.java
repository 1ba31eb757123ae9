package ru.pelraro.ui.fragments.mailbox;

/**
 * Something the reply menu can act on: a shown mail or a thread.
 */
public interface Replyable {

    void replyToSender();

    void replyAll();

    void forwardMessage();
}
