/*
 * Makes the stored contacts of one login match a given contact list by sending batched content
 * provider operations to the contacts authority. saveContacts reads the stored _id and email rows
 * for the login, and mergeWithExisting then matches contacts on email. A known email gets an
 * update plus deletion of its phone and social rows, and a new email gets an insert. The phones
 * and socials of every given contact are then inserted again, and stored rows whose email is
 * absent from the list are deleted. All operations share one list that is applied in batches, and
 * at the end a main-thread task tells the open mailbox that its contacts changed.
 */
package ru.pelraro.logic.sync;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.contact.Contact;
import ru.pelraro.data.contact.ContactsProvider;
import ru.pelraro.data.contact.Phone;
import ru.pelraro.data.contact.Social;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "MergeContacsLocal")
public class MergeContacsLocal {

    private static final Log log = Log.getLog(MergeContacsLocal.class);
    /**
     * flushIfFull applies the list only when it holds more than this many operations. For example,
     * after the 51st add the 51 operations are applied and the list is cleared.
     */
    private final int batchSize = 50;

    private Context context;
    private final String login;
    /**
     * A HashSet, so contacts that are equal by Contact's equals and hashCode are merged only once.
     * Iteration follows the set's order, not the input list's order.
     */
    private final Set<Contact> contacts;

    public MergeContacsLocal(Context context, String login, List<Contact> contacts) {
        this.context = context;
        this.login = login;
        this.contacts = new HashSet<>(contacts);
    }

    private ContentProviderOperation buildInsertOp(final Contact contact) {
        return ContentProviderOperation.newInsert(Contact.CONTENT_URI)
                .withValue("account", login)
                .withValue("email", contact.getEmail())
                .withValue("display_name", contact.getNick())
                .withValue("name", contact.getName())
                .withValue("lastname", contact.getLastName())
                .withValue("priority", contact.getPriority())
                .withValue("email_words", contact.getEmailWords())
                .withValue("name_words", contact.getNameWords())
                .withValue("gender", contact.getGender())
                .withValue("address", contact.getAddress())
                .withValue("comment", contact.getComment())
                .withValue("birthday", contact.getBirthdayString())
                .withValue("company", contact.getCompany())
                .withValue("job_title", contact.getJobTitle())
                .withValue("boss", contact.getBoss())
                .withValue("labels", contact.getLabelsString())
                .withValue("server_id", contact.getServerId())
                .build();
    }

    /**
     * Targets the login's account path and selects by email, so every row of this login with that
     * email receives the same values.
     */
    private ContentProviderOperation buildUpdateOp(final Contact contact) {
        return ContentProviderOperation.newUpdate(Contact.CONTENT_URI
                .buildUpon()
                .appendPath("account")
                .appendPath(login)
                .build())
                .withSelection("email = ?", new String[]{contact.getEmail()})
                .withValue("account", login)
                .withValue("email", contact.getEmail())
                .withValue("display_name", contact.getNick())
                .withValue("name", contact.getName())
                .withValue("lastname", contact.getLastName())
                .withValue("priority", contact.getPriority())
                .withValue("email_words", contact.getEmailWords())
                .withValue("name_words", contact.getNameWords())
                .withValue("gender", contact.getGender())
                .withValue("address", contact.getAddress())
                .withValue("comment", contact.getComment())
                .withValue("birthday", contact.getBirthdayString())
                .withValue("company", contact.getCompany())
                .withValue("job_title", contact.getJobTitle())
                .withValue("boss", contact.getBoss())
                .withValue("labels", contact.getLabelsString())
                .withValue("server_id", contact.getServerId())
                .build();
    }

    /**
     * Removes all phone rows for this login and email. Paired with the later phone inserts, this
     * replaces a contact's phone list instead of appending to it.
     */
    private ContentProviderOperation buildDeletePhonesOp(final Contact contact) {
        return ContentProviderOperation.newDelete(Contact.CONTENT_URI
                .buildUpon()
                .appendPath("contact_phones")
                .appendPath(login)
                .appendPath(contact.getEmail())
                .build())
                .build();
    }

    /**
     * The row is keyed by the email of the phone's own contact, read through phone.getContact(),
     * not by a contact passed in.
     */
    private ContentProviderOperation buildPhoneInsertOp(final Phone phone) {
        return ContentProviderOperation.newInsert(Contact.CONTENT_URI
                .buildUpon()
                .appendPath("contact_phones")
                .appendPath(login)
                .appendPath(phone.getContact().getEmail())
                .build())
                .withValue("type", phone.getType())
                .withValue("phone_number", phone.getPhoneNumber())
                .build();
    }

    private ContentProviderOperation buildDeleteSocialsOp(final Contact contact) {
        return ContentProviderOperation.newDelete(Contact.CONTENT_URI
                .buildUpon()
                .appendPath("contact_socials")
                .appendPath(login)
                .appendPath(contact.getEmail())
                .build())
                .build();
    }

    private ContentProviderOperation buildSocialInsertOp(@NonNull final Social social) {
        return ContentProviderOperation.newInsert(Contact.CONTENT_URI
                .buildUpon()
                .appendPath("contact_socials")
                .appendPath(login)
                .appendPath(social.getContact().getEmail())
                .build())
                .withValue("social_account", social.getAccount())
                .withValue("social_display_name", social.getDisplayName())
                .withValue("social_type", social.getType())
                .build();
    }

    private void flushIfFull(ArrayList<ContentProviderOperation> ops) {
        if (ops.size() > batchSize) {
            applyOperations(ops);
        }
    }

    /**
     * Walks the cursor a second time, matching rows by email against the new list and deleting
     * them by their _id. For example, stored a and b with new b and c leaves a to be deleted here.
     */
    private void queueStaleDeletes(final Cursor existingContacts, ArrayList<ContentProviderOperation> ops) {
        Set<String> newEmails = collectLocalEmails();
        existingContacts.moveToFirst();

        while (!existingContacts.isAfterLast()) {
            String existingEmail = existingContacts.getString(existingContacts.getColumnIndex("email"));
            if (!newEmails.contains(existingEmail)) {
                // Column 0 is "_id" because of the projection used in saveContacts.
                ops.add(ContentProviderOperation.newDelete(ContentUris.withAppendedId(Contact.CONTENT_URI, existingContacts.getLong(0))).build());
                flushIfFull(ops);
            }
            existingContacts.moveToNext();
        }
        log.d("merge delete ops end");
    }

    private void applyOperations(ArrayList<ContentProviderOperation> ops) {
        // An empty list returns early, so a merge with nothing left to send makes no provider
        // call.
        if (ops.size() == 0) {
            return;
        }

        try {
            // A failed batch stops the merge. The finally block still clears the list.
            context.getContentResolver().applyBatch(ContactsProvider.CONTACTS_AUTHORITY, ops);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        } catch (OperationApplicationException e) {
            throw new IllegalStateException(e);
        } finally {
            ops.clear();
        }
    }

    private Set<String> collectLocalEmails() {
        Set<String> result = new HashSet<>();
        {
            Iterator<Contact> iterator = contacts.iterator();
            while (iterator.hasNext()) {
                Contact contact = iterator.next();
                result.add(contact.getEmail());
            }
        }
        return result;
    }

    /**
     * A null cursor gives an empty set, so every given contact is then treated as new and
     * inserted.
     */
    private Set<String> collectExistingEmails(Cursor existingContacts) {
        final Set<String> existingEmails = new HashSet<>();
        if (existingContacts != null) {
            existingContacts.moveToFirst();
            while (!existingContacts.isAfterLast()) {
                String existingEmail = existingContacts.getString(existingContacts.getColumnIndex("email"));
                existingEmails.add(existingEmail);
                existingContacts.moveToNext();
            }
        }
        return existingEmails;
    }

    private void queuePhoneOps(final ArrayList<ContentProviderOperation> ops) {
        Iterator<Contact> iterator = contacts.iterator();
        while (iterator.hasNext()) {
            Contact contact = iterator.next();
            for (Phone phone : contact.getPhones()) {
                ops.add(buildPhoneInsertOp(phone));
                flushIfFull(ops);
            }
        }
    }

    private void queueSocialOps(final ArrayList<ContentProviderOperation> ops) {
        Iterator<Contact> iterator = contacts.iterator();
        while (iterator.hasNext()) {
            Contact contact = iterator.next();
            for (Social social : contact.getSocials()) {
                ops.add(buildSocialInsertOp(social));
                flushIfFull(ops);
            }
        }
    }

    private void mergeWithExisting(final Cursor existingContacts) {
        log.d("merge start");
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        final Set<String> existingEmails = collectExistingEmails(existingContacts);

        {
            Iterator<Contact> iterator = contacts.iterator();
            while (iterator.hasNext()) {
                Contact contact = iterator.next();
                // A known email gets three operations in a row: the update, then the deletion of
                // its old phones, then the deletion of its old socials.
                if (existingEmails.contains(contact.getEmail())) {
                    ops.add(buildUpdateOp(contact));
                    ops.add(buildDeletePhonesOp(contact));
                    ops.add(buildDeleteSocialsOp(contact));
                    flushIfFull(ops);
                } else {
                    // A new contact gets only an insert, because it has no old phone or social
                    // rows to clear.
                    ops.add(buildInsertOp(contact));
                }
                flushIfFull(ops);
            }
        }

        existingEmails.clear();
        // Applying what is left here removes every old phone and social row before any new ones
        // are queued, so no fresh row can be caught by those deletes.
        applyOperations(ops);

        queuePhoneOps(ops);
        queueSocialOps(ops);
        log.d("merge add/update operations end");

        // The stale deletes share the list with any leftover phone and social inserts, and the
        // last applyOperations sends them all.
        queueStaleDeletes(existingContacts, ops);
        applyOperations(ops);

        log.d("merge end");

        // Posted to the main looper, so the invalidation runs on the UI thread after the merge has
        // finished on this thread.
        new Handler(Looper.getMainLooper()).post(new NotifyDataSetInvalidatedEvent(context));
    }

    public void saveContacts() {
        log.d("saveContacts() start");
        Cursor existingContacts = null;
        try {
            Uri existingContactsUri = Contact.CONTENT_URI.buildUpon().appendPath("account").appendPath(login).build();
            // The projection puts _id at column 0 and email at column 1, and queueStaleDeletes
            // relies on the _id position.
            existingContacts = context.getContentResolver().query(existingContactsUri,
                    new String[]{"_id", "email"}, null, null, null);
            mergeWithExisting(existingContacts);
        } catch (Exception e) {
            log.e("mergeContacts Exception", e);
        } finally {
            if (existingContacts != null) {
                existingContacts.close();
            }
        }
        // The set is emptied whether or not the merge worked. A later saveContacts on this
        // instance therefore merges an empty list, which queues deletes for every stored contact
        // of the login.
        contacts.clear();

        log.d("saveContacts() end");
    }

    private static class NotifyDataSetInvalidatedEvent implements Runnable {

        private final Context mContext;

        private NotifyDataSetInvalidatedEvent(Context context) {
            // Keeps only the application context, so the posted task does not hold on to the
            // caller's context.
            mContext = context.getApplicationContext();
        }

        @Override
        public void run() {
            CommonDataManager dataManager = CommonDataManager.getInstance(mContext);
            MailboxContext mailboxContext = dataManager.getMailboxContext();
            if (mailboxContext != null) {
                MailboxProfile profile = mailboxContext.getProfile();
                if (profile != null) {
                    // Uses the login of the profile currently open in CommonDataManager, which
                    // need not be the login merged here. With no open mailbox or no profile,
                    // nothing is notified.
                    dataManager.notifyResourceInvalidated(MailboxProfile.getContentUri(profile.getLogin())
                            .buildUpon()
                            .appendPath("contacts")
                            .build());
                }
            }
        }
    }

}
