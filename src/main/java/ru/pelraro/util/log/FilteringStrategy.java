package ru.pelraro.util.log;

/**
 * How logged text is kept from carrying secrets.
 */
public final class FilteringStrategy {

    private FilteringStrategy() {
    }

    /**
     * Masks what must not appear in logged text.
     */
    public interface Constraint {
        /**
         * @return the text with what this constraint forbids masked; the same text when it holds
         * nothing forbidden
         */
        String apply(String text);
    }
}
