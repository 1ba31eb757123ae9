/*
 * doSafeWork first checks the permission and the current account's login, then loads that login's
 * address book addresses, lower-cased, into one set. It walks every e-mail row of the system
 * contacts and keeps a row only when its lower-cased address can be added to that set, so the set
 * filters out both known addresses and repeats within the same run. The kept rows are written with
 * one bulk insert, and the worker succeeds even when nothing was new.
 */
package ru.pelraro.addressbook.backup;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.work.WorkerParameters;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.inject.Provider;

import ru.pelraro.SafetyDependenciesProvider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.data.contact.Contact;
import ru.pelraro.logic.content.ContactDataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.sync.SafeDependenciesWorker;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Backs the phone's contacts up into the mail address book of the current account: every e-mail
 * address of a system contact that the address book does not hold yet is added to it with the
 * contact's name. Needs READ_CONTACTS; without it (or without an account) the work fails.
 */
@LogConfig(logTag = "SystemContactsBackupWorker", logLevel = Level.D)
public class SystemContactsBackupWorker extends SafeDependenciesWorker {

    private static final Log LOG = Log.getLog(SystemContactsBackupWorker.class);

    public SystemContactsBackupWorker(@NonNull Context context, @NonNull WorkerParameters workerParameters,
                                      Provider<ContactDataManager> contactDataManagerProvider,
                                      Provider<MailAppAnalytics> analyticsProvider,
                                      SafetyDependenciesProvider safetyDependenciesProvider) {
        super(context, workerParameters, analyticsProvider, safetyDependenciesProvider);
    }

    @NonNull
    @Override
    protected Result doSafeWork() {
        Context context = getApplicationContext();
        // This check comes before any query, because reading the contacts provider without this
        // permission throws a SecurityException.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            LOG.w("No permission to read the system contacts");
            return Result.failure();
        }
        MailboxContext mailboxContext = CommonDataManager.getInstance(context).getMailboxContext();
        String login = mailboxContext != null ? MailboxContextUtil.getLogin(mailboxContext) : null;
        if (TextUtils.isEmpty(login)) {
            return Result.failure();
        }
        Set<String> known = loadAddressBookEmails(context, login);
        List<ContentValues> added = new ArrayList<>();
        // The null selection and sort order read every e-mail row in provider order, and the
        // columns 0 and 1 read below follow this projection.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Email.ADDRESS, ContactsContract.Contacts.DISPLAY_NAME},
                null, null, null);
        // With a null cursor nothing is added, and the work still reports success with a count of
        // 0.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String email = cursor.getString(0);
                    if (TextUtils.isEmpty(email) || !known.add(email.toLowerCase(Locale.ROOT))) {
                        continue;
                    }
                    ContentValues values = new ContentValues();
                    values.put("account", login);
                    values.put("email", email);
                    // The name may be null for a contact without one, and it is stored as given.
                    values.put("display_name", cursor.getString(1));
                    added.add(values);
                }
            } finally {
                cursor.close();
            }
        }
        if (!added.isEmpty()) {
            // One call writes all the new rows, and the call is skipped when there are none.
            context.getContentResolver().bulkInsert(Contact.CONTENT_URI, added.toArray(new ContentValues[0]));
        }
        LOG.d("Backed up " + added.size() + " system contacts");
        return Result.success();
    }

    private static Set<String> loadAddressBookEmails(Context context, String login) {
        Set<String> emails = new HashSet<>();
        // Only the email column is read, from the rows under Contact.CONTENT_URI/account/<login>.
        Uri uri = Contact.CONTENT_URI.buildUpon().appendPath("account").appendPath(login).build();
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"email"}, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String email = cursor.getString(0);
                    // Null addresses are skipped. With a null cursor the set stays empty, so every
                    // system address counts as new.
                    if (email != null) {
                        emails.add(email.toLowerCase(Locale.ROOT));
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return emails;
    }
}
