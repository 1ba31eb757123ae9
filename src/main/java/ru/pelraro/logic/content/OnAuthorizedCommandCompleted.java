/*
 * Completion callback that reacts to authorization-related outcomes of a command. For an
 * AuthorizationAwareCommand, the status picks one branch. An auth failure is reported to
 * analytics, clears the active profile when the logins match, and notifies the callback holder. A
 * folder-access denial marks the folder and notifies the holder. A switch to IMAP stores provider
 * info and changes the profile's transport. Separately, any command whose result is a
 * folder-not-exist status is forwarded to the holder. The handled flag records whether an auth or
 * folder-access branch acted.
 */
package ru.pelraro.logic.content;

import android.accounts.Account;
import android.app.Application;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.cmd.imap.CredentialsResolveDelegate;
import ru.pelraro.data.cmd.imap.ProviderInfoTypeResolver;
import ru.pelraro.data.cmd.imap.ProviderSearcherImpl;
import ru.pelraro.data.cmd.imap.ResolveDelegates;
import ru.pelraro.data.cmd.imap.SerializableProviderInfo;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.UsedDomainsEvaluator;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.NoAuthInfo;
import ru.pelraro.serverapi.AuthorizationAwareCommand;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "OnAuthorizedCommandCompleted")
public class OnAuthorizedCommandCompleted implements OnCommandCompleted {

    private static final Log log = Log.getLog(OnAuthorizedCommandCompleted.class);

    private final AccessCallBackHolder accessCallBackHolder;
    private final MailboxProfile profile;
    private final DataManager dataManager;
    /**
     * Set by handleAuthFailure every time, and by handleFolderAccessDenied only when the folder is
     * found; nothing clears it, so once true it stays true for this instance.
     */
    private boolean handled;

    public OnAuthorizedCommandCompleted(AccessCallBackHolder accessCallBackHolder, MailboxProfile profile, DataManager dataManager) {
        this.accessCallBackHolder = accessCallBackHolder;
        this.profile = profile;
        this.dataManager = dataManager;
    }

    /**
     * Prefers the stored profile whose login is carried by a NO_AUTH or BAD_SESSION status, since
     * the failing command may belong to an account other than the constructor's.
     */
    private MailboxProfile resolveProfile(Command command) {
        if (command instanceof AuthorizationAwareCommand) {
            CommandStatus<?> status = ((AuthorizationAwareCommand) command).getCommandStatus();
            NoAuthInfo info = null;
            if (status instanceof NetworkCommandStatus.NO_AUTH) {
                info = ((NetworkCommandStatus.NO_AUTH) status).getNoAuthInfo();
            } else if (status instanceof NetworkCommandStatus.BAD_SESSION) {
                info = ((NetworkCommandStatus.BAD_SESSION) status).getNoAuthInfo();
            }
            if (info != null && info.getLogin() != null) {
                MailboxProfile possibleProfile = dataManager.findProfileByLogin(info.getLogin());
                if (possibleProfile != null) {
                    return possibleProfile;
                }
            }
        }
        // Falls back to the constructor's profile when the status carries no login or no stored
        // profile has that login.
        return profile;
    }

    private Account createAccount(MailboxProfile profile) {
        // The account name is the profile's login and the account type string is fixed, so the
        // profile must be non-null.
        return new Account(profile.getLogin(), "com.my.mail");
    }

    private void handleAuthFailure(Command command) {
        MailboxProfile profile = resolveProfile(command);

        MailboxContext mailboxContext = dataManager.getMailboxContext();
        MailboxProfile currentProfile = mailboxContext.getProfile();
        // Analytics is reported before the reset and with the context's active profile, not the
        // resolved one, so the domains reflect the account that was active.
        reportAuthError(command, currentProfile);
        // Only a failure for the active login resets the context; a failure for another account
        // leaves the current session alone.
        if (currentProfile != null && profile.getLogin().equals(currentProfile.getLogin())) {
            mailboxContext.resetProfile();
        }

        if (accessCallBackHolder != null) {
            log.d("NO_AUTH mAccessCallbackHolder = " + accessCallBackHolder);
            // The holder gets the resolved profile, which may not be the active one.
            accessCallBackHolder.notifyAuthAccessDenied(profile);
        } else {
            log.w("No access callback holder. Cannot process auth fail.");
        }
        // Marked handled even when there is no holder to notify.
        handled = true;
    }

    private void handleFolderAccessDenied(Command command, long folderId) {
        log.d("FOLDER_ACCESS_DENIED for folder id = " + folderId);
        if (dataManager != null) {
            // When no folder has this id, nothing is marked or notified and handled keeps its
            // previous value.
            MailBoxFolder folder = dataManager.getFoldersManager().getById(null, folderId);
            if (folder != null) {
                // The access type is changed before notifying, so the holder receives the
                // already-updated folder.
                folder.setAccessType(1);
                if (accessCallBackHolder != null) {
                    accessCallBackHolder.notifyFolderAccessDenied(folder);
                }
                handled = true;
            }
        }
    }

    private void handleFolderNotExist(MailCommandStatus.ERROR_FOLDER_NOT_EXIST result) {
        MailboxContext mailboxContext = dataManager.getMailboxContext();
        MailboxProfile currentProfile = mailboxContext.getProfile();

        // Notifies only when the constructor's profile is the active one and a holder exists;
        // either missing condition ends in the same warning, and handled is never set here.
        if (currentProfile != null && profile.getLogin().equals(currentProfile.getLogin()) && accessCallBackHolder != null) {
            log.d("Folder not exist fail will be handled by " + accessCallBackHolder);
            accessCallBackHolder.notifyCannotResolveFolder(result.getData());
        } else {
            log.w("No access callback holder. Cannot process folder load fail.");
        }
    }

    private void switchTransport(MailboxProfile.TransportType transportType) {
        // Passes the result of switchTransport on the constructor's profile to updateProfile; the
        // profile field itself is not reassigned.
        dataManager.updateProfile(profile.switchTransport(transportType));
    }

    private boolean isAuthFailure(CommandStatus status) {
        return status instanceof NetworkCommandStatus.NO_AUTH
                || status instanceof NetworkCommandStatus.AUTH_CANCELLED
                || status instanceof NetworkCommandStatus.ERROR_INVALID_LOGIN;
    }

    private boolean isFolderAccessDenied(CommandStatus status) {
        return status instanceof NetworkCommandStatus.FOLDER_ACCESS_DENIED;
    }

    private boolean isFolderNotExist(Object result) {
        return result instanceof MailCommandStatus.ERROR_FOLDER_NOT_EXIST;
    }

    private boolean isSwitchToImap(CommandStatus status) {
        return status instanceof MailCommandStatus.SWITCH_TO_IMAP;
    }

    private void handleSwitchToImap(MailCommandStatus.SWITCH_TO_IMAP status) {
        MailboxProfile profile = this.profile;
        if (status.hasData() && profile != null) {
            String jsonString = status.getData();
            // Only provider JSON that resolves to type 201 is saved; any other type returns early,
            // yet onCommandCompleted still switches the transport afterwards.
            if (ProviderInfoTypeResolver.resolve(jsonString) != 201) {
                return;
            }
            CredentialsResolveDelegate delegate = ResolveDelegates.forAccountManager(dataManager.getApplicationContext());
            // The provider info is parsed from the same JSON and saved under the account named by
            // the profile's login.
            SerializableProviderInfo info = new ProviderSearcherImpl().findProviderInfoFromConfig(jsonString);
            delegate.saveProviderInfo(createAccount(profile), info);
        }
    }

    /**
     * Reports the failed auth status and the account's used domains to analytics.
     */
    private void reportAuthError(Command command, MailboxProfile profile) {
        Application application = dataManager.getApplicationContext();
        // The cast relies on the only caller, handleAuthFailure, which runs only inside the
        // AuthorizationAwareCommand branch.
        CommandStatus<?> commandStatus = ((AuthorizationAwareCommand) command).getCommandStatus();
        UsedDomainsEvaluator evaluator = new UsedDomainsEvaluator(CommonDataManager.getInstance(application).getProfileLogins());
        // The status class's simple name serves as the error label; a NetworkCommandStatus.NO_AUTH
        // status is reported as "NO_AUTH".
        String authErrorName = commandStatus.getClass().getSimpleName();
        String domains = evaluator.evaluate(profile);
        MailAppDependencies.analytics(application).onAuthCommandCompletedError(authErrorName, domains);
    }

    @Override
    public void onCommandCompleted(Command command) {
        if (command instanceof AuthorizationAwareCommand) {
            CommandStatus<?> status = ((AuthorizationAwareCommand) command).getCommandStatus();
            // The checks run in this order, and at most one branch handles a given status.
            if (isAuthFailure(status)) {
                log.d("Command " + command.getClass().getSimpleName() +
                        " with auth failed status " + status.getClass().getSimpleName());
                handleAuthFailure(command);
            } else if (isFolderAccessDenied(status)) {
                // A folder-access-denied status is expected to carry the folder id as a Long,
                // which is unboxed here.
                handleFolderAccessDenied(command, (Long) status.getData());
            } else if (isSwitchToImap(status)) {
                handleSwitchToImap((MailCommandStatus.SWITCH_TO_IMAP) status);
                // The transport switches after the provider info step, whether or not that step
                // saved anything.
                switchTransport(MailboxProfile.TransportType.IMAP);
            }
        }
        // Checked for every command, authorization-aware or not, even after one of the status
        // branches above has run.
        Object result = command.getResult();
        if (isFolderNotExist(result)) {
            handleFolderNotExist((MailCommandStatus.ERROR_FOLDER_NOT_EXIST) result);
        }
    }

    /**
     * Lets subclasses and package code know whether an auth failure or a folder-access denial was
     * acted on.
     */
    protected boolean isHandled() {
        return handled;
    }
}
