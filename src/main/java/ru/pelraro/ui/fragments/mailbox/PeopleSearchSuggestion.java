/*
 * A mutable holder for a suggested contact's name, email and pattern; each field is null until it
 * is set.
 */
package ru.pelraro.ui.fragments.mailbox;

@SuppressWarnings("unused")
public class PeopleSearchSuggestion {

    private String name;
    private String email;
    private String pattern;

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getPattern() {
        return pattern;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    /**
     * Returns only the email, so anything that prints this object shows the address, or null.
     */
    @Override
    public String toString() {
        return email;
    }
}
