package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.VKAuthenticator;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.DarkoshaConfig;
import ru.pelraro.data.cmd.VkCountersCmd;
import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.data.cmd.database.AdvertisingSerialCommand;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.CountPendingSyncActionsDbCmd;
import ru.pelraro.data.cmd.database.InsertAttachMoneyCmd;
import ru.pelraro.data.cmd.database.SerialCommand;
import ru.pelraro.data.cmd.database.UpdateAttachMoney;
import ru.pelraro.data.cmd.database.UpdateAttachMoneyInternalState;
import ru.pelraro.data.cmd.database.UpdateFolderCommand;
import ru.pelraro.data.cmd.database.folders.mark.UpdateFolderMarkParams;
import ru.pelraro.data.cmd.database.pushfilters.MarkPushFilterDbCommand;
import ru.pelraro.data.cmd.database.pushfilters.MarkPushFilterItemDbCommand;
import ru.pelraro.data.cmd.fs.LoadStringAssetsCommand;
import ru.pelraro.data.cmd.server.CheckPhoneCommand;
import ru.pelraro.data.cmd.server.DeleteAccountCommand;
import ru.pelraro.data.cmd.server.GetUserDataCommand;
import ru.pelraro.data.cmd.server.GolangGetUserDataCommand;
import ru.pelraro.data.cmd.server.TokensSendCommand;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.error_resolver.interceptor.CommandFutureResult;
import ru.pelraro.logic.bonus.BonusFetchingCommandGroup;
import ru.pelraro.logic.cmd.AddFilterCmd;
import ru.pelraro.logic.cmd.GetNewAdvertisingChunkCmd;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.RefreshUserDataAndMetaThreadsCommand;
import ru.pelraro.logic.cmd.RemoveSpamMessagesCommand;
import ru.pelraro.logic.cmd.ReplyMessageCmd;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.FolderAccess;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.OnAuthorizedCommandCompleted;
import ru.pelraro.logic.content.ThreadManager;
import ru.pelraro.logic.content.UserMailCloudInfo;
import ru.pelraro.logic.content.VirtualFoldersContainer;
import ru.pelraro.logic.content.VkCountersInfo;
import ru.pelraro.logic.content.ad.AdsManager;
import ru.pelraro.logic.content.ad.impl.AdsManagerImpl;
import ru.pelraro.logic.content.sync.DropCategoryParams;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.logic.helpers.HelperType;
import ru.pelraro.logic.helpers.HelperUpdateTransaction;
import ru.pelraro.logic.helpers.HelpersRepository;
import ru.pelraro.logic.helpers.HelpersRepositoryImpl;
import ru.pelraro.logic.personaldata.PersonalDataProcessingManager;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.logic.repository.strategy.cache.LoadThreadRepresentationsCmd;
import ru.pelraro.logic.sync.SyncCancelledTransactionsWorker;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;
import ru.pelraro.ui.fragments.mailbox.MailPalette;
import ru.pelraro.ui.fragments.mailbox.MessageRenderJsBridge;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.ui.settings.AccountPhoneSettingsActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.NotificationChannelsCompat;
import ru.pelraro.util.push.SettingsUtil;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "DefaultDataManagerImpl")
public class DefaultDataManagerImpl extends CommonDataManager {
    /**
     * A set, so a listener registered twice is notified once, and the notification order is not
     * fixed.
     */
    private final Set<FoldersManager.FoldersUpdatedListener> foldersUpdatedListeners = new HashSet<>();
    /**
     * threadManager and adsManager receive this before the constructor body runs, so
     * personalDataProcessingManager and appCloudInfoProvider are still null if those constructors
     * read them through this object.
     */
    private final ThreadManager threadManager = new ThreadManagerImpl(this);
    private final AdsManager adsManager = new AdsManagerImpl(this);
    private final PersonalDataProcessingManager personalDataProcessingManager;
    private final AppCloudInfoProvider appCloudInfoProvider;

    /**
     * Completion handler for spam removal: success forces an urgent offline sync, any other result
     * shows a generic error.
     */
    private static class RemoveSpamObserver implements OnCommandCompleted {

        private final Context context;

        private RemoveSpamObserver(Context context) {
            this.context = context;
        }

        /**
         * Any result that is not a CommonResponse, null included, counts as a failure and shows
         * the error message.
         */
        private boolean isSuccessfulResponse(Object result) {
            return result instanceof AsyncDbHandler.CommonResponse && !((AsyncDbHandler.CommonResponse) result).isFailed();
        }

        @Override
        public void onCommandCompleted(Command status) {
            if (isSuccessfulResponse(status.getResult())) {
                requestForcedSync();
            } else {
                showErrorMessage();
            }
        }

        private void requestForcedSync() {
            Bundle extras = new Bundle();
            extras.putBoolean("sync_force_extra", true);
            extras.putBoolean("sync_urgent_extra", true);
            // The cast holds only while getInstance returns a DefaultDataManagerImpl; any other
            // CommonDataManager there would throw ClassCastException.
            DefaultDataManagerImpl dataManager = (DefaultDataManagerImpl) CommonDataManager.getInstance(context);
            // The login is read when the removal completes, not when it started, so a profile
            // switch in between sends the forced sync to the newer current profile.
            dataManager.requestOfflineDataSync(dataManager.getCurrentProfileLogin(), extras);
        }

        public void showErrorMessage() {
            AbstractErrorReporter
                    .from(context)
                    .builder()
                    .message(context.getString(com.my.mail.R.string.operation_unsuccess))
                    .error()
                    .show();
        }
    }

    /**
     * Same as the unchecked variant, except that a cancelled command never reaches the listener.
     */
    public static class OnAuthCommandCompletedWithListener extends OnAuthCommandCompletedWithListenerUnchecked {

        public OnAuthCommandCompletedWithListener(AccessCallBackHolder accessCallBackHolder, MailboxProfile profile, DataManager delegate, OnCommandCompleted listener) {
            super(accessCallBackHolder, profile, delegate, listener);
        }

        @Override
        protected boolean shouldNotifyListener(Command cmd) {
            return !cmd.isCancelled();
        }
    }

    /**
     * Notifies the listener on every completion, cancelled commands included. The checked subclass
     * narrows this through shouldNotifyListener.
     */
    @LogConfig(logLevel = Level.D, logTag = "OnAuthCommandCompletedWithListenerUnchecked")
    public static class OnAuthCommandCompletedWithListenerUnchecked extends OnAuthorizedCommandCompleted {

        private static final Log log = Log.getLog(OnAuthCommandCompletedWithListenerUnchecked.class);

        private final OnCommandCompleted listener;

        public OnAuthCommandCompletedWithListenerUnchecked(AccessCallBackHolder accessCallBackHolder, MailboxProfile profile, DataManager delegate, OnCommandCompleted listener) {
            super(accessCallBackHolder, profile, delegate);
            this.listener = listener;
        }

        @Override
        public void onCommandCompleted(Command cmd) {
            // The authorization handling in the superclass always runs first, even when the
            // listener is then skipped.
            super.onCommandCompleted(cmd);

            if (shouldNotifyListener(cmd)) {
                log.d("onCommandCompleted listener = " + listener);

                // A null listener is allowed; the completion is still logged and passed to the
                // superclass.
                if (listener != null) {
                    listener.onCommandCompleted(cmd);
                }
            }
        }

        protected boolean shouldNotifyListener(Command cmd) {
            return true;
        }
    }

    @Override
    public void requestLoginSync(final String login) {
        // An empty bundle, so unlike the spam-removal sync this one is neither forced nor urgent.
        startLoginSync(login, new Bundle());
    }

    @Override
    @Nullable
    public UserMailCloudInfo getUserMailCloudInfo(MailboxContext mailboxContext) {
        return appCloudInfoProvider.findCloudInfo(mailboxContext);
    }

    @Override
    public ThreadManager getThreadManager() {
        return threadManager;
    }

    @Override
    public AdsManager getAdsManager() {
        return adsManager;
    }

    @Override
    public PersonalDataProcessingManager getPersonalDataProcessingManager() {
        return personalDataProcessingManager;
    }

    @Override
    public void appendScriptsToMailBody(@NotNull MailPalette palette, @NonNull final String html, @NonNull final DataManager.Callback<DataManager.AppendScriptsToMailBodyListener> callback) {
        ConfigurationRepository repository = ConfigurationRepository.getRepository(getApplicationContext());
        DarkoshaConfig config = repository.getConfiguration().getDarkoshaSettings().getConfig();
        final MessageRenderJsBridge.ScriptConfig scriptConfig = new MessageRenderJsBridge.ScriptConfig(this, config);
        // Copies are taken so that the deferred call and ListCallCompleted work on lists owned by
        // this method.
        final List<String> namesOfScriptsToInject = new ArrayList<>(MessageRenderJsBridge.getPreparedScripts(palette, scriptConfig));
        final List<String> namesOfStylesToInject = new ArrayList<>(MessageRenderJsBridge.getPreparedStyles(palette));
        DataManager.Call<DataManager.AppendScriptsToMailBodyListener> call = new DataManager.Call<DataManager.AppendScriptsToMailBodyListener>() {
            @Override
            public void call(DataManager.AppendScriptsToMailBodyListener callee) {
                // Styles are injected into the output of script injection, so the scripts are
                // placed first.
                String result = injectStyles(injectScripts(html, namesOfScriptsToInject), namesOfStylesToInject).toString();
                callee.onScriptsAppended(result);
            }
        };
        final List<String> fileNames = MessageRenderJsBridge.getAssetsNamesWithScripts();
        // With no asset files to load, the call is handed to the callback at once and no command
        // runs.
        if (fileNames.isEmpty()) {
            callback.handle(call);
        } else {
            executeCommandWithCallback(
                    new LoadStringAssetsCommand(getApplicationContext(), fileNames),
                    new ListCallCompleted(namesOfScriptsToInject, callback, call));
        }
    }

    @Override
    public void refreshAllProfiles() {
        logIn(getMailboxProfiles());
    }

    @Override
    public void dropMailCategory(String mailId, boolean addFilter) {
        executeCommand(SyncActionType.DROP_MAIL_CATEGORY.getAddActionsFactory().create(getApplicationContext(), getMailboxContext(), new DropCategoryParams(addFilter, mailId)));
    }

    @Override
    public void removeSpamMessages(List<String> mailIds, List<String> threadIds, boolean newslettersOnly) {
        executeCommandWithCallback(
                new RemoveSpamMessagesCommand(getApplicationContext(), getMailboxContext(), mailIds, threadIds, newslettersOnly),
                new RemoveSpamObserver(getApplicationContext()));
    }

    @Override
    public List<MailBoxFolder> getVirtualFolders(AccessCallBackHolder accessCallBackHolder) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // A copy of the loaded folders is passed to buildFolders.
        List<MailBoxFolder> realFolders = new ArrayList<>(loadFolders(accessCallBackHolder));
        // The empty Void array only fills the varargs parameter of isFeatureEnabled.
        return VirtualFoldersContainer.buildFolders(getApplicationContext(), getMailboxContext().isFeatureEnabled(MailFeature.VIRTUAL_FOLDERS, new Void[0]), realFolders);
    }

    @Override
    public MailBoxFolder findFolder(AccessCallBackHolder accessCallBackHolder, long folderId) {
        return getFolder(accessCallBackHolder, folderId, getMailboxContext().getProfile());
    }

    @Override
    public ObservableFuture<CommandStatus<?>> refreshUserData() {
        // The context is read once, so the refresh command and its observer refer to the same
        // mailbox even if the current one changes meanwhile.
        final MailboxContext baseMailboxContext = getMailboxContext();
        String login = baseMailboxContext.getProfile().getLogin();

        NotificationChannelsCompat.from(getApplicationContext()).initNewMessageUserChannel(login);
        ObservableFuture observableFuture =
                new RefreshUserDataAndMetaThreadsCommand(getApplicationContext(), baseMailboxContext)
                        .execute(Locator.locate(getApplicationContext(), RequestArbiter.class));

        // The observer runs on the main thread; the same future is returned so callers can attach
        // their own observers.
        observableFuture.observe(Schedulers.mainThread(), new UserDataRefreshObserver(this, baseMailboxContext));

        return observableFuture;
    }

    @Override
    public void loadUserData(final MailboxContext mailboxContext, final DataManager.Callback<DataManager.OnCompleteListener> callback) {
        CommandGroup group = AuthorizedCommandImpl.authorizedGroup(getApplicationContext(), MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.toFolderState(mailboxContext));
        // A configuration flag chooses which user-data command runs; either one is placed in a
        // group authorized for this context's login.
        group.addCommand(ConfigurationRepository.getRepository(getApplicationContext()).getConfiguration().isGolangUserDataEnabled()
                ? new GolangGetUserDataCommand(getApplicationContext(), new GolangGetUserDataCommand.Params(mailboxContext, this))
                : new GetUserDataCommand(getApplicationContext(), new GetUserDataCommand.Params(mailboxContext, this)));
        executeCommandWithCallback(group, new UserDataLoadObserver(this, mailboxContext, callback));
    }

    @Override
    public void createFilter(String accountName, AccessCallBackHolder accessCallBackHolder, FilterParameters filterParameters, final DataManager.Callback<DataManager.CreateFilterListener> callback) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException, FolderAccess.FolderAccessException {
        MailboxContext context = resolveMailboxContext(accountName);
        // Throws FolderAccessException before any command is started, so a refused folder never
        // reaches the server.
        checkFilterFolderAccess(accessCallBackHolder, filterParameters);
        CallbackErrorCompleted innerListener = new CallbackErrorCompleted(callback);
        executeCommandWithCallback(new AddFilterCmd(getApplicationContext(), context, filterParameters),
                new DefaultDataManagerImpl.OnAuthCommandCompletedWithListener(accessCallBackHolder, context.getProfile(), this, innerListener));

    }

    @Override
    public void sendRegistrationTokens(AccessCallBackHolder accessCallBackHolder, String account, String token, final DataManager.Callback<DataManager.AccountActionListener> callback) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        MailboxContext accessCallbackContext = resolveMailboxContext(account);
        RequestCommandListener innerListener = new RequestCommandListener(callback);
        String phoneNumber = AccountPhoneSettingsActivity.getAccountPhoneNumber(getApplicationContext(), account);
        // The phone number comes from the account's phone settings and is sent with the token for
        // the CHECK_PHONE target.
        TokensSendCommand tokensSendCommand = new TokensSendCommand(getApplicationContext(), new TokensSendCommand.Params(accessCallbackContext, this, token, TokensSendCommand.Target.CHECK_PHONE, phoneNumber));
        // Wrapped as an authorized command for the resolved account's login, so authorization
        // errors reach the holder through the listener.
        executeCommandWithCallback(AuthorizedCommandImpl.wrapAuthorized(getApplicationContext(), MailboxContextUtil.getLogin(accessCallbackContext), MailboxContextUtil.toFolderState(accessCallbackContext), tokensSendCommand),
                new OnAuthCommandCompletedWithListener(accessCallBackHolder, accessCallbackContext.getProfile(), this, innerListener));
    }

    @Override
    public void checkAccountPhone(AccessCallBackHolder accessCallBackHolder, String account, final DataManager.Callback<DataManager.AccountActionListener> callback) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        MailboxContext accessCallbackContext = resolveMailboxContext(account);
        RequestCommandListener innerListener = new RequestCommandListener(callback);
        CheckPhoneCommand checkPhoneCommand = new CheckPhoneCommand(getApplicationContext(), new DeleteAccountCommand.Params(accessCallbackContext, this));
        executeCommandWithCallback(AuthorizedCommandImpl.wrapAuthorized(getApplicationContext(), MailboxContextUtil.getLogin(accessCallbackContext), MailboxContextUtil.toFolderState(accessCallbackContext), checkPhoneCommand),
                new OnAuthCommandCompletedWithListener(accessCallBackHolder, accessCallbackContext.getProfile(), this, innerListener));
    }

    @Override
    public void setThreadHelperEnabled(String login, boolean enabled, HelpersRepository.UpdateOperationListener listener) {
        // The helper transaction is applied only when the stored state differs; if it already
        // matches, nothing runs and listener is never called.
        if (ThreadPreferenceActivity.isToMyselfEnabledInStorage(getApplicationContext(), login) != enabled) {
            BaseMailboxContext baseMailboxContext = new BaseMailboxContext(findProfileByLogin(login));
            HelperUpdateTransaction helperUpdateTransaction = new HelperUpdateTransaction(HelperType.TO_MYSELF_METATHREAD_HELPER.getIndex());
            helperUpdateTransaction.setState(enabled);
            HelpersRepositoryImpl.getRepository(getApplicationContext()).applyTransaction(baseMailboxContext, helperUpdateTransaction, listener);
        }
    }

    @Override
    public void loadThreadRepresentations(String account, String threadId, final DataManager.Callback<DataManager.LoadThreadRepresentationsListener> callback) {
        LoadThreadRepresentationsCmd.Params params = new LoadThreadRepresentationsCmd.Params(account, threadId);
        executeCommandWithCallback(new LoadThreadRepresentationsCmd(getApplicationContext(), params), new CallbackCompleted(callback));
    }

    @Override
    public void loadServerAds(AdvertisingContentInfo adsContentInfo, final DataManager.LoadServerAdsListener loadServerAdsListener) {
        executeCommandWithCallback(AdvertisingSerialCommand.wrap(new GetNewAdvertisingChunkCmd(getApplicationContext(), adsContentInfo)),
                new ServerAdsCompleted(loadServerAdsListener));
    }

    @Override
    public void updateFolder(MailBoxFolder folder) {
        executeCommand(new UpdateFolderCommand(getApplicationContext(), folder));
    }

    @Override
    public void setPushFilterState(final PushFilter filter, boolean state) {
        executeCommandWithCallback(new MarkPushFilterItemDbCommand(getApplicationContext(), new MarkPushFilterDbCommand.Param(filter, state)), new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command cmd) {
                // The path is the filter id appended to the push filter URI, e.g. id 42 gives
                // ".../push_filter_item/42". This runs on every completion, whatever the command's
                // result.
                final Uri uri = PushFilterEntity.CONTENT_URI.buildUpon().appendPath("push_filter_item").appendEncodedPath(((Long) filter.getId()).toString()).build();
                postResourceChanged(uri);
                // Settings are sent for every account, not only the one that owns the filter.
                SettingsUtil.sendSettingsAllAccounts(getApplicationContext());
            }
        });
    }

    /**
     * The superclass runs first; the logged-in mark is set only while no profile is active yet,
     * then account listeners are told.
     */
    @Override
    public void handleProfileChange(MailboxProfile profile, boolean isAccountAdded) {
        super.handleProfileChange(profile, isAccountAdded);
        if (getBaseMailboxContext().getProfile() != null) {
            if (!hasActiveProfiles()) {
                markLoggedIn();
            }
            notifyAccountsChanged(getBaseMailboxContext().getProfile());
        }
        // Fires after the accounts-changed notice, and also when the base context has no profile.
        if (isAccountAdded) {
            notifyAccountAdded(profile);
        }
    }

    @Override
    public void cancelAttachMoney(String messageId, final OnCommandCompleted callback) {
        // The local record is first moved to TO_CANCEL; the worker scheduled below syncs the
        // cancellation once network is available.
        UpdateAttachMoneyInternalState command = new UpdateAttachMoneyInternalState(getApplicationContext(), new UpdateAttachMoney.Params<>(messageId, AttachMoney.State.TO_CANCEL));
        executeCommandWithCallback(command, new OnCommandCompleted() {
            private void scheduleCancelledTransactionsSync() {
                // Every cancel enqueues work under the same unique name, so repeated cancels map
                // to one named request.
                WorkRequest request = new WorkRequest.Builder<>(SyncCancelledTransactionsWorker.class,
                        "SyncCancelledTransactionWorkerUniqueId").setConstraints(WorkRequest.Constraints.NETWORK).build();
                Locator.locate(getApplicationContext(), WorkScheduler.class).enqueue(request);
            }

            @Override
            public void onCommandCompleted(Command cmd) {
                // Notification and scheduling happen on any completion, including a failed state
                // update; callback may be null.
                notifyResourceChanged(AttachMoney.CONTENT_URI);
                scheduleCancelledTransactionsSync();
                if (callback != null) {
                    callback.onCommandCompleted(cmd);
                }
            }
        });
    }

    @Override
    public void markFolderRead(MailBoxFolder folder, final DataManager.Callback<DataManager.OnCompleteListener> callback) {
        // UNREAD_UNSET clears the unread mark on the whole folder. The callback is always invoked
        // whatever the result, so it must not be null.
        executeCommandWithCallback(SyncActionType.CHANGE_MAIL_FOLDER_MARK.getAddActionsFactory().create(getApplicationContext(), getMailboxContext(), UpdateFolderMarkParams.ofFolders(Collections.singletonList(folder), MarkOperation.UNREAD_UNSET)), new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command cmd) {
                callback.handle(new DataManager.Call<DataManager.OnCompleteListener>() {
                    @Override
                    public void call(DataManager.OnCompleteListener callee) {
                        callee.onCompleted();
                    }
                });
            }
        });
    }

    @Override
    public CommandFutureResult<VkCountersInfo> getVkCounters() {
        // Without a current VK account an empty token is sent and the request still runs.
        VKAuthenticator.VKAccount currentVkAccount = VKAuthenticator.Companion.getCurrentAccount();
        String accessToken = currentVkAccount != null ? currentVkAccount.getAccessToken() : "";
        Command command = new VkCountersCmd(getApplicationContext(), new VkCountersCmd.Params("messages", accessToken));
        return new CommandFutureResult<>(command.execute(requestArbiter), command);
    }

    @Override
    public CommandFutureResult<?> countPendingSyncActions(@NotNull String account) {
        CountPendingSyncActionsDbCmd countPendingSyncActionsDbCmd = new CountPendingSyncActionsDbCmd(getApplicationContext(), account);
        return executeCommandForResult(countPendingSyncActionsDbCmd);
    }

    @Override
    public void insertAttachMoney(AttachMoney attachMoney, String account) {
        // The passed object is modified in place before it is inserted.
        attachMoney.setAccount(account);
        InsertAttachMoneyCmd command = new InsertAttachMoneyCmd(getApplicationContext(), attachMoney);
        executeCommand(command);
    }

    @Override
    public void notifyFoldersUpdated(@NotNull List<? extends MailBoxFolder> folders, @Nullable String account) {
        // Listeners run synchronously on the caller's thread; adding or removing a listener from
        // inside onFoldersUpdated changes the HashSet during iteration and throws
        // ConcurrentModificationException.
        for (FoldersManager.FoldersUpdatedListener listener : foldersUpdatedListeners) {
            listener.onFoldersUpdated(folders, account);
        }
    }

    @Override
    public void setNewsletterAccepted(boolean accept) {
        PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext())
                .edit()
                .putBoolean("is_accept_receive_newslatters", accept)
                .apply();
    }

    @Override
    public void setPrivacyPolicyAcceptanceDate(Date date) {
        // Stored as epoch milliseconds; a null date throws NullPointerException before anything is
        // written.
        PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext())
                .edit()
                .putLong("privacy_policy_acceptance_date", date.getTime())
                .apply();
    }

    @Override
    public FoldersManager getFoldersManager() {
        // This class itself serves as the folders manager.
        return this;
    }

    @Override
    public void requestAccountSync(Account account, String authority, Bundle bundle) {
        requestSync(account, authority, bundle, true);
    }


    @Override
    public void replyToMessage(AccessCallBackHolder accessCallBackHolder, final String accountName, String originalMessageId, String lastMessage,
                               final DataManager.Callback<DataManager.OnCompleteListener> callback) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        MailboxContext mailboxContext = resolveMailboxContext(accountName);
        ReplyMessageCmd command = new ReplyMessageCmd(getApplicationContext(), mailboxContext, originalMessageId, lastMessage);

        // The unchecked variant is used so that callback.handle runs even for a cancelled reply;
        // only the resource-change notice is limited to commands that were not cancelled.
        OnAuthCommandCompletedWithListenerUnchecked listener =
                new OnAuthCommandCompletedWithListenerUnchecked(accessCallBackHolder, mailboxContext.getProfile(), this, new OnCommandCompleted() {
                    @Override
                    public void onCommandCompleted(Command cmd) {
                        callback.handle(new DataManager.Call<DataManager.OnCompleteListener>() {
                            @Override
                            public void call(DataManager.OnCompleteListener callee) {
                                callee.onCompleted();
                            }
                        });
                        // The callback has already run before this check, so listeners see
                        // completion before the message list is told to reload.
                        if (!cmd.isCancelled()) {
                            notifyResourceChanged(MailMessage.getContentUri(accountName));
                        }
                    }
                });

        executeCommandWithCallback(command, listener);
    }

    @Override
    public void fetchBonuses() {
        executeCommand(SerialCommand.toSerial(new BonusFetchingCommandGroup(getApplicationContext(), getMailboxContext(), false)));
    }

    @Override
    public boolean updateAccountEnabled(String login, boolean enabled, HelpersRepository.UpdateOperationListener listener) {
        return updateThreadHelperEnabled(login, enabled, listener, false, false);
    }
}
