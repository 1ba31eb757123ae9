package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;

import androidx.annotation.NonNull;

import ru.pelraro.data.contact.Contact;
import ru.pelraro.ui.addressbook.AddressBookFragment;

/**
 * The address book narrowed to the contacts that have a phone number, to choose one of them.
 */
public class SelectPhoneFragment extends AddressBookFragment {

    public static SelectPhoneFragment newInstance() {
        return withArguments(new SelectPhoneFragment(), new Bundle());
    }

    @Override
    protected boolean isShown(@NonNull Contact contact) {
        return !contact.getPhones().isEmpty();
    }
}
