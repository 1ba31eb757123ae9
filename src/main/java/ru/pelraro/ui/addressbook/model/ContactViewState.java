package ru.pelraro.ui.addressbook.model;

import androidx.annotation.NonNull;

import ru.pelraro.data.contact.Contact;

/**
 * A row of the address book: the contact and what is known of when it was last seen (never null;
 * a hidden state when nothing is known).
 */
public class ContactViewState {

    private final Contact contact;
    private final LastSeenViewState lastSeen;

    public ContactViewState(@NonNull Contact contact, @NonNull LastSeenViewState lastSeen) {
        this.contact = contact;
        this.lastSeen = lastSeen;
    }

    public Contact getContact() {
        return contact;
    }

    public LastSeenViewState getLastSeen() {
        return lastSeen;
    }
}
