package ru.pelraro.logic.addressbook;

import java.util.Set;

/**
 * A suggestions adapter that leaves out the addresses already added to the field.
 */
public interface ExcludableEmailAdapter {

    void addExcludedEmail(String email);

    void removeExcludedEmail(String email);

    Set<String> getExcludedEmails();

    void notifyDataSetChanged();
}
