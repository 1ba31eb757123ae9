/*
 * Checks that SystemContactsBackupWorker copies the phone's contacts into the current account's
 * address book only after READ_CONTACTS is granted, and keeps one contact for addresses differing
 * only in letter case. PhoneContacts is registered under the contacts authority and answers every
 * query with the same three rows. backup builds the worker with bare WorkerParameters and calls
 * doSafeWork directly, so its result comes back on the test's thread without WorkManager. The test
 * runs it before and after granting the permission, then reads every stored contact through
 * ContactsProvider's DAO.
 */
package ru.pelraro.addressbook.backup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import ru.pelraro.MailApplication;
import ru.pelraro.data.contact.Contact;
import ru.pelraro.data.contact.ContactsProvider;
import ru.pelraro.stub.server.SignedInMailbox;

/**
 * Job 11: the backup of the phone's contacts into the address book of the current account: only
 * with the contacts permission, each address once whatever its case.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MailApplication.class)
public class SystemContactsBackupWorkerTest {

    /**
     * gives the app, the data manager and the signed-in mailbox the worker backs up into.
     */
    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    /**
     * The phone's contacts: their e-mail addresses with the contact's name.
     */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // each row holds two values, so a query must ask for exactly two columns (address,
            // then name) or MatrixCursor.addRow throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"ann@example.org", "Ann Lee"});
            // the same address as the first row in other letter case and with another name; only
            // one of the two may be stored.
            cursor.addRow(new Object[]{"Ann@Example.org", "Ann"});
            cursor.addRow(new Object[]{"bob@example.org", "Bob Stone"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // the worker only reads, so writes are ignored.
            return null;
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

    private ListenableWorker.Result backup() {
        // a random id and empty input; Runnable::run makes the task executor run work on the
        // calling thread, and the trailing nulls leave the remaining services unset.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), androidx.work.Data.EMPTY,
                Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        // doSafeWork is called directly, so the Result is returned synchronously.
        return new SystemContactsBackupWorker(me.app, parameters, null, null, null).doSafeWork();
    }

    @Test
    public void backsUpThePhoneContactsOnce() throws Exception {
        // The current account, as the start leaves it (the domains of the accounts loaded first).
        me.dataManager.setAllowedDomains(Collections.emptySet());
        // the backup goes into the current account's book, so the profile is made current before
        // the worker runs.
        me.dataManager.handleProfileChange(me.mailbox.getProfile(), false);
        // registered under ContactsContract.AUTHORITY so that the worker's contact queries reach
        // PhoneContacts.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        // no contacts permission yet, so the worker must fail instead of reading.
        assertEquals(ListenableWorker.Result.failure(), backup());

        shadowOf(me.app).grantPermissions(Manifest.permission.READ_CONTACTS);
        assertEquals(ListenableWorker.Result.success(), backup());
        List<String> emails = new ArrayList<>();
        for (Object contact : ContactsProvider.getDao(me.app, Contact.class).queryForAll()) {
            emails.add(((Contact) contact).getEmail());
        }
        // sorted because the DAO's order is not part of what is checked.
        Collections.sort(emails);
        // two distinct addresses from three rows: the mixed-case duplicate is gone and the
        // lowercase spelling stays.
        assertEquals("[ann@example.org, bob@example.org]", emails.toString());
    }
}
