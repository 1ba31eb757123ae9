package ru.pelraro.systemaddressbook.model;

/**
 * A contact of the phone's address book, as one of its e-mail addresses.
 */
public class SystemContact {

    private final String email;

    /**
     * The name the address book shows for the contact; null when it has none.
     */
    private final String name;

    public SystemContact(String email) {
        this(email, null);
    }

    public SystemContact(String email, String name) {
        this.email = email;
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }
}
