/*
 * Copies the app's contacts for one account into the Android system address book, or removes them,
 * depending on the contact-sync setting. onExecute takes the account from the "bundle_account"
 * param and checks contact permissions and provider access. It then calls syncAccountContacts,
 * which acts only when the account has httpContextFeature enabled. With sync on, contacts are
 * queried from the app's provider, turned into RawContact entries and passed to ContactManager.
 * With sync off, the account's system contacts and data are cleared. A marker in the account's
 * user data records whether the account has been synced, so the first sync prepares the account
 * before writing contacts.
 */
package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.contact.Contact;
import ru.pelraro.data.contact.Phone;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.systemaddressbook.sync.ContactManager;
import ru.pelraro.systemaddressbook.sync.RawContact;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.bitmapfun.upgrade.AvatarUrlCreator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.safeutils.BaseRequestImpl;

@LogConfig(logLevel = Level.D, logTag = "SyncSystemContactsCommand")
public class SyncSystemContactsCommand extends Command<Bundle, CommandStatus<?>> {
    private static final Log log = Log.getLog(SyncSystemContactsCommand.class);

    private final Context context;

    public SyncSystemContactsCommand(Context context, Bundle bundle) {
        super(bundle);
        this.context = context.getApplicationContext();
    }

    //contact sync preference. true means ON, false means OFF
    private void syncContactsVisibility(boolean visibility) {
        Account target = getParams().getParcelable("bundle_account");
        // Only the account equal to the bundle account is processed. If it is not among the
        // Authenticator's accounts, nothing happens.
        for (Account account : Authenticator.getInstance(context.getApplicationContext()).getAccounts()) {
            if (!account.equals(target)) {
                continue;
            }
            if (visibility) {
                List<Contact> contacts = queryContacts(account.name);
                mergeContacts(account, contacts);
            } else {
                ContactManager.removeContacts(context, account);
                ContactManager.resetAccountData(context, account);
                // Resetting the marker to 0 makes the next enabled sync prepare the account again.
                saveSyncMarker(account, 0L);
            }
        }
    }

    /**
     * Saves in the account manager data marker that account was synced or not
     */
    private void saveSyncMarker(Account account, long value) {
        // The marker is stored as a decimal string, and getSyncMarker parses it back.
        Authenticator.getInstance(context).setUserData(account, "ru.pelraro.android.sync.marker", Long.toString(value));
    }

    private boolean syncAccountContacts(final Account account) {
        if (CommonDataManager.getInstance(context).isFeatureEnabledFor(account.name,
                MailFeature.httpContextFeature)) {
            // The inner onExecute always returns true. A false result comes only from the
            // withDefault value, and that false is what makes onExecute report ERROR.
            return new BaseRequestImpl<Boolean, Context>(context) {
                @Override
                protected Boolean onExecute(Context param) {
                    syncContactsVisibility(BaseSettingsActivity.isContactSyncEnabled(param));
                    log.i("Exiting contacts sync with RESULT_SUCCESS");
                    return true;
                }
            }.withDefault(false).execute();
        }
        // When the feature is disabled, nothing is synced but true is returned, so the command
        // still reports OK.
        return true;
    }

    private static Contact readContact(final Cursor cursor) {
        // getColumnIndex returns -1 for a missing column, so readContact depends on every column
        // it reads being in the queryContacts projection.
        String email = cursor.getString(cursor.getColumnIndex("email"));
        String name = cursor.getString(cursor.getColumnIndex("name"));
        String lastName = cursor.getString(cursor.getColumnIndex("lastname"));
        String nick = cursor.getString(cursor.getColumnIndex("display_name"));
        int priority = cursor.getInt(cursor.getColumnIndex("priority"));
        String account = cursor.getString(cursor.getColumnIndex("account"));
        return new Contact.Builder(email)
                .setName(name)
                .setLastName(lastName)
                .setNick(nick)
                .setPriority(priority)
                .setAccount(account)
                .build();
    }

    private List<Contact> queryContacts(String accountName) {
        final String accountWhere = "account = ?";
        String[] projection = new String[]{
                "_id",
                "email",
                "name",
                "lastname",
                "display_name",
                "priority",
                "account"
        };
        // Selects only rows whose account column equals accountName, in provider order since no
        // sort is given.
        Cursor cursor = context.getContentResolver().query(Contact.CONTENT_URI, projection, accountWhere, new String[]{accountName}, null);
        List<Contact> contacts = new ArrayList<>();
        // A null cursor gives an empty list, and mergeContacts still passes that list to
        // ContactManager.syncContacts.
        if (cursor != null) {
            // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop
            // body never runs.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                contacts.add(readContact(cursor));
            }
            cursor.close();
        }
        return contacts;
    }

    private List<RawContact> buildRawContacts(String account, List<Contact> localContacts) {
        List<RawContact> rawContacts = new ArrayList<>();
        for (Contact contact : localContacts) {
            // The id comes from the String hashCode of account name plus email, widened from int
            // to long. The same pair therefore yields the same id on every sync.
            long rawContactId = (account + contact.getEmail()).hashCode();
            String avatarUrl = AvatarUrlCreator.getAvatarUrl(context, contact.getEmail(), contact.getName(), AvatarUrlCreator.AvatarSize.IMAGE_SIZE_90x90.getSize());
            List<RawContact.RawContactPhone> phones = new ArrayList<>();
            for (Phone phone : contact.getPhones()) {
                phones.add(new RawContact.RawContactPhone(phone.getPhoneNumber(), phone.getType()));
            }
            RawContact rawContact = RawContact.create(null, contact.getName(), contact.getLastName(), contact.getNick(), contact.getEmail(), avatarUrl, rawContactId, phones);
            rawContacts.add(rawContact);
        }
        return rawContacts;
    }

    private long getSyncMarker(Account account) {
        String markerValue = Authenticator.getInstance(context).getUserData(account, "ru.pelraro.android.sync.marker");
        // A missing or empty marker counts as 0, meaning never synced.
        if (!TextUtils.isEmpty(markerValue)) {
            return Long.parseLong(markerValue);
        } else {
            return 0;
        }
    }

    private void mergeContacts(Account account, List<Contact> localContacts) {
        log.d("mergeContacts()");
        // A marker of 0 means the account was never synced or was cleared when sync was turned
        // off.
        if (getSyncMarker(account) == 0) {
            // first sync of this account
            ContactManager.prepareAccount(context, account, true);
        }

        ContactManager.syncContacts(context, account.name,
                buildRawContacts(account.name, localContacts), 0);

        // Set to 1 only after syncContacts returns, so later runs skip prepareAccount.
        saveSyncMarker(account, 1);
    }

    @Override
    @Nullable
    protected CommandStatus<?> onExecute(ExecutorSelector executor) {
        log.d("Syncing contacts task with ID " + getParams().getInt("bundle_id"));

        Account account = getParams().getParcelable("bundle_account");
        // A missing account throws instead of returning a status.
        if (account == null) {
            log.e("Exiting with exception");
            throw new IllegalArgumentException("task cannot be executed without account");
        }

        // Missing permissions or an inaccessible provider are only logged. Both paths skip the
        // sync and fall through to return OK.
        if (!Permission.READ_CONTACTS.isGranted(context)
                || !Permission.WRITE_CONTACTS.isGranted(context)) {
            log.e("Exiting contacts sync with RESULT_RESCHEDULE");
        } else if (!ContactManager.isProviderAccessible(context)) {
            log.e("Contact provider is not accessible. Exiting with RESULT_FAILURE");
        } else if (!syncAccountContacts(account)) {
            return new CommandStatus.ERROR<>();
        }
        return new CommandStatus.OK<>();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // Runs on the selector's default executor.
        return selector.getDefaultExecutor();
    }
}
