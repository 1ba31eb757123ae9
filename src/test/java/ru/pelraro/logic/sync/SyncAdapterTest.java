package ru.pelraro.logic.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import androidx.work.ListenableWorker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.MailApplication;
import ru.pelraro.data.cmd.account_manager.GetContactsCmd;
import ru.pelraro.data.contact.Contact;
import ru.pelraro.data.contact.ContactsProvider;
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.drawers.MailboxScreen;

/**
 * Job 11: the system's sync of the account's contacts authority (turned on for each account by
 * RefreshAccounts) runs through the sync-adapter service the app declares for it and brings the
 * address book of the service into the contacts the address book screen and the recipient
 * suggestions read, by priority; then the app asks for the copy of those contacts into the
 * phone's contacts, which its work writes there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MailApplication.class)
public class SyncAdapterTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    /**
     * The phone's contacts: the e-mail rows written to it.
     */
    public static class PhoneContacts extends ContentProvider {
        static final List<String> emails = new ArrayList<>();
        private long ids;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return new MatrixCursor(projection);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(values.getAsString(ContactsContract.Data.MIMETYPE))) {
                emails.add(values.getAsString(ContactsContract.CommonDataKinds.Email.ADDRESS));
            }
            return ContentUris.withAppendedId(uri, ++ids);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void syncsTheAddressBook() throws Exception {
        me.server.addContact(SignedInMailbox.LOGIN, "friend@example.org", "Ann", "Lee");
        me.server.addContact(SignedInMailbox.LOGIN, "boss@example.org", "Bob", "Stone");
        shadowOf(me.app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        PhoneContacts.emails.clear();
        Account account = new Account(SignedInMailbox.LOGIN, NetworkCommandWithSession.ACCOUNT_TYPE);
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        // shown to the app, as a phone shows the app that holds the accounts' authenticator its
        // accounts (see PrefetchSyncTest), and current, as the sign-in leaves it
        shadowOf(AccountManager.get(me.app)).addAccount(account, me.app.getPackageName());
        MailboxScreen.await(me.dataManager::isInitialized);
        me.dataManager.handleProfileChange(me.mailbox.getProfile(), true);

        assertFalse(SyncAdapters.sync(me.app, ContactsProvider.CONTACTS_AUTHORITY, account, new Bundle()).hasError());

        List<Contact> contacts = SignedInMailbox.run(new GetContactsCmd(me.app, new GetContactsCmd.Params(10, true)));
        assertEquals(2, contacts.size());
        assertEquals("boss@example.org", contacts.get(0).getEmail());
        assertEquals("Ann", contacts.get(1).getName());

        MailboxScreen.await(() -> me.work.count(SyncSystemContactsWorker.class) == 1);
        assertEquals(ListenableWorker.Result.success(), me.work.runLast(SyncSystemContactsWorker.class));
        assertEquals(List.of("boss@example.org", "friend@example.org"), PhoneContacts.emails.stream().sorted().toList());
    }

    @Test
    public void syncUpdatesAChangedContact() throws Exception {
        me.server.addContact(SignedInMailbox.LOGIN, "friend@example.org", "Ann", "Lee");
        Account account = new Account(SignedInMailbox.LOGIN, NetworkCommandWithSession.ACCOUNT_TYPE);
        shadowOf(AccountManager.get(me.app)).addAccount(account, me.app.getPackageName());
        MailboxScreen.await(me.dataManager::isInitialized);
        me.dataManager.handleProfileChange(me.mailbox.getProfile(), true);
        assertFalse(SyncAdapters.sync(me.app, ContactsProvider.CONTACTS_AUTHORITY, account, new Bundle()).hasError());

        // the contact's name changes on the service; the next sync brings the new name
        me.server.addContact(SignedInMailbox.LOGIN, "friend@example.org", "Anna", "Lee");
        assertFalse(SyncAdapters.sync(me.app, ContactsProvider.CONTACTS_AUTHORITY, account, new Bundle()).hasError());

        List<Contact> contacts = SignedInMailbox.run(new GetContactsCmd(me.app, new GetContactsCmd.Params(10, true)));
        assertEquals(1, contacts.size());
        assertEquals("Anna", contacts.get(0).getName());
    }
}
