/*
 * Reuses the address book screen, with SelectPhoneFragment as its content, to pick a phone number.
 * Choosing a contact returns that contact's first phone under "extra_phone" with RESULT_OK, then
 * closes the screen.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;

import ru.pelraro.ui.addressbook.AddressBookActivity;
import ru.pelraro.ui.addressbook.AddressBookFragment;
import ru.pelraro.ui.addressbook.model.ContactViewState;
import ru.pelraro.ui.fragments.mailbox.SelectPhoneFragment;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D,
        logTag = "SelectPhoneActivity")
public class SelectPhoneActivity extends AddressBookActivity {

    @Override
    protected AddressBookFragment createFragment() {
        return SelectPhoneFragment.newInstance();
    }

    @Override
    public void onContactSelected(ContactViewState contact, Activity host) {
        Intent data = new Intent();
        // The first phone is the first one the collection's iterator yields. A contact with no
        // phones makes `next()` throw NoSuchElementException.
        data.putExtra("extra_phone", (Serializable) contact.getContact().getPhones().iterator().next());
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
