package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cache.BufferedPerAccountCache;
import ru.pelraro.data.cmd.database.BannersAdvertisingContentInfo;
import ru.pelraro.data.cmd.database.ClearMailItemsDbCommand;
import ru.pelraro.data.cmd.database.DatabaseCommandGroup;
import ru.pelraro.data.cmd.database.GetFiltersCommand;
import ru.pelraro.data.cmd.database.GetUniqueSendersByIdsCmd;
import ru.pelraro.data.cmd.database.InsertAdvertisingUrlCommand;
import ru.pelraro.data.cmd.database.SelectBannersContent;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.database.folders.move.UpdateFolderMoveParams;
import ru.pelraro.data.cmd.server.GetCloudInfoCommand;
import ru.pelraro.data.cmd.server.PaymentCheckCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.TerminateSessionsCommand;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdvertisingUrl;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.logic.cmd.CountAllMessagesCommandGroup;
import ru.pelraro.logic.cmd.GetMailMessageCmd;
import ru.pelraro.logic.cmd.GetSystemPropertiesCmd;
import ru.pelraro.logic.cmd.MakeDebugDataZipArchiveCmd;
import ru.pelraro.logic.cmd.MoveAttachCommandDependentStatusCmd;
import ru.pelraro.logic.cmd.SyncLockTask;
import ru.pelraro.logic.cmd.attachments.MoveAttachmentCommand;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.CloudInfoCreator;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.FolderAccess;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.MetaTaxi;
import ru.pelraro.logic.content.ThreadManager;
import ru.pelraro.logic.content.UserMailCloudInfo;
import ru.pelraro.logic.content.VirtualFoldersContainer;
import ru.pelraro.logic.content.ad.SelectAdvertisingCommandVisitor;
import ru.pelraro.logic.content.ad.impl.command.SelectAdConfigurationCommand;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.personaldata.PersonalDataProcessingManager;
import ru.pelraro.logic.sync.ResolveTaxiPlateInfoCmd;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.ReferenceTableStateKeeper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "DefaultDataManagerImpl")
public class DefaultDataManagerImpl extends CommonDataManager {

    /**
     * A HashSet silently ignores duplicate registrations and gives no notification order.
     */
    private final Set<UserDataListener> userDataListeners = new HashSet<UserDataListener>();
    /**
     * Removing a listener that was never added has no effect.
     */
    private final Set<OnFolderNotExistsListener> folderNotExistsListeners = new HashSet<OnFolderNotExistsListener>();
    private final PersonalDataProcessingManager personalDataProcessingManager;
    private final ThreadManager threadManager = new ThreadManagerImpl(this);
    private final MailManager mailManager = new MailManagerImpl(this);

    @Override
    public void terminateSessions(final String login, final Callback<TerminateSessionListener> callback) {
        MailboxProfile profile = findProfileByLogin(login);
        MailboxContext mailboxContext = new BaseMailboxContext(profile);
        final Context appContext = getApplicationContext();
        final DependentStatusCmd cmd = new DependentStatusCmd(
                appContext,
                TerminateSessionsCommand.class,
                MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.toFolderState(mailboxContext));
        cmd.addCommand(new TerminateSessionsCommand(appContext,
                new TerminateSessionsCommand.Params(MailboxContextUtil.createAccountInfoForManager(mailboxContext, this),
                        MailboxContextUtil.toFolderState(mailboxContext))));
        // The password is cleared on the profile right after the command is built and before it is
        // executed, so the profile no longer holds it while the request is in flight.
        mailboxContext.getProfile().clearPassword();
        final OnCommandCompleted resultListener = new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                final CommandStatus<?> result = (CommandStatus<?>) command.getResult();
                if (NetworkCommand.statusOK(result)) {
                    callback.handle(new Call<TerminateSessionListener>() {
                        @Override
                        public void call(TerminateSessionListener callee) {
                            callee.onSuccess();
                        }
                    });
                } else if (result instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
                    callback.handle(new Call<TerminateSessionListener>() {
                        @Override
                        public void call(TerminateSessionListener callee) {
                            callee.onRetryLimitExceeded(result.toString());
                        }
                    });
                } else {
                    callback.handle(new Call<TerminateSessionListener>() {
                        @Override
                        public void call(TerminateSessionListener callee) {
                            callee.onError(result.toString());
                        }
                    });
                }
            }
        };
        // On success the stored credentials are wiped before the result listener runs, so any
        // listener that checks the account already sees it as unauthorized.
        executeCommandWithCallback(cmd, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command mCommand) {
                if (NetworkCommand.statusOK(cmd.getResult())) {
                    clearAccountCredentials();
                }
                resultListener.onCommandCompleted(mCommand);
            }

            // Drops the stored tokens and password and marks the account as unauthorized
            private void clearAccountCredentials() {
                AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(appContext.getApplicationContext());
                // The account type must match the one used in setReceiveNewsletter, or the account
                // manager addresses a different account.
                Account account = new Account(login, "com.my.mail");
                String[] authTokenTypes = {"ru.pelraro", "security_tokens_extra", "ru.pelraro.mpop.token",
                        "ru.pelraro.oauth2.access", "ru.pelraro.oauth2.refresh"};
                // The bound of 5 is the length of authTokenTypes; adding or removing a token type
                // there requires changing it too, or a type is skipped or the loop runs past the
                // array.
                for (int i = 0; i < 5; i++) {
                    accountManager.setAuthToken(account, authTokenTypes[i], null);
                }
                accountManager.setPassword(account, null);
                // This marker is written after the tokens and password are cleared, so the account
                // is flagged unauthorized only once nothing usable is left on it.
                accountManager.setUserData(account, "key_unauthorized", "value_unauthorized");
            }
        });
    }

    /**
     * settings is a LinkedHashMap, so its insertion order is kept when it is handed to the
     * command.
     */
    @Override
    public void resolveTaxiPlateInfo(LinkedHashMap<String, Boolean> settings, String plateNumber, MetaTaxi metaTaxi, final TaxiAddressesListener listener) {
        executeCommandWithCallback(new ResolveTaxiPlateInfoCmd(getBaseMailboxContext(), plateNumber,
                getApplicationContext(), metaTaxi.getReadableAddress(), metaTaxi.getLocale(), settings), new TaxiAddressesCompleted(listener));
    }

    @Override
    public void loadSenderNames(AccessCallBackHolder accessCallBackHolder, final List<String> ids, List<String> deleteIds, Callback<SenderNamesLoadListener> callback) {
        MailboxContext context = getMailboxContext();
        String login = context.getProfile().getLogin();
        long folderId = context.getFolderId();
        GetUniqueSendersByIdsCmd command = new GetUniqueSendersByIdsCmd(getApplicationContext(),
                new GetUniqueSendersByIdsCmd.Params(login, folderId, ids, deleteIds));
        executeCommandWithCallback(command,
                createAuthCommandListener(accessCallBackHolder, new GetUniqueSendersByIdsDbCmdListener(callback), getMailboxContext()));
    }

    /**
     * A non-trash folder is always usable. Trash is usable only while background sync is disabled.
     */
    @Override
    public boolean canUseFolder(long folderId) {
        return !ContextualMailBoxFolder.isTrash(folderId)
                || !isBackgroundSyncEnabled();
    }

    /**
     * The sync lock is taken as soon as the task runs and is released only when the future
     * completes or fails, so both observer paths must unlock or sync stays blocked.
     */
    @Override
    public <T> void lockSyncUntil(LockSyncUntil<T> lockSyncUntil) {
        final SyncLockTask syncLockTask = new SyncLockTask();
        executeCommand(syncLockTask);
        lockSyncUntil.getSyncFuture().observe(Schedulers.defaultScheduler(), new CompleteObserver<T>() {
            @Override
            public void onComplete() {
                syncLockTask.unlock();
            }

            @Override
            public void onError(Exception e) {
                syncLockTask.unlock();
                // Unlock happens before the error is passed on, so the lock is released even if
                // the default handling throws.
                super.onError(e);
            }
        });
    }


    @Override
    public void loadAdsConfiguration(final LoadAdsConfigurationListener listener) {
        executeCommandWithCallback(new SelectAdConfigurationCommand(getApplicationContext()), new AdsConfigurationCompleted(listener));
    }

    /**
     * dest must have a parent directory; a bare file name makes getParentFile() return null and
     * this call fails.
     */
    @Override
    public void moveAttachment(File dest, File src, final Callback<MoveAttachListener> callback) {
        MoveAttachmentCommand.Params params = new MoveAttachmentCommand.Params(
                dest.getName(),
                dest.getParentFile().getAbsolutePath(),
                src);
        MoveAttachmentCommand command = new MoveAttachmentCommand(getApplicationContext(), params);
        executeCommandWithCallback(new MoveAttachCommandDependentStatusCmd(command), new ManagerCallbackOnFinish(this, callback));
    }

    @Override
    public void countMessages(AccessCallBackHolder accessCallBackHolder, List<String> contacts, List<String> apps, boolean isGetNotBeOnlyCountFroms, Callback<MessagesCountLoadListener> callback) {
        // The current mailbox context is captured when the command is built; switching accounts
        // later does not affect it.
        CountAllMessagesCommandGroup command = new CountAllMessagesCommandGroup(getApplicationContext(), getMailboxContext(), contacts, apps, isGetNotBeOnlyCountFroms);
        executeCommandWithCallback(command,
                createAuthCommandListener(accessCallBackHolder, new CountAllMessagesCommandGroupListener(callback), getMailboxContext()));
    }

    /**
     * Only a successful result reaches the callback; on failure the callback is not invoked at
     * all.
     */
    @Override
    public void getSystemProperties(final DataManager.Callback<DataManager.GetSystemPropertiesListener> callback) {
        GetSystemPropertiesCmd cmd = new GetSystemPropertiesCmd(getApplicationContext());
        executeCommandWithCallback(cmd, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                if (NetworkCommand.statusOK(command.getResult())) {
                    final String data = ((CommandStatus<String>) command.getResult()).getData();
                    callback.handle(new Call<DataManager.GetSystemPropertiesListener>() {
                        @Override
                        public void call(GetSystemPropertiesListener callee) {
                            callee.onSuccess(data);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void addUserDataListener(UserDataListener listener) {
        userDataListeners.add(listener);
    }

    /**
     * Folder 0 is selected first and the not-exists listeners are notified afterwards.
     */
    @Override
    public void resetData() {
        selectFolder(0L);
        notifyFolderNotExists();
    }

    /**
     * The listener may be null. The returned Cancelable allows the payment check to be aborted.
     */
    @Override
    public Cancelable checkPayment(@NonNull String amountWithoutFee, @NonNull String merchant, @NonNull String receiver, long transactionId, @Nullable FeeRequestListener listener) {
        // The account info is built from the currently selected profile's login, not from merchant
        // or receiver.
        final PaymentCheckCommand.Params params = new PaymentCheckCommand.Params(merchant, receiver, amountWithoutFee, new AccountInfo(getCurrentProfileLogin(), this));
        return executeCommandWithCallback(new PaymentCheckCommand(getApplicationContext(), params), new FeeRequestCompleted(listener, transactionId));
    }

    @Override
    public List<MailBoxFolder> getFolders(final AccessCallBackHolder accessCallBackHolder)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        return loadFolders(accessCallBackHolder);
    }

    /**
     * The archive name embeds the current time with Locale.US, so the digits stay ASCII whatever
     * the device locale, e.g. debug_information_yyyy_MM_dd_HH_mm_ss.zip with each field filled in.
     */
    @Override
    public Cancelable makeDebugDataArchive(final Callback<MakeDebugDataListener> callback) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
        String archiveName = "debug_information_" + format.format(new Date()) + ".zip";
        return executeCommandWithCallback(new MakeDebugDataZipArchiveCmd(getApplicationContext(), archiveName), new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                // Cancellation and any result other than CommandStatus.OK are both reported
                // through onError.
                if (!command.isCancelled() && command.getResult() instanceof CommandStatus.OK) {
                    final File data = (File) ((CommandStatus<?>) command.getResult()).getData();
                    callback.handle(new Call<MakeDebugDataListener>() {
                        @Override
                        public void call(MakeDebugDataListener callee) {
                            callee.onDebugDataCreated(data);
                        }
                    });
                } else {
                    callback.handle(new Call<MakeDebugDataListener>() {
                        @Override
                        public void call(MakeDebugDataListener callee) {
                            callee.onError();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void removeFolderNotExistsListener(OnFolderNotExistsListener onFolderNotExistsListener) {
        folderNotExistsListeners.remove(onFolderNotExistsListener);
    }

    /**
     * The callback receives onCompleted whatever the move's result, so it cannot tell success from
     * failure.
     */
    @Override
    public void moveFolderToTrash(MailBoxFolder folder, final Callback<OnCompleteListener> callback) {
        executeCommandWithCallback(SyncActionType.CHANGE_MAIL_FOLDER_MOVE
                .getAddActionsFactory().createCommand(getApplicationContext(),
                        getMailboxContext(),
                        UpdateFolderMoveParams.ofFolders(Collections.singletonList(folder), MailBoxFolder.trashFolderId())),
                new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                callback.handle(new Call<OnCompleteListener>() {

                    @Override
                    public void call(OnCompleteListener callee) {
                        callee.onCompleted();
                    }
                });
            }
        });
    }

    @Override
    public void getMailMessageContent(AccessCallBackHolder accessCallBackHolder,
                                      String messageId, final Callback<GetMailMessageContentListener> callback,
                                      RequestInitiator requestInitiator, SelectMailContent.ContentType... params)
            throws AuthAccess.AuthAccessException, FolderAccess.FolderAccessException,
            DataManagerAccess.DataManagerNotReadyException {
        GetMailMessageCmd.Params cmdParams
                = new GetMailMessageCmd.Params(messageId, getMailboxContext().getProfile().getLogin(), params);
        OnCommandCompleted completeListener = new OnCommandCompleted() {

            @Override
            public void onCommandCompleted(Command command) {
                GetMailMessageCmd cmd = (GetMailMessageCmd) command;
                // An OK status carrying null data is treated as an error rather than passed on as
                // empty content.
                if (cmd.statusOK() && ((CommandStatus.OK<?>) cmd.getResult()).getData() != null) {
                    final MailMessageContent data = (MailMessageContent) ((CommandStatus.OK<?>) cmd.getResult()).getData();
                    callback.handle(new Call<GetMailMessageContentListener>() {
                        @Override
                        public void call(GetMailMessageContentListener callee) {
                            callee.onContentReady(data);
                        }
                    });
                } else {
                    callback.handle(new Call<GetMailMessageContentListener>() {
                        @Override
                        public void call(GetMailMessageContentListener callee) {
                            callee.onError();
                        }
                    });
                }
            }
        };
        loadMailMessage(accessCallBackHolder, getCurrentMailboxContext(), cmdParams, completeListener, requestInitiator);
    }

    @Override
    public void clearMailItems(String login) {
        ClearMailItemsDbCommand command = new ClearMailItemsDbCommand(getApplicationContext(),
                login, ReferenceTableStateKeeper.getInstance(getApplicationContext()).getRepoFactory());
        // This runs without a callback, so the caller gets no completion or failure signal.
        executeCommand(command);
    }

    @Override
    public void setReceiveNewsletter(String login, boolean shouldReceiveNewsletter) {
        // The flag is stored as the string "true" or "false" in the account's user data.
        Account account = new Account(login, "com.my.mail");

        Authenticator.getAccountManagerWrapper(getApplicationContext())
                .setUserData(account, "accept_receive_newsletter", Boolean.toString(shouldReceiveNewsletter));
    }

    @Override
    public void insertAdvertisingUrls(AdsStatistic.ActionType type, Collection<AdvertisingUrl> urls,
                                      final Callback<OnCompleteListener> callback) {
        InsertAdvertisingUrlCommand command = InsertAdvertisingUrlCommand.create(getApplicationContext(), urls, type);
        // onCompleted fires whether or not the insert succeeded.
        executeCommandWithCallback(command, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                callback.handle(new Call<OnCompleteListener>() {
                    @Override
                    public void call(OnCompleteListener callee) {
                        callee.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * A null owner matches only folders whose owner is also null. A non-null owner is compared
     * ignoring case, so "A@x" matches "a@X".
     */
    @Override
    public List<MailBoxFolder> getFoldersByOwner(@NotNull AccessCallBackHolder accessCallBackHolder,
                                                 @androidx.annotation.Nullable String owner,
                                                 boolean withVirtualFolders,
                                                 boolean withHeader)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        List<MailBoxFolder> folders = new ArrayList<MailBoxFolder>(loadFolders(accessCallBackHolder));
        List<MailBoxFolder> filteredList = new ArrayList<MailBoxFolder>();
        for (MailBoxFolder f : folders) {
            String folderOwnerMail = f.getOwner();
            boolean ownerBothNull = owner == null && folderOwnerMail == null;
            // equalsIgnoreCase returns false for a null folder owner, so such folders never match
            // a non-null owner.
            boolean ownerBothNotNull = owner != null && owner.equalsIgnoreCase(folderOwnerMail);
            // without the header, folders of another owner are kept only when they have a parent
            if (ownerBothNull || (withHeader ? ownerBothNotNull : ownerBothNotNull && f.hasParent())) {
                filteredList.add(f);
            }
        }
        // Virtual folders are appended only when requested; with the flag off the result holds
        // real folders alone.
        if (!withVirtualFolders) {
            return filteredList;
        }
        return VirtualFoldersContainer.addVirtualFolders(
                getApplicationContext(),
                getMailboxContext().matchesFeature(MailFeature.httpPrimaryFeature),
                filteredList);
    }

    @Override
    public void loadCloudInfo(final MailboxContext mailboxContext, final CloudInfoListener listener, AccessCallBackHolder accessCallBackHolder) {
        final AuthorizedCommandImpl cloudInfoCommand = AuthorizedCommandImpl.create(getApplicationContext(),
                MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.toFolderState(mailboxContext));
        cloudInfoCommand.addCommand(new GetCloudInfoCommand(getApplicationContext(),
                new ServerCommandEmailParams(MailboxContextUtil.createAccountInfoForManager(mailboxContext,
                        this), MailboxContextUtil.toFolderState(mailboxContext))));
        OnCommandCompleted commandCompleted = new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                // The listener is called directly here, not through a Callback, so it runs on
                // whatever thread delivers completion.
                if (NetworkCommand.statusOK(command.getResult())) {
                    // The data is read from cloudInfoCommand rather than from the completed
                    // command passed in.
                    GetCloudInfoCommand.Result result = ((CommandStatus.OK<GetCloudInfoCommand.Result>) cloudInfoCommand.getResult()).getData();
                    UserMailCloudInfo userMailCloudInfo = new CloudInfoCreator().createFromResult(result);
                    listener.onCloudInfoLoaded(userMailCloudInfo);
                } else {
                    listener.onError();
                }
            }
        };
        // The auth wrapper decides whether commandCompleted runs, and it skips cancelled commands.
        executeCommandWithCallback(cloudInfoCommand, new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailboxContext.getProfile(), this, commandCompleted));
    }

    @Override
    public void markNewsletterCheckboxShown() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // apply() writes asynchronously, so a read made immediately afterwards from another
        // process may not see it yet.
        preferences.edit().putBoolean("was_shown_receive_newslatters_checkbox", true).apply();
    }

    /**
     * Three commands run independently: the top banner, the bottom banner and the message itself.
     * They may complete in any order, so the notifier collects all three parts before notifying
     * the callback.
     */
    @Override
    public void loadMessageWithBanners(AccessCallBackHolder accessCallBackHolder, HeaderInfo headerInfo, RequestInitiator requestInitiator, Callback<OnGetMessageCompleteListener> callback, SelectMailContent.ContentType... required)
            throws AuthAccess.AuthAccessException, FolderAccess.FolderAccessException,
            DataManagerAccess.DataManagerNotReadyException {
        GetMailMessageCmd.Params params = createMailMessageParams(headerInfo, required);
        // The folder is put into the cache before the message load starts.
        addFolderToCache(accessCallBackHolder, headerInfo.getFolderId());
        MailboxContext mailboxContext = getMailboxContext();
        final MessageContentReadyNotifier messageContentReadyNotifier = new MessageContentReadyNotifier(callback);
        OnAuthCommandCompletedWithListener onMessageLoadedCompleted = createAuthCommandListener(accessCallBackHolder, new GetMessageCompleteListenerWrapper(messageContentReadyNotifier), mailboxContext);
        Application applicationContext = getApplicationContext();

        GetMailMessageCmd mailMessageCmd = new GetMailMessageCmd(applicationContext, mailboxContext, params, requestInitiator);

        final BannersAdvertisingContentInfo topAdsContentInfo = createBannersContentInfo(AdLocation.withType(AdLocation.Type.MSG_BODY), headerInfo);
        final BannersAdvertisingContentInfo bottomAdsContentInfo = createBannersContentInfo(AdLocation.withType(AdLocation.Type.MESSAGEBELOW), headerInfo);

        executeCommandWithCallback(topAdsContentInfo.acceptVisitor(new SelectAdvertisingCommandVisitor(applicationContext)), new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                BannersContent bannersContent = getBannersContent((SelectBannersContent) command);
                messageContentReadyNotifier.onTopBannerReceived(bannersContent);

            }
        });

        executeCommandWithCallback(bottomAdsContentInfo.acceptVisitor(new SelectAdvertisingCommandVisitor(applicationContext)), new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                BannersContent bannersContent = getBannersContent((SelectBannersContent) command);
                messageContentReadyNotifier.onBottomBannerReceived(bannersContent);
            }
        });

        // The message load is queued last, but this does not guarantee that the banners complete
        // first.
        executeCommandWithCallback(mailMessageCmd, onMessageLoadedCompleted);
    }

    /**
     * A cancelled load never reaches the notifier, so a cancelled message produces no content
     * notification.
     */
    private static class GetMessageCompleteListenerWrapper implements OnCommandCompleted {
        private final MessageContentReadyNotifier messageContentReadyNotifier;

        private GetMessageCompleteListenerWrapper(MessageContentReadyNotifier messageContentReadyNotifier) {
            this.messageContentReadyNotifier = messageContentReadyNotifier;
        }

        @Override
        public void onCommandCompleted(Command command) {
            if (!command.isCancelled()) {
                messageContentReadyNotifier.onMessageContentReceived((GetMailMessageCmd) command);
            }
        }
    }

    /**
     * The filters query is wrapped in a database command group before it is executed.
     */
    @Override
    public void getFilters(String login, final Callback<GetFiltersListener> callback) {
        final GetFiltersCommand getFiltersCommand = new GetFiltersCommand(getApplicationContext(), login);
        executeCommandWithCallback(DatabaseCommandGroup.wrap(getFiltersCommand), new GetFiltersCallbackWrapper(this, callback));
    }

    /**
     * Virtual folders are resolved before the cache is consulted. With a null profile the lookup
     * searches every account and never triggers a refresh.
     */
    @Override
    public MailBoxFolder getFolderById(AccessCallBackHolder holder, long folderId, MailboxProfile profile) {
        if (VirtualFoldersContainer.isVirtualFolder(folderId)) {
            return VirtualFoldersContainer.getVirtualFolder(folderId);
        }
        BufferedPerAccountCache cache = getCacheHolder().getFolderCache();
        if (profile == null) {
            return (MailBoxFolder) cache.getFromAnyAccount(folderId);
        }
        MailBoxFolder folder = (MailBoxFolder) cache.getForAccount(folderId, profile.getLogin());
        // On a miss this call still returns null; the folder becomes available only after the
        // refresh fills the cache.
        if (folder == null) {
            // not cached for this account yet: ask for the folders to be loaded
            refreshFolders(holder, getMailboxContext(), profile);
        }
        return folder;
    }

    /**
     * Listeners are notified only for commands that were not cancelled.
     */
    public static class OnAuthCommandCompletedWithListener extends OnAuthCommandCompletedWithListenerUnchecked {
        public OnAuthCommandCompletedWithListener(AccessCallBackHolder accessCallBackHolder, MailboxProfile profile, DataManager dataManager, OnCommandCompleted completeListener) {
            super(accessCallBackHolder, profile, dataManager, completeListener);
        }

        @Override
        protected boolean shouldNotifyListener(Command command) {
            return !command.isCancelled();
        }
    }
}
