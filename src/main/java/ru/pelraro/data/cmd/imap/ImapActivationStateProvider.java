package ru.pelraro.data.cmd.imap;

/**
 * Tells whether a mailbox just switched to IMAP is still waiting for its first messages.
 */
public interface ImapActivationStateProvider {

    boolean isImapActivationInProgress();

    /**
     * An IMAP load of messages has ended; the activation is over.
     */
    void onMessagesLoaded();

    /**
     * The mailbox switched to IMAP; the activation starts.
     */
    void reset();
}
