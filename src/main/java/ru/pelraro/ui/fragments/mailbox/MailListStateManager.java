package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Shows what a mail list holds: its mails, the empty screen, a connection error or the wait for
 * IMAP activation.
 */
public interface MailListStateManager {

    /**
     * @return true when the state shown changed
     */
    boolean setState(@NonNull State state);

    @Nullable
    State getState();

    /**
     * What the list shows, with the hash of the source that made it, so states of different
     * sources tell apart.
     */
    class State {

        public enum Type {
            MAIL_LIST,
            EMPTY,
            CONNECTION_ERROR,
            WAIT_FOR_IMAP
        }

        private final Type type;
        private final int hash;

        public State(@NonNull Type type, int hash) {
            this.type = type;
            this.hash = hash;
        }

        @NonNull
        public Type getType() {
            return type;
        }

        public int getHash() {
            return hash;
        }
    }
}
