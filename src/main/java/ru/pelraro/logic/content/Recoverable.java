package ru.pelraro.logic.content;

import java.io.Serializable;

/**
 * Whether a callback is kept in saved state and restored with its owner.
 */
public interface Recoverable extends Serializable {

    boolean isRecoverable();

    class True implements Recoverable {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean isRecoverable() {
            return true;
        }
    }

    class False implements Recoverable {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean isRecoverable() {
            return false;
        }
    }
}
