package ru.pelraro.systemaddressbook;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.systemaddressbook.model.SystemContact;

/**
 * Reads the phone's address book. Callers check the READ_CONTACTS permission first.
 */
public class SystemAddressBookManager {

    /**
     * The address book's e-mail entries whose address is one of the given ones, compared as the
     * provider stores them.
     */
    public static List<SystemContact> findContactsByEmails(Context context, String... emails) {
        if (emails.length == 0) {
            return Collections.emptyList();
        }
        StringBuilder selection = new StringBuilder(ContactsContract.CommonDataKinds.Email.ADDRESS).append(" IN (");
        for (int i = 0; i < emails.length; i++) {
            selection.append(i == 0 ? "?" : ",?");
        }
        selection.append(')');
        List<SystemContact> contacts = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Email.ADDRESS}, selection.toString(), emails, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    contacts.add(new SystemContact(cursor.getString(0)));
                }
            } finally {
                cursor.close();
            }
        }
        return contacts;
    }
}
