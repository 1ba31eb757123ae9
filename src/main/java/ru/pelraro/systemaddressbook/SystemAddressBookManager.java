package ru.pelraro.systemaddressbook;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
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

    /**
     * Up to limit e-mail entries of the address book whose address or contact name contains the
     * text, each address once, the most contacted first.
     */
    public static List<SystemContact> queryContacts(Context context, String text, int limit) {
        String pattern = "%" + text + "%";
        return queryEmails(context,
                ContactsContract.CommonDataKinds.Email.ADDRESS + " LIKE ? OR "
                        + ContactsContract.Contacts.DISPLAY_NAME_PRIMARY + " LIKE ?",
                new String[]{pattern, pattern}, true, true, limit);
    }

    /**
     * Up to limit e-mail entries of the address book whose address matches any of the LIKE
     * patterns. With distinctEmails an address is given once however many entries hold it; with
     * mostContactedFirst the entries come in order of how often the user wrote to them.
     */
    public static List<SystemContact> queryContactsByEmail(Context context, String[] patterns,
                                                           boolean distinctEmails, boolean mostContactedFirst, int limit) {
        if (patterns.length == 0) {
            return Collections.emptyList();
        }
        StringBuilder selection = new StringBuilder();
        for (int i = 0; i < patterns.length; i++) {
            selection.append(i == 0 ? "" : " OR ").append(ContactsContract.CommonDataKinds.Email.ADDRESS).append(" LIKE ?");
        }
        return queryEmails(context, selection.toString(), patterns, distinctEmails, mostContactedFirst, limit);
    }

    /**
     * All e-mail entries of the address book by name; with distinctEmails each address once, with
     * emptyEmailsAllowed also the entries whose address is empty.
     */
    public static List<SystemContact> getContacts(Context context, boolean distinctEmails, boolean emptyEmailsAllowed) {
        String selection = emptyEmailsAllowed ? null : ContactsContract.CommonDataKinds.Email.ADDRESS + " != ''";
        return queryEmails(context, selection, null, distinctEmails, false, Integer.MAX_VALUE);
    }

    private static List<SystemContact> queryEmails(Context context, String selection, String[] args,
                                                   boolean distinctEmails, boolean mostContactedFirst, int limit) {
        List<SystemContact> contacts = new ArrayList<>();
        if (limit <= 0) {
            return contacts;
        }
        String order = mostContactedFirst
                ? ContactsContract.Contacts.TIMES_CONTACTED + " DESC"
                : ContactsContract.Contacts.DISPLAY_NAME_PRIMARY + " ASC";
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Email.ADDRESS, ContactsContract.Contacts.DISPLAY_NAME_PRIMARY},
                selection, args, order);
        if (cursor != null) {
            HashSet<String> seen = new HashSet<>();
            try {
                while (contacts.size() < limit && cursor.moveToNext()) {
                    String email = cursor.getString(0);
                    if (email == null || (distinctEmails && !seen.add(email.toLowerCase()))) {
                        continue;
                    }
                    contacts.add(new SystemContact(email, cursor.getString(1)));
                }
            } finally {
                cursor.close();
            }
        }
        return contacts;
    }
}
