/*
 * Sync adapter that refreshes one account's address book from the server. onPerformSync proceeds
 * only when httpContextFeature is enabled for the account. syncAddressBook builds a profile and
 * mailbox context from account-manager data and returns early for unauthorized accounts. Otherwise
 * it runs AddressBookFetchV2 wrapped in a DependentStatusCmd through the RequestArbiter and waits
 * for the result. On an OK status with a contact list it merges the contacts locally, sends
 * analytics, refreshes shortcuts and, if both contact permissions are granted, clears the contacts
 * provider's profile data. Interruption ends the sync quietly; an ExecutionException escapes as a
 * RuntimeException.
 */
package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.ExecutionException;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.analytics.TimerEvaluator;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.cmd.account_manager.GetContactsCmd;
import ru.pelraro.data.cmd.server.AddressBookFetchV2;
import ru.pelraro.data.contact.Contact;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.ShortcutUpdater;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "SyncAdapter")
public class SyncAdapter extends AbstractThreadedSyncAdapter {
    /**
     * The constructor's context, used for the command constructors alongside getContext().
     */
    private final Context context;
    private static final Log LOG = Log.getLog(SyncAdapter.class);
    private final AccountManagerWrapper accountManager;

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        LOG.d("Created SyncAdapter");
        this.context = context;
        accountManager = Authenticator.getAccountManagerWrapper(context);
    }

    /**
     * Runs only when both READ_CONTACTS and WRITE_CONTACTS are granted; otherwise the contacts
     * authority data is left as it is.
     */
    private void updateContactsProvider() {
        if (Permission.READ_CONTACTS.isGranted(getContext()) && Permission.WRITE_CONTACTS.isGranted(getContext())) {
            CommonDataManager.getInstance(getContext()).clearProfileData("com.android.contacts");
        }
    }

    private void syncAddressBook(Account account) {
        // The profile is built from the account's login alone; no stored profile is looked up
        // here.
        MailboxProfile mailboxProfile = new MailboxProfile(account.name, null);
        String type = accountManager.getUserData(account, "type");
        // A null or empty stored type falls back to the default type; a non-empty name that
        // matches no constant makes valueOf throw IllegalArgumentException.
        mailboxProfile.setType(TextUtils.isEmpty(type) ? Authenticator.Type.getDefaultType() : Authenticator.Type.valueOf(type));
        MailboxContext mailboxContext = new BaseMailboxContext(mailboxProfile);
        // Checked before the arbiter lookup, so an unauthorized account makes no request at all.
        if (MailboxProfile.isUnauthorized(mailboxContext.getProfile().getLogin(), accountManager)) {
            return;
        }
        RequestArbiter requestArbiter = Locator.locate(getContext(), RequestArbiter.class);
        try {
            AddressBookFetchV2 newCommand = new AddressBookFetchV2(context,
                    new ServerCommandEmailParams(
                            MailboxContextUtil.createAccountInfoForManager(mailboxContext, CommonDataManager.getInstance(getContext())),
                                    MailboxContextUtil.toFolderState(mailboxContext)));
            DependentStatusCmd statusCmd = new DependentStatusCmd(getContext(), AddressBookFetchV2.class,
                    MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
            // The fetch runs as part of the status command; executing statusCmd is what sends it.
            statusCmd.addCommand(newCommand);
            // getOrThrow waits for the command's result, surfacing an interrupt or a failed
            // execution through the catch blocks below.
            Object result = statusCmd.execute(requestArbiter).getOrThrow();
            // Each guard (OK status, non-null data, non-null contacts) ends the sync with no local
            // changes when it fails.
            if (NetworkCommand.statusOK(result)) {
                CommandStatus status = (CommandStatus) result;
                if (status.getData() != null) {
                    AddressBookFetchV2.Result data = (AddressBookFetchV2.Result) status.getData();
                    if (data.getContacts() != null) {
                        saveAddressBook(data.getContacts(), account);
                        // Steps run in order: merge, then shortcuts, then contacts-provider
                        // cleanup. If updateShortcuts throws, the cleanup is skipped.
                        updateShortcuts(requestArbiter);
                        updateContactsProvider();
                    }
                }
            }
        } catch (InterruptedException ignored) {
        } catch (ExecutionException e) {
            // Wrapping lets the failure leave onPerformSync, whose signature declares no checked
            // exceptions.
            throw new RuntimeException(e);
        }
    }

    /**
     * Merges the fetched contacts into local storage for this login, then reports the contact
     * count to analytics through TimerEvaluator.
     */
    private void saveAddressBook(List<Contact> contacts, Account account) {
        LOG.d("loadAddressBook mLoadedContactsList.size =" + contacts.size());
        new MergeContacsLocal(context, account.name, contacts).saveContacts();
        MailAppDependencies.analytics(getContext())
                .sendAddressBookLocalStateAnalytics(new TimerEvaluator("50").evaluate((long)contacts.size()));
    }

    /**
     * The unchecked cast relies on GetContactsCmd producing a List of Contact; its exceptions
     * propagate to syncAddressBook's handlers.
     */
    private void updateShortcuts(RequestArbiter arbiter) throws InterruptedException, ExecutionException {
        List<Contact> contacts = (List<Contact>) new GetContactsCmd(context, new GetContactsCmd.Params(3, true))
                .execute(arbiter)
                .getOrThrow();
        Locator.from(context).locate(ShortcutUpdater.class).updateShortcuts(contacts);
    }

    @Override
    public void onPerformSync(Account account, Bundle bundle, String s, ContentProviderClient contentProviderClient, SyncResult syncResult) {
        LOG.d("onPerformSync: account=" + account.name);
        if (CommonDataManager.getInstance(context)
                .isFeatureEnabledFor(account.name, MailFeature.httpContextFeature, new Context[0])) {
            syncAddressBook(account);
        }
    }
}
