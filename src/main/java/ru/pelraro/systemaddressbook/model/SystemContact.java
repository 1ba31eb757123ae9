package ru.pelraro.systemaddressbook.model;

/**
 * A contact of the phone's address book, as one of its e-mail addresses.
 */
public class SystemContact {

    private final String email;

    public SystemContact(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
