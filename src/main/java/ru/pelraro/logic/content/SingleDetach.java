package ru.pelraro.logic.content;

import java.io.Serializable;

/**
 * Whether a callback is dropped after its first detach instead of waiting for the next attach.
 */
public interface SingleDetach extends Serializable {

    boolean isSingleDetach();

    class True implements SingleDetach {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean isSingleDetach() {
            return true;
        }
    }

    class False implements SingleDetach {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean isSingleDetach() {
            return false;
        }
    }
}
