package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialsApi;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.account_manager.ClearAccountManagerCommand;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandGroup;
import ru.pelraro.data.cmd.database.DeleteProfileCommand;
import ru.pelraro.data.cmd.database.GetFilterCommand;
import ru.pelraro.data.cmd.database.GetUniqueSendersByIdsCmd;
import ru.pelraro.data.cmd.database.LoadAccountsInMailCacheCmd;
import ru.pelraro.data.cmd.database.LoadOrderedFoldersForFilter;
import ru.pelraro.data.cmd.database.RemoveAccountDataFromCacheCommand;
import ru.pelraro.data.cmd.fs.LoadStringAssetsCommand;
import ru.pelraro.data.cmd.server.GetHostsFromDomainCommandGroup;
import ru.pelraro.data.cmd.server.TokenResult;
import ru.pelraro.data.cmd.server.UsersLastSeenRequest;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.error_resolver.interceptor.CommandFutureResult;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.cmd.CheckFilterExistingCmd;
import ru.pelraro.logic.cmd.CountAllMessagesCommandGroup;
import ru.pelraro.logic.cmd.GetMailMessageCmd;
import ru.pelraro.logic.cmd.ScheduleLocalPushPollingCmd;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.ContactDataManager;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.MailManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.OnAuthorizedCommandCompleted;
import ru.pelraro.logic.content.ParsedAddress;
import ru.pelraro.logic.content.RequestError;
import ru.pelraro.logic.mytarget.AppwallAdWrapper;
import ru.pelraro.logic.mytarget.LoadMyTargetAdsCommand;
import ru.pelraro.logic.personaldata.PersonalDataProcessingManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.ui.addressbook.model.UsersLastSeenInfo;
import ru.pelraro.ui.fragments.adapter.MyTargetSection;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;
import ru.pelraro.ui.fragments.mailbox.fastreply.ReplyContainer;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "DefaultDataManagerImpl", logLevel = Level.D)
public class DefaultDataManagerImpl extends CommonDataManager {

	static final Log log = Log.getLog(DefaultDataManagerImpl.class);

    /**
     * Backed by a HashSet, so a listener is held at most once, and removing one that is absent
     * does nothing.
     */
    private final Set<DataManager.AccountsChangeListener> accountsChangeListeners = new HashSet<DataManager.AccountsChangeListener>();

    private final MailManager mailManager = new MailManagerImpl(this);
    private final PersonalDataProcessingManager personalDataProcessingManager;
    private final ContactDataManager contactDataManager;

    @Override
    public CommandFutureResult checkFilterExists(FilterParameters filterParameters) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // The access check runs before the command is built and throws if the data manager is not
        // ready or the mailbox lacks authorization.
        getMailboxAccessChecker().withAuthAccess().check();
        MailboxContext context = getMailboxContext();
        return executeCommand(new CheckFilterExistingCmd(getApplicationContext(), context, filterParameters));
    }

    @Override
    public CommandFutureResult<UsersLastSeenInfo> getUsersLastSeen(final MailboxContext mailboxContext, final List<String> emails) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // Checked before the request is built; the request then runs directly on requestArbiter
        // rather than through executeCommand.
        getMailboxAccessChecker().withAuthAccess().check();
        UsersLastSeenRequest.Params cmdParams = new UsersLastSeenRequest.Params(emails, mailboxContext, this);
        Command command = new UsersLastSeenRequest(getApplicationContext(), cmdParams);
        return new CommandFutureResult<UsersLastSeenInfo>(command.execute(requestArbiter), command);
    }

    @Override
    public void schedulePushPolling() {
        // The configuration is read when this is called, so polling is scheduled with the values
        // current at that moment.
        Configuration config = Locator.from(getApplicationContext()).locate(ConfigurationRepository.class).getConfiguration();
        executeCommand2(new ScheduleLocalPushPollingCmd(getApplicationContext(), config));
    }

    @Override
    public MailManager getMailManager() {
        return mailManager;
    }

    @Override
    public List<MailboxProfile> getAccounts() {
        // This local arbiter comes from the Locator and hides the requestArbiter field for the
        // rest of the method.
        RequestArbiter requestArbiter = Locator.locate(getApplicationContext(), RequestArbiter.class);
        Command<Void, AsyncDbHandler.CommonResponse<MailboxProfile, String>> command = new LoadAccountsInMailCacheCmd(getApplicationContext());
        try {
            @SuppressWarnings("unchecked")
            AsyncDbHandler.CommonResponse<MailboxProfile, String> response = command.execute(requestArbiter).getOrThrow();
            // An exception carried in the response, an interruption or an execution failure all
            // fall through to a new empty list, so callers see no error.
            if (!response.hasException()) {
                return response.getItems();
            }
        } catch (InterruptedException | ExecutionException e) {
            log.e(e.getMessage(), e);
        }
        return new ArrayList<MailboxProfile>();
    }

    @Override
    public void loadAssets(@NonNull List<String> assetsNames, @NonNull final DataManager.Callback<DataManager.LoadAssetsListener> callback) {
        executeCommandWithCallback(new LoadStringAssetsCommand(getApplicationContext(), assetsNames),
                new ManagerCallbackNotifier(this, callback));
    }

    @Override
    public boolean hasAccount(final String login) {
        // Answers whether the privacy agreement was accepted for this login; the stored account
        // list is not consulted.
        return CommonDataManager.isPrivacyAgreementAccepted(getApplicationContext(), login);
    }

    @Override
    public void loadFolders(@NonNull String account, @NonNull final FoldersManager.LoadFoldersListener listener) {
        // Folders come back ordered by the "index" column.
        executeCommandWithCallback(DatabaseCommandGroup.wrap(new LoadOrderedFoldersForFilter(getApplicationContext(), account, "index")),
                new LoadFoldersCompleted(listener));
    }

    @Override
    public void removeAccountsChangeListener(DataManager.AccountsChangeListener listener) {
        accountsChangeListeners.remove(listener);
    }

    @Override
    public void loadHostsFromDomain(String domain, DataManager.OnCompleteStatusListener listener) {
        executeCommand2(new GetHostsFromDomainCommandGroup(getApplicationContext(), domain, listener));
    }

    @Override
    public void getFilter(String filterId, String profileLogin, final DataManager.Callback<DataManager.GetFilterListener> callback) {
        AccountAndIDParams params = new AccountAndIDParams<>(filterId, profileLogin);
        executeCommandWithCallback(DatabaseCommandGroup.wrap(new GetFilterCommand(getApplicationContext(), params)),
                new GetFilterCompleted(this, callback));
    }

    @Override
	public CommandFutureResult<List<MyTargetSection>> loadMyTargetAds(List<AppwallAdWrapper> nativeAppwallAd) {
    	return executeCommand(new LoadMyTargetAdsCommand(getApplicationContext(), nativeAppwallAd));
    }

    private class FoldersRequestCompleted extends OnAuthorizedCommandCompleted {
        public FoldersRequestCompleted(AccessCallBackHolder callback, MailboxProfile profile, DataManager dispatcher) {
            super(callback, profile, dispatcher);
        }

        @Override
        public void onCommandCompleted(Command command) {
            // The return value of getProfileLogins is not used; it runs only after the superclass
            // has handled authorized completion.
            super.onCommandCompleted(command);
            DefaultDataManagerImpl.this.getProfileLogins();
        }
    }

    private class LogoutRetryCommandGroup extends CommandGroup implements CommonDataManager.DataManagerInitializationCommand {

        private final Command baseInitializationCommand;
        private boolean hasLogoutCommands;

        public LogoutRetryCommandGroup(Command baseInitializationCommand) {
            super();
            this.baseInitializationCommand = baseInitializationCommand;
            // The base initialization command is queued first, so every logout group below runs
            // only after it.
            addCommand(this.baseInitializationCommand);
            List<Command> logouts = buildLogoutCommands();
            // With no account needing logout the flag stays false, so no shrink command is ever
            // appended and the group runs only the base initialization.
            hasLogoutCommands = logouts.size() > 0;
            for (Command logout : logouts) {
                addCommand(logout);
            }
        }

        private List<Command> buildLogoutCommands() {
            List<Command> commands = new ArrayList<>();
            AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(DefaultDataManagerImpl.this.getApplicationContext());
            for (Account account : accountManager.getAccounts()) {
                if (Authenticator.isLogoutRequired(accountManager, account)) {
                    String login = account.name;
                    MailboxProfile profile = DefaultDataManagerImpl.this.findProfileByLogin(login);
                    commands.add(createLogoutCommand(profile));
                }
            }
            return commands;
        }

        /**
         * Steps run in the order added: clear the account manager entry, delete the stored
         * profile, run the profile init command, drop cached account data, clear the image cache,
         * and last switch the current profile.
         */
        private Command createLogoutCommand(final MailboxProfile profile) {
            return new CommandGroup() {
                {
                    Application application = DefaultDataManagerImpl.this.getApplicationContext();
                    addCommand(new ClearAccountManagerCommand(new ClearAccountManagerCommand.Params(application, profile.getLogin())));
                    addCommand(new DeleteProfileCommand(application, profile));
                    addCommand(DefaultDataManagerImpl.this.createProfileInitCommand(profile));
                    addCommand(new RemoveAccountDataFromCacheCommand(DefaultDataManagerImpl.this.getDoubledObjectCache(), profile.getLogin()));
                    ImageLoader loader = Locator.from(application).locate(ImageLoaderRepository.class).getImageLoader(profile.getLogin());
                    // No image loader for this login means no image cache step; the rest of the
                    // logout still runs.
                    if(loader != null) {
                        addCommand(loader.createClearCacheCommand(application));
                    }
                    addCommand(new SwitchToNextAccountCmd(profile));
                }
            };
        }

        @Override
        public boolean isInitialized() {
            // The cast requires the wrapped base command to implement
            // DataManagerInitializationCommand; any other command type throws ClassCastException
            // here.
            return ((CommonDataManager.DataManagerInitializationCommand)baseInitializationCommand).isInitialized();
        }

        // Once the last queued command has run, appends the logout shrink command a single time.
        @androidx.annotation.Nullable
        @Override
        protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
            T result = super.onExecuteCommand(command, executorSelector);
            if(!hasMoreCommands() && hasLogoutCommands) {
                addCommand(DefaultDataManagerImpl.this.createLogoutShrinkCommand());
                // Clearing the flag is what keeps this to one append: once the shrink command
                // itself has run the queue is empty again, and with the flag still set another
                // shrink would be queued after every shrink without end.
                hasLogoutCommands = false;
            }
            return result;
        }

    }

    private class SwitchToNextAccountCmd extends Command<MailboxProfile, Void> {

        public SwitchToNextAccountCmd(MailboxProfile params) {
            super(params);
        }

        @Override
        protected Void onExecute(ExecutorSelector executorSelector) {
            MailboxProfile params = getParams();
            // The profile is dropped from the doubled object cache by login before the current
            // profile is updated.
            DefaultDataManagerImpl.this.getDoubledObjectCache().remove(MailboxProfile.class, params.getLogin());
            DefaultDataManagerImpl.this.updateCurrentProfile(params);
            return null;
        }

        @NonNull
        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
            // Runs on the executor named "COMPUTATION".
            return executorSelector.getExecutor("COMPUTATION");
        }
    }


    private static class SmartReplyLoadedListener implements OnCommandCompleted {

        private final ReplyContainer container;
        private final SmartReplyListener listener;

        private SmartReplyLoadedListener(ReplyContainer container, SmartReplyListener listener) {
            this.container = container;
            this.listener = listener;
        }

        @Override
        public void onCommandCompleted(Command command) {
            Object result = command.getResult();
            // Any non-Success result is turned into an empty reply list with a false flag, so the
            // listener is always called, whatever the outcome.
            SmartReplyInfo smartReplyInfo = result instanceof ru.pelraro.mailbox.cmd.Result.Success
                    ? (SmartReplyInfo) ((ru.pelraro.mailbox.cmd.Result.Success) result).getValue()
                    : new SmartReplyInfo(Collections.emptyList(), false);
            listener.onSmartReplyLoaded(container, smartReplyInfo);
        }
    }


    static class GetUniqueSendersByIdsDbCmdListener implements OnCommandCompleted {
        private final DataManager.Callback<DataManager.SenderNamesLoadListener> callback;

        private GetUniqueSendersByIdsDbCmdListener(DataManager.Callback<DataManager.SenderNamesLoadListener> callback) {
            this.callback = callback;
        }

        @Override
        public void onCommandCompleted(Command command) {
            if (command instanceof GetUniqueSendersByIdsCmd) {
                Object senders = extractSenders(command.getResult());
                // A result that is not a Set, or an empty one, takes the same path as a failed
                // command and ends in notifyNoSenders.
                if (senders != null && ((Collection) senders).size() > 0) {
                    final String[] senderNames = parseSenderNames((Collection<String>) senders);
                    callback.handle(new DataManager.Call<DataManager.SenderNamesLoadListener>() {
                        @Override
                        public void call(final DataManager.SenderNamesLoadListener listener) {
                            notifySenders(senderNames, listener);
                        }
                    });

                    return;
                }
            }

            callback.handle(new DataManager.Call<DataManager.SenderNamesLoadListener>() {
                @Override
                public void call(final DataManager.SenderNamesLoadListener listener) {
                    notifyNoSenders(listener);
                }
            });
        }

        public static void notifyNoSenders(final SenderNamesLoadListener listener) {
            deliverEmpty(listener);
        }

        public static void notifySenders(final String[] senders, final SenderNamesLoadListener listener) {
            deliverSenders(senders, listener);
        }

        @Nullable
        private Collection<String> extractSenders(Object result) {
            Collection<String> senders = null;
            if (result instanceof Set) {
                senders = (Set<String>) result;
            }
            return senders;
        }

        private static void deliverSenders(String[] names, SenderNamesLoadListener listener) {
            listener.onSenderNamesLoaded(names);
        }

        private static void deliverEmpty(SenderNamesLoadListener listener) {
            listener.onSenderNamesFinished();
        }

        /**
         * Names are collected in a HashSet, so senders whose parsed names are equal collapse to
         * one entry and the array order is not the input order. For example, three addresses, two
         * with the same name, give an array of two names.
         */
        private String[] parseSenderNames(Collection<String> senders) {
            Set<String> allSenderNames = new HashSet<String>();
            for (String sender : senders) {
                ParsedAddress parsedAddress = new ParsedAddress(sender);
                allSenderNames.add(parsedAddress.getName());
            }

            return allSenderNames.toArray(new String[allSenderNames.size()]);
        }
    }


    private static class OnRequestArbiterResumedCommand extends Command<RequestArbiterStateListener, Void> {

        public OnRequestArbiterResumedCommand(RequestArbiterStateListener params) {
            super(params);
        }

        @androidx.annotation.Nullable
        @Override
        protected Void onExecute(ExecutorSelector executorSelector) {
            RequestArbiterStateListener stateListener = getParams();
            // The listener receives the executor selector that was passed to this command; the
            // command itself produces no result.
            stateListener.onArbiterSelected(executorSelector);
            return null;
        }

        @NonNull
        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
            // Runs on the executor named "SYNC".
            return executorSelector.getExecutor("SYNC");
        }
    }


    @LogConfig(logTag = "SmartLockLogoutConnectionCallback", logLevel = Level.D)
    private static class SmartLockLogoutConnectionCallback implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<Status> {
        private static final Log log = Log.getLog(SmartLockLogoutConnectionCallback.class);
        private GoogleApiClient apiClient;
        private Credential credential;

        @Override
        public void onResult(Status status) {
            log.d("onResult, status =" + status);
        }

        @Override
        public void onConnected(Bundle bundle) {
            // Saving the credential and disabling auto sign-in are issued together; both report to
            // onResult, which only logs the status.
            CredentialsApi smartLock = Auth.CredentialsApi;
            smartLock.save(apiClient, credential).setResultCallback(this);
            smartLock.disableAutoSignIn(apiClient).setResultCallback(this);
            log.d("onConnected");
        }

        /**
         * A failed or suspended connection is only logged; neither the save nor the auto sign-in
         * change is retried.
         */
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            log.d("onConnectionFailed");
        }

        @Override
        public void onConnectionSuspended(int i) {
            log.d("onConnectionSuspended");
        }
    }


    public static class OnAuthCommandCompletedWithListener extends OnAuthCommandCompletedWithListenerUnchecked {

        public OnAuthCommandCompletedWithListener(AccessCallBackHolder callback, MailboxProfile profile, DataManager dispatcher, OnCommandCompleted listener) {
            super(callback, profile, dispatcher, listener);
        }

        @Override
        protected boolean shouldNotifyListener(Command command) {
            // Cancelled commands still get the authorized-completion handling from the superclass;
            // only the extra listener is skipped.
            return !command.isCancelled();
        }
    }

    @LogConfig(logTag = "OnAuthCommandCompletedWithListenerUnchecked", logLevel = Level.D)
    public static class OnAuthCommandCompletedWithListenerUnchecked extends OnAuthorizedCommandCompleted {

        private static final Log log = Log.getLog(OnAuthCommandCompletedWithListenerUnchecked.class);
        private final OnCommandCompleted listener;

        public OnAuthCommandCompletedWithListenerUnchecked(AccessCallBackHolder callback, MailboxProfile profile, DataManager dispatcher, OnCommandCompleted listener) {
            super(callback, profile, dispatcher);
            this.listener = listener;
        }

        @Override
        public void onCommandCompleted(Command command) {
            // Authorization handling in the superclass runs before the extra listener is notified.
            super.onCommandCompleted(command);
            if (shouldNotifyListener(command)) {
                log.d("onCommandCompleted listener = " + listener);
                // A null listener is allowed; it is only logged.
                if (listener != null) {
                    listener.onCommandCompleted(command);
                }
            }
        }

        /**
         * The unchecked variant notifies for every command, cancelled ones included; subclasses
         * narrow this.
         */
        protected boolean shouldNotifyListener(Command command) {
            return true;
        }
    }

    private static class GetMessageCompleteListenerWrapper implements OnCommandCompleted {

        private final MessageContentReadyNotifier notifier;

        private GetMessageCompleteListenerWrapper(MessageContentReadyNotifier notifier) {
            this.notifier = notifier;
        }

        @Override
        public void onCommandCompleted(Command command) {
            // A cancelled command never marks the message event, so the notifier then never
            // completes and the callback is not called.
            if (!command.isCancelled()) {
                notifier.onMessageContentReceived((GetMailMessageCmd) command);
            }
        }
    }

    private static class MessageContentReadyNotifier {

        private BannersContent topBanner;
        private BannersContent bottomBanner;
        private GetMailMessageCmd messageCmd;
        private final Set<Events> receivedEvents = new HashSet<Events>();
        private final Callback<OnGetMessageCompleteListener> callback;

        MessageContentReadyNotifier(@NonNull Callback<OnGetMessageCompleteListener> callback) {
            this.callback = callback;
        }

        private void notifyIfComplete() {
            // Fires only once all three event kinds are in the set. A repeated event does not
            // count twice, but one arriving after completion fires the callback again. The size
            // check also keeps messageCmd from being read before the message event arrives.
            if (receivedEvents.size() == Events.values().length) {
                if (messageCmd.getResult() instanceof CommandStatus.OK) {
                    final MailMessageContent content = ((CommandStatus.OK<MailMessageContent>) messageCmd.getResult()).getData();
                    callback.handle(new Call<OnGetMessageCompleteListener>() {
                        @Override
                        public void call(OnGetMessageCompleteListener callee) {
                            callee.onMessageContentLoaded(content, topBanner, bottomBanner);
                        }
                    });
                } else {
                    DefaultDataManagerImpl.log.w("Command " + messageCmd.getClass().getSimpleName() + " completed with non-OK status: " + messageCmd.getResult());
                    // Only a NO_MSG status reports that the message is missing; every other non-OK
                    // status reports hasMessage as true.
                    final boolean hasMessage = !(messageCmd.getResult() instanceof MailCommandStatus.NO_MSG);
                    callback.handle(new Call<OnGetMessageCompleteListener>() {
                        @Override
                        public void call(OnGetMessageCompleteListener callee) {
                            callee.onMessageLoadFinished(hasMessage);
                        }
                    });
                }
            }
        }

        private void markEventReceived(Events event) {
            receivedEvents.add(event);
        }

        void onBottomBannerReceived(BannersContent bottomBanner) {
            this.bottomBanner = bottomBanner;
            markEventReceived(Events.BOTTOM_BANNER_RECEIVED);
            notifyIfComplete();
        }

        void onMessageContentReceived(GetMailMessageCmd cmd) {
            messageCmd = cmd;
            markEventReceived(Events.MESSAGE_CONTENT_RECEIVED);
            notifyIfComplete();
        }

        void onTopBannerReceived(BannersContent topBanner) {
            this.topBanner = topBanner;
            markEventReceived(Events.TOP_BANNER_RECEIVED);
            notifyIfComplete();
        }

        private enum Events {
            TOP_BANNER_RECEIVED, BOTTOM_BANNER_RECEIVED, MESSAGE_CONTENT_RECEIVED
        }
    }

    private static class CountAllMessagesCommandGroupListener implements OnCommandCompleted {

        private final Callback<MessagesCountLoadListener> callback;

        private CountAllMessagesCommandGroupListener(Callback<MessagesCountLoadListener> callback) {
            this.callback = callback;
        }

        @Override
        public void onCommandCompleted(Command command) {
            if (command instanceof CountAllMessagesCommandGroup) {
                Object result = command.getResult();
                if (result instanceof CommandStatus.OK) {
                    Object data = ((CommandStatus.OK) result).getData();
                    if (data instanceof CountAllMessagesCommandGroup.Result) {
                        CountAllMessagesCommandGroup.Result countResult = (CountAllMessagesCommandGroup.Result) data;
                        // A count of zero is handled like a failure: it falls through to the error
                        // log and onMessagesCountFinished, never onMessagesCountLoaded.
                        if (countResult.getCount() > 0) {
                            // The first value passed is the number of e-mails in the result and
                            // the second is the count from getCount; they are separate numbers.
                            final int messagesCount = countResult.getEmails().length;
                            final int count = countResult.getCount();
                            callback.handle(new Call<MessagesCountLoadListener>() {
                                @Override
                                public void call(MessagesCountLoadListener listener) {
                                    listener.onMessagesCountLoaded(messagesCount, count);
                                }
                            });
                            return;
                        }
                    }
                }
            }
            DefaultDataManagerImpl.log.e("Count messages for remove command is failed");
            callback.handle(new Call<MessagesCountLoadListener>() {
                @Override
                public void call(MessagesCountLoadListener listener) {
                    listener.onMessagesCountFinished();
                }
            });
        }
    }


    private static class RemoveSpamObserver implements OnCommandCompleted {

        private final Context context;

        private RemoveSpamObserver(Context context) {
            this.context = context;
        }

        /**
         * A null result or any type other than CommonResponse counts as failure and leads to the
         * error message.
         */
        private boolean isSuccessfulResponse(Object result) {
            return result instanceof AsyncDbHandler.CommonResponse && !((AsyncDbHandler.CommonResponse) result).hasException();
        }

        private void requestForcedSync() {
            Bundle extras = new Bundle();
            extras.putBoolean("sync_force_extra", true);
            extras.putBoolean("sync_urgent_extra", true);
            // Requires the registered data manager to be a DefaultDataManagerImpl; any other
            // CommonDataManager throws ClassCastException.
            DefaultDataManagerImpl manager = (DefaultDataManagerImpl) CommonDataManager.getInstance(context);
            // The forced and urgent extras make the sync run for the login that is current at
            // completion time, not at the time the command was started.
            manager.requestOfflineDataSync(manager.getCurrentProfileLogin(), extras);
        }

        @Override
        public void onCommandCompleted(Command command) {
            Object result = command.getResult();
            if (isSuccessfulResponse(result)) {
                requestForcedSync();
            } else {
                showErrorMessage();
            }
        }

        public void showErrorMessage() {
            AbstractErrorReporter.from(context)
                    .newBuilder()
                    .withMessage(context.getString(com.my.mail.R.string.operation_unsuccess))
                    .build()
                    .show();
        }
    }

    private static class RequestCommandListener implements OnCommandCompleted {

        private final Callback<DataManager.AccountActionListener> callback;

        private RequestCommandListener(Callback<DataManager.AccountActionListener> callback) {
            this.callback = callback;
        }

        @Override
        public void onCommandCompleted(Command command) {
            // The result is cast to CommandStatus; an OK result must carry TokenResult data, and
            // every other status is converted through toRequestError.
            CommandStatus result = ((CommandStatus) command.getResult());
            if (result instanceof CommandStatus.OK) {
                final TokenResult data = (TokenResult) ((CommandStatus.OK) result).getData();
                callback.handle(new Call<AccountActionListener>() {
                    @Override
                    public void call(AccountActionListener callee) {
                        callee.onAccountActionSuccess(data.getRegTokenId(), data.getCodeLength(), data.getCodeWait());
                    }
                });
            } else {
                final RequestError error = DefaultDataManagerImpl.toRequestError(result);
                callback.handle(new Call<AccountActionListener>() {
                    @Override
                    public void call(AccountActionListener callee) {
                        callee.onAccountActionError(error);
                    }
                });
            }
        }
    }
}
