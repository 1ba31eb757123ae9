/*
 * An address-book suggestion holding an email, a display name, a priority and a suggestion type
 * that can be changed. It is built either from raw values or from a Contact's fields. Equality and
 * the hash depend only on the email, so two suggestions with the same email but different names,
 * priorities or types count as one in a set or map.
 */
package ru.pelraro.logic.addressbook;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.contact.Contact;

public class ContactSuggestion implements Suggestion {

    private final String email;
    private final String displayName;
    private final int priority;
    /**
     * This is the only field that is not final, and setSuggestionType can replace it after
     * construction. Changing it never affects equals or hashCode.
     */
    private AddressbookAutoCompleteAdapter.SuggestionType suggestionType;

    public ContactSuggestion(String email, String displayName, int priority,
            AddressbookAutoCompleteAdapter.SuggestionType suggestionType) {
        this.email = email;
        this.displayName = displayName;
        this.priority = priority;
        this.suggestionType = suggestionType;
    }

    public ContactSuggestion(final Contact contact, AddressbookAutoCompleteAdapter.SuggestionType suggestionType) {
        this.email = contact.getEmail();
        this.displayName = contact.getDisplayName();
        this.priority = contact.getPriority();
        this.suggestionType = suggestionType;
    }

    @Override
    public boolean isValid() {
        // Always true, because no field is checked.
        return true;
    }

    public AddressbookAutoCompleteAdapter.SuggestionType getSuggestionType() {
        return suggestionType;
    }

    public void setSuggestionType(AddressbookAutoCompleteAdapter.SuggestionType suggestionType) {
        this.suggestionType = suggestionType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ContactSuggestion that = (ContactSuggestion) o;

        return email.equals(that.email);
    }

    @NotNull
    @Override
    public String getDisplayName() {
        return displayName;
    }

    @NotNull
    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public int hashCode() {
        return email.hashCode();
    }

    @Override
    public String toString() {
        return email + " : " + displayName + " : " + priority + " : " + suggestionType;
    }
}
