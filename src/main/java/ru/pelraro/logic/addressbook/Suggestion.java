package ru.pelraro.logic.addressbook;

/**
 * A row of the address suggestions under a recipient field: an address with its name, ranked by
 * priority (higher first).
 */
public interface Suggestion {

    boolean isValid();

    String getDisplayName();

    String getEmail();

    int getPriority();
}
