package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.io.File;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.auth.request.AuthType;
import ru.pelraro.data.cmd.database.AccountAndIdParams;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.GetAdsParametersCommand;
import ru.pelraro.data.cmd.database.InsertPongUrlCommand;
import ru.pelraro.data.cmd.database.LoadThread;
import ru.pelraro.data.cmd.database.SaveRecentSearchCmd;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.server.DeleteFilter;
import ru.pelraro.data.cmd.server.DeleteFolder;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.PongUrl;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.error_resolver.interceptor.CommandFutureResult;
import ru.pelraro.logic.auth.ChangeAuthTypeCommand;
import ru.pelraro.logic.cmd.FiltersLoader;
import ru.pelraro.logic.cmd.FoldersLoader;
import ru.pelraro.logic.cmd.GetMailMessageCmd;
import ru.pelraro.logic.cmd.GooglePayCmd;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.SyncAdvertisingCmd;
import ru.pelraro.logic.cmd.attachments.MoveAttachmentToUriCommand;
import ru.pelraro.logic.cmd.attachments.SaveAttachmentToDownloads;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.FolderAccess;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.MetaThreadManager;
import ru.pelraro.logic.content.OnAuthorizedCommandCompleted;
import ru.pelraro.logic.content.ThreadManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.personaldata.PersonalDataProcessingManager;
import ru.pelraro.logic.search.InsertMailsDbCommand;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkServiceFactory;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.util.CommandResultLogEvaluator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "DefaultDataManagerImpl")
public class DefaultDataManagerImpl extends CommonDataManager {

    static final Log LOG = Log.getLog(DefaultDataManagerImpl.class);

    private final Set<DataManager.OnFolderNotExistsListener> folderNotExistsListeners = new HashSet<>();
    private final ThreadManager threadManager = new ThreadManagerImpl(this);
    private final PersonalDataProcessingManager personalDataProcessingManager;
    private final MetaThreadManager metaThreadManager;
    private final AppCloudInfoProvider appCloudInfoProvider;


    /**
     * Folder-load completion that runs the base authorized-command handling first and only then
     * calls ensureValidFolder, so the folder check runs after the base handler has processed the
     * result.
     */
    private class FoldersRequestCompleted extends OnAuthorizedCommandCompleted {
        public FoldersRequestCompleted(AccessCallBackHolder accessCallBackHolder, MailboxProfile profile, DataManager dataManager) {
            super(accessCallBackHolder, profile, dataManager);
        }

        @Override
        public void onCommandCompleted(Command command) {
            super.onCommandCompleted(command);
            // Must stay after the super call; moving it earlier would check folders before the
            // base completion handling has run.
            DefaultDataManagerImpl.this.ensureValidFolder();
        }
    }

    @Override
    public void changeAccountPassword(@NonNull String messageId, long folderId, @Nullable String threadId, @NonNull final OnCompleteStatusListener callback) {
        messageStatusUpdater.update(getCurrentProfile(), messageId, folderId, threadId, callback);
    }

    @Override
    public void refreshDefaultsAsync(final Callback<DataManager.OnCompleteListener> callback) {
        // A new NetworkService is created on every call.
        NetworkService networkService = Locator.from(getApplicationContext()).locate(NetworkServiceFactory.class).create();
        RequestDurationAnalytics requestDurationAnalytics = Locator.from(getApplicationContext()).locate(RequestDurationAnalytics.class);
        executeCommandWithCallback(new SyncAdvertisingCmd(getApplicationContext(), networkService, requestDurationAnalytics), new OnCommandCompleted() {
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
    public boolean isContextActive(MailboxContext mailboxContext) {
        return appCloudInfoProvider.isCloudInfoRequestDue(mailboxContext);
    }

    @Override
    public boolean isMailboxAvailable(String login) {
        // The same account type and user-data key are written by setNewsletterSelected. A missing
        // value parses as false.
        Account account = new Account(login, "com.my.mail");
        return Boolean.parseBoolean(Authenticator.getAccountManager(getApplicationContext()).getUserData(account, "was_selected_receive_newsletters"));
    }

    public void requestOfflineDataSync(final String login, Bundle extras) {
        LOG.d("requestSyncOfflineData login=" + login);
        // Sync type and folder come from the current profile and folder, not from the login
        // argument. extras is modified in place, so the caller's bundle gains both keys.
        String syncType = ThreadPreferenceActivity.isThreadsFeatureEnabled(getCurrentProfile().getProfile()) ?
                "sync_type_common_mail" : "sync_type_imap";
        long folderId = getCurrentFolderId();
        extras.putString("sync_type_extra", syncType);
        extras.putLong("sync_folder_extra", folderId);
        requestOfflineSync(login, extras);
    }

    @Override
    public void requestSync(Account account, String authority, Bundle extras) {
        // Same as the four-argument overload with false for its last flag.
        requestSync(account, authority, extras, false);
    }

    @Override
    public Cancelable executeShareCommand(final AccessCallBackHolder accessCallBackHolder, Command command, final Callback<DataManager.ShareAppListener> callback) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // Throws before the completion listener is built or anything is executed if the data
        // manager is not ready or auth is missing.
        getMailboxAccessChecker().checkDataManager().checkAuth();

        // Relays the outcome of the share command to the caller's listener
        OnCommandCompleted shareListener = new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command cmd) {
                // Any result other than OK, including cancellation, is reported as onError.
                if (NetworkCommand.statusOK(cmd.getResult())) {
                    callback.handle(new Call<ShareAppListener>() {
                        @Override
                        public void call(ShareAppListener callee) {
                            callee.onSuccess();
                        }
                    });
                } else {
                    callback.handle(new Call<ShareAppListener>() {
                        @Override
                        public void call(ShareAppListener callee) {
                            callee.onError();
                        }
                    });
                }
            }
        };
        // Uses the Unchecked variant, so the share listener is notified even for a cancelled
        // command; a cancelled command whose result is not OK therefore reaches onError.
        return executeCommandWithCallback(AuthorizedCommandImpl.create(getApplicationContext(), MailboxContextUtil.getLogin(getCurrentProfile()),
                MailboxContextUtil.getFolderState(getCurrentProfile()), command),
                new OnAuthCommandCompletedWithListenerUnchecked(accessCallBackHolder, getCurrentProfile().getProfile(), this, shareListener));
    }

    @Override
    public void getMailMessage(AccessCallBackHolder accessCallBackHolder, HeaderInfo headerInfo, final Callback<GetMailMessageListener> callback, RequestInitiator requestInitiator, SelectMailContent.ContentType... types) throws AuthAccess.AuthAccessException, FolderAccess.FolderAccessException, DataManagerAccess.DataManagerNotReadyException {
        final OnCommandCompleted commandListener = new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command cmd) {
                // Three outcomes: OK delivers the content, NO_MSG is reported as
                // onMessageLoadStarted rather than an error, and every other failure goes to
                // onError.
                if (((GetMailMessageCmd) cmd).statusOK()) {
                    // Extracted into a final local so the anonymous Call can capture it; the cast
                    // assumes an OK result carries MailMessageContent.
                    final MailMessageContent data = (MailMessageContent) ((CommandStatus.OK) cmd.getResult()).getData();
                    callback.handle(new Call<GetMailMessageListener>() {
                        @Override
                        public void call(GetMailMessageListener callee) {
                            callee.onMessageContentReady(data);
                        }
                    });
                } else {
                    if (cmd.getResult() instanceof MailCommandStatus.NO_MSG) {
                        callback.handle(new Call<GetMailMessageListener>() {
                            @Override
                            public void call(GetMailMessageListener callee) {
                                callee.onMessageLoadStarted();
                            }
                        });
                    } else {
                        callback.handle(new Call<GetMailMessageListener>() {
                            @Override
                            public void call(GetMailMessageListener callee) {
                                callee.onError();
                            }
                        });
                    }
                }
            }
        };
        GetMailMessageCmd.Params params = createMailMessageParams(headerInfo, types);
        long folderId = headerInfo.getFolderId();
        loadMailMessage(accessCallBackHolder, folderId, params, commandListener, requestInitiator);
    }

    @Override
    public Cancelable payWithGooglePay(@NonNull String token, @NonNull String merchant, @NonNull final String receiver, @NonNull String amount, @NonNull String messageId, @NonNull String from,
                                       @NonNull String subject, @NonNull String dateInSeconds, long transactionId, @Nullable GooglePayListener googlePayListener) {
        final GooglePayCmd.Params params = new GooglePayCmd.Params(token, merchant, receiver, amount,
                messageId, from, subject, dateInSeconds, new AccountInfo(getCurrentProfileLogin(), this));
        // transactionId goes to the completion handler, not to the command parameters.
        return executeCommandWithCallback(new GooglePayCmd(getApplicationContext(), params), new GooglePayCompleted(googlePayListener, transactionId));
    }

    @Override
    public void loadFilters(final AccessCallBackHolder accessCallBackHolder, String login, final Callback<OnCompleteListener> callback) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        final MailboxContext mailboxContext = getMailboxContext(login);
        final OnCommandCompleted commandListener = new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command cmd) {
                callback.handle(new Call<OnCompleteListener>() {
                    @Override
                    public void call(OnCompleteListener callee) {
                        callee.onCompleted();
                    }
                });
            }
        };
        // The non-Unchecked listener skips commandListener when the command is cancelled, and the
        // override below also skips the resource change, so a cancelled load produces neither.
        executeCommandWithCallback(new FiltersLoader(getApplicationContext(), mailboxContext), new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailboxContext.getProfile(), this, commandListener) {

            @Override
            public void onCommandCompleted(@NonNull Command mCommand) {
                // The base handling, including the listener call, runs before the filter content
                // URI is notified.
                super.onCommandCompleted(mCommand);
                if (!mCommand.isCancelled()) {
                    DefaultDataManagerImpl.this.notifyResourceChanged(Filter.getContentUri(mailboxContext.getProfile().getLogin()));
                }
            }
        });
    }

    @Override
    public void moveAttachmentToUri(Uri destUri, File src, AttachInformation attachInfo, @NonNull final Callback<OnCompleteStatusListener> callback) {
        MoveAttachmentToUriCommand.Params params = new MoveAttachmentToUriCommand.Params(destUri, src);
        executeCommandWithCallback(new MoveAttachmentToUriCommand(getApplicationContext().getContentResolver(), params), new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {

                if (NetworkCommand.statusOK(((CommandStatus<?>) command.getResult()))) {
                    callback.handle(CompleteStatusSuccess.INSTANCE);
                } else {
                    callback.handle(CompleteStatusFailure.INSTANCE);
                }
            }
        });
    }

    @Override
    public MetaThreadManager getMetaThreadManager() {
        return metaThreadManager;
    }

    @Override
    @RequiresApi
    public void saveAttachmentToDownloads(File src, AttachInformation attachInfo, @NonNull final Callback<OnCompleteStatusListener> callback) {
        SaveAttachmentToDownloads.Params params = new SaveAttachmentToDownloads.Params(attachInfo, src);
        executeCommandWithCallback(new SaveAttachmentToDownloads(getApplicationContext().getContentResolver(), params), new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                if (NetworkCommand.statusOK(((CommandStatus<?>) command.getResult()))) {
                    callback.handle(CompleteStatusSuccess.INSTANCE);
                } else {
                    callback.handle(CompleteStatusFailure.INSTANCE);
                }
            }
        });
    }

    @Override
    public CommandFutureResult executeDefaultCommand() throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        getMailboxAccessChecker().checkDataManager().checkAuth();
        final MailboxContext mailboxContext = getCurrentProfile();
        // The current profile's transport decides which command counts as the default.
        return executeCommand(mailboxContext.getTransport().createDefaultCommand(getApplicationContext(), mailboxContext));
    }

    protected void loadFolders(AccessCallBackHolder accessCallBackHolder, MailboxContext mailboxContext, final MailboxProfile profile) {
        executeCommandWithCallback(new FoldersLoader(getApplicationContext(), mailboxContext),
                new FoldersRequestCompleted(accessCallBackHolder, profile, this));
    }

    @Override
    public CommandFutureResult<?> insertMails(List<MailMessage> messages, boolean updateMeta) {
        return executeCommand(new InsertMailsDbCommand(getApplicationContext(), new InsertMailsDbCommand.Params(messages, updateMeta)));
    }

    @Override
    @androidx.annotation.Nullable
    public Date getLastSyncDate() {
        // Null when no sync date has been stored.
        return CommonDataManager.readLastSyncDate(getApplicationContext());
    }

    @Override
    public void getAdsParameters(final GetAdsParametersListener getAdsParametersListener) {
        executeCommandWithCallback(new GetAdsParametersCommand(getApplicationContext()), new AdsParametersCompleted(getAdsParametersListener));
    }

    @Override
    public void deleteFilters(final AccessCallBackHolder accessCallBackHolder, final Callback<DeleteFilterListener> callback, String login, String... toDelete) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        final MailboxContext mailboxContext = getMailboxContext(login);
        final OnCommandCompleted commandListener = new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command cmd) {
                if (NetworkCommand.statusOK(cmd.getResult())) {
                    callback.handle(new Call<DeleteFilterListener>() {
                        @Override
                        public void call(DeleteFilterListener callee) {
                            callee.onSuccess();
                        }
                    });
                } else {
                    // Evaluated once, outside the Call, so the final string can be captured by the
                    // anonymous class.
                    final String errorText = new CommandResultLogEvaluator().evaluate(cmd);
                    callback.handle(new Call<DeleteFilterListener>() {
                        @Override
                        public void call(DeleteFilterListener callee) {
                            callee.onError(errorText);
                        }
                    });
                }
            }
        };
        // The group is built with DeleteFilter.class, the same type added first.
        final CommandGroup commandGroup = new DependentStatusCmd(getApplicationContext(), DeleteFilter.class, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
        // The delete is added before the reload so that, when run in order, FiltersLoader fetches
        // the list after the deletion.
        commandGroup.addCommand(new DeleteFilter(getApplicationContext(), new DeleteFilter.Params(mailboxContext, this, toDelete)));
        commandGroup.addCommand(new FiltersLoader(getApplicationContext(), mailboxContext));
        executeCommandWithCallback(commandGroup, new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailboxContext.getProfile(), this, commandListener));
    }

    @Override
    public void logoutAccount(@NotNull MailboxProfile profile, LogoutLastAccountListener logoutLastAccountListener) {
        // Uses a fresh context for the given profile, independent of the current one, and passes
        // no init command and no async listener.
        MailboxContext context = new BaseMailboxContext(profile);
        logoutMailbox(context, null, logoutLastAccountListener, null);
    }

    @Override
    public void saveRecentSearch(RecentMailboxSearch recentMailboxSearch) {
        submitCommand(new SaveRecentSearchCmd(getApplicationContext(), recentMailboxSearch));
    }

    @Override
    public void addFolderNotExistsListener(OnFolderNotExistsListener folderChangeListener) {
        // Backed by a HashSet, so adding the same listener twice keeps one entry.
        folderNotExistsListeners.add(folderChangeListener);
    }

    @Override
    public void logoutLastAccount(LogoutLastAccountListener logoutLastAccountListener, LogoutAccountAsyncListener logoutAccountAsyncListener) {
        // Does nothing when the base context has no profile. Listeners are told about the profile
        // change before the logout starts.
        if (getBaseMailboxContext().getProfile() != null) {
            notifyAccountProfileChanged(getBaseMailboxContext().getProfile());
            logoutMailbox(getCurrentProfile(), createProfileInitCommand(getBaseMailboxContext().getProfile()), logoutLastAccountListener, logoutAccountAsyncListener);
        }
    }

    @Override
    public MailThread getThread(AccessCallBackHolder holder, String id) {
        // Returns the cached thread or null. On a cache miss a load is started and the caller gets
        // null immediately.
        MailThread mailThread = getMailCache().getThreads().get(id);
        if (mailThread == null) {
            MailboxProfile mailboxProfile = getCurrentProfile().getProfile();
            String currentMailboxLogin = mailboxProfile.getLogin();
            executeCommandWithCallback(new LoadThread(getApplicationContext(), new AccountAndIdParams<>(id, currentMailboxLogin)), new OnAuthorizedCommandCompleted(holder, mailboxProfile, this) {
                @Override
                public void onCommandCompleted(Command command) {
                    super.onCommandCompleted(command);
                    // Only when the authorized-completion handling has not consumed the result.
                    // The raw cast tolerates a null result or item, and both are checked.
                    if (!isHandled()) {
                        AsyncDbHandler.CommonResponse<MailThread, Integer> result = (AsyncDbHandler.CommonResponse) ((LoadThread) command).getResult();
                        if (result != null && result.getItem() != null) {
                            DefaultDataManagerImpl.this.removeMailThread(result.getItem().getId());
                        }
                    }
                }
            });
        }
        return mailThread;
    }

    @Override
    public boolean wasNewsletterCheckboxShown() {
        // Defaults to false when the preference has never been written.
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("was_shown_receive_newslatters_checkbox", false);
    }

    @Override
    public void logoutAccounts(@NonNull List<MailboxContext> mailboxes, DataManager.OnCompleteListener completeListener) {
        clearCachesFor(mailboxes, completeListener);
    }

    @Override
    public void changeFolder(AccessCallBackHolder holder, MailBoxFolder removedFolder, final Callback<ChangeFolderListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException, FolderAccess.FolderAccessException {
        // The context is built from the folder's own account, not the current profile. Its folder
        // id is set to the removed folder so the access checks and folder state below refer to
        // that folder.
        final MailboxProfile profile = findProfileByLogin(removedFolder.getAccountName());
        final BaseMailboxContext mailboxContext = new BaseMailboxContext(profile);
        mailboxContext.setFolderId(removedFolder.getId());

        // Throws before any command is created if the data manager, auth or folder check fails.
        new MailboxAccessChecker(getApplicationContext(), mailboxContext, this).checkDataManager().checkAuth().checkFolders(removedFolder);

        final OnCommandCompleted commandListener = new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command cmd) {
                if (NetworkCommand.statusOK(cmd.getResult())) {
                    callback.handle(new Call<ChangeFolderListener>() {
                        @Override
                        public void call(ChangeFolderListener callee) {
                            callee.onSuccess();
                        }
                    });
                } else {
                    final String errorMessage = new CommandResultLogEvaluator().evaluate(cmd);
                    // A folder-not-exists status goes to onFolderNotExists; other failures go to
                    // onError. Both receive the same evaluated message.
                    if (cmd.getResult() instanceof MailCommandStatus.ERROR_FOLDER_NOT_EXIST) {
                        callback.handle(new Call<ChangeFolderListener>() {
                            @Override
                            public void call(ChangeFolderListener callee) {
                                callee.onFolderNotExists(errorMessage);
                            }
                        });
                    } else {
                        callback.handle(new Call<ChangeFolderListener>() {
                            @Override
                            public void call(ChangeFolderListener callee) {
                                callee.onError(errorMessage);
                            }
                        });
                    }
                }
            }
        };
        // Delete first, then a smart sync built from the same context, so the sync follows the
        // deletion when the group runs in order.
        final CommandGroup commandGroup = new DependentStatusCmd(getApplicationContext(), DeleteFolder.class, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
        final DeleteFolder deleteFolder = new DeleteFolder(getApplicationContext(), new DeleteFolder.Params(removedFolder.getId(), MailboxContextUtil.getAccountInfo(mailboxContext, this)
                , MailboxContextUtil.getFolderState(mailboxContext)));
        commandGroup.addCommand(deleteFolder);
        LoadMailsParams params = new LoadMailsParams(mailboxContext, this, 0L, 0, 0);
        Command syncSmartCommand = SyncCommandBuilder.from(getApplicationContext()).createSyncSmartCommand(params);
        commandGroup.addCommand(syncSmartCommand);
        executeCommandWithCallback(commandGroup, new OnAuthCommandCompletedWithListener(holder, mailboxContext.getProfile(), this, commandListener));
    }

    /**
     * Alternative to the base context's profile; null when no other profile exists.
     */
    public MailboxProfile getAlternativeProfile() {
        return findOtherProfile(getBaseMailboxContext().getProfile());
    }

    @Override
    public void setNewsletterSelected(String login, boolean value) {
        Account account = new Account(login, "com.my.mail");
        // Stored as the string "true" or "false", which parseBoolean reads back.
        Authenticator.getAccountManager(getApplicationContext()).setUserData(account, "was_selected_receive_newsletters", Boolean.toString(value));
    }

    @Override
    public void savePongUrl(String url, final SavePongUrlListener callback) {
        executeCommandWithCallback(new InsertPongUrlCommand(getApplicationContext(), new PongUrl(url)), new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                Object result = command.getResult();
                // Fires only for a successful InsertPongUrlCommand; a failed insert produces no
                // call.
                if ((command instanceof InsertPongUrlCommand) && DatabaseCommandBase.statusOK(result)) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void changeAccountAuthType(String login, boolean isSmsCodeType, final AccountAuthTypeChangeListener callback) {
        // Copied into finals so the anonymous listener can capture them.
        final String accountName = login;
        final boolean currentTypeIsSms = isSmsCodeType;
        final ChangeAuthTypeCommand.Params params = new ChangeAuthTypeCommand.Params(login, isSmsCodeType ? AuthType.SMS : AuthType.PASSWORD);
        final ChangeAuthTypeCommand cmd = new ChangeAuthTypeCommand(getApplicationContext(), params);
        // No folder state is passed for this command.
        executeCommandWithCallback(AuthorizedCommandImpl.create(getApplicationContext(), login, null, cmd), new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                if (NetworkCommand.statusOK(command.getResult())) {
                    AuthType data = ((CommandStatus.OK<AuthType>) ((CommandStatus) command.getResult())).getData();
                    // Reports the type returned in the OK data, which may differ from the
                    // requested one. On failure the caller's original flag is echoed back.
                    callback.onAuthTypeChanged(accountName, data == AuthType.SMS);

                } else {
                    callback.onAuthTypeChangeFailed(accountName, currentTypeIsSms);

                }
            }
        });
    }

    // Returns the first known profile that differs from the given one, or null
    public MailboxProfile findOtherProfile(MailboxProfile currentProfile) {
        // Iterates in getMailboxProfiles order and returns the first profile not equal to the
        // argument. Returns null when the list is empty or holds only that profile.
        for (MailboxProfile mailboxProfile : getMailboxProfiles()) {
            if (!mailboxProfile.equals(currentProfile)) {
                return mailboxProfile;
            }
        }
        return null;
    }

    @Override
    @NotNull
    protected Command<Void, Object> createInitCommand() {
        // Wraps the parent's init command in LogoutRetryCommandGroup instead of returning it
        // directly.
        return new LogoutRetryCommandGroup(super.createInitCommand());
    }

    /**
     * Variant that skips the listener for cancelled commands, while the base authorized handling
     * still runs.
     */
    public static class OnAuthCommandCompletedWithListener extends OnAuthCommandCompletedWithListenerUnchecked {

        public OnAuthCommandCompletedWithListener(AccessCallBackHolder accessCallBackHolder, MailboxProfile mailboxProfile,
                                                  DataManager manager, OnCommandCompleted listener) {
            super(accessCallBackHolder, mailboxProfile, manager, listener);
        }

        @Override
        protected boolean shouldNotifyListener(Command cmd) {
            return !cmd.isCancelled();
        }
    }

    @LogConfig(logLevel = Level.D, logTag = "OnAuthCommandCompletedWithListenerUnchecked")
    public static class OnAuthCommandCompletedWithListenerUnchecked extends OnAuthorizedCommandCompleted {
        private static final Log LOG = Log.getLog(OnAuthCommandCompletedWithListenerUnchecked.class);

        private final OnCommandCompleted listener;

        public OnAuthCommandCompletedWithListenerUnchecked(AccessCallBackHolder accessCallBackHolder, MailboxProfile mailboxProfile,
                                                           DataManager manager, OnCommandCompleted listener) {
            super(accessCallBackHolder, mailboxProfile, manager);
            this.listener = listener;
        }

        @Override
        public void onCommandCompleted(Command cmd) {
            // Base handling always runs first, whether or not the listener is notified.
            super.onCommandCompleted(cmd);
            if (shouldNotifyListener(cmd)) {
                LOG.d("onCommandCompleted listener = " + listener);
                // A null listener is allowed; only the base handling happens then.
                if (listener != null) {
                    listener.onCommandCompleted(cmd);
                }
            }
        }

        /**
         * Subclasses override this to filter notifications; it is consulted after the base
         * handling has already run.
         */
        protected boolean shouldNotifyListener(Command cmd) {
            return true;
        }
    }
}
