package ru.pelraro.data.contact;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.systemaddressbook.model.SystemContact;

/**
 * Turns contacts of the phone's address book into the app's contacts.
 */
public class ContactMapper {

    /**
     * One contact per address book entry, in the same order; the list may be added to.
     */
    public static List<Contact> mapSystemToLocal(List<SystemContact> systemContacts) {
        List<Contact> contacts = new ArrayList<>(systemContacts.size());
        for (SystemContact systemContact : systemContacts) {
            contacts.add(new Contact.Builder(systemContact.getEmail()).setName(systemContact.getName()).build());
        }
        return contacts;
    }
}
