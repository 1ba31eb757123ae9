package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.app.Application;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import org.jetbrains.annotations.Nullable;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.ClearUserProfileDataCommand;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.DatabaseCommandGroup;
import ru.pelraro.data.cmd.database.DeleteProfileCommand;
import ru.pelraro.data.cmd.database.InsertUserProfileDataCommand;
import ru.pelraro.data.cmd.database.LoadOrderedFoldersForFilter;
import ru.pelraro.data.cmd.database.RemoveAccountDataFromCacheCommand;
import ru.pelraro.data.cmd.database.SerialCommand;
import ru.pelraro.data.cmd.database.sync.DeleteAllPendingSyncActionDbCmd;
import ru.pelraro.data.cmd.fs.CleanLogCommand;
import ru.pelraro.data.cmd.fs.DeleteFilesCommand;
import ru.pelraro.data.cmd.server.AdsConfiguration;
import ru.pelraro.data.cmd.server.ChangePhoneConfirmCommand;
import ru.pelraro.data.cmd.server.GetUserDataResult;
import ru.pelraro.data.cmd.server.PaymentCheckCommand;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.ad.AdvertisingParameters;
import ru.pelraro.error_resolver.interceptor.CommandFutureResult;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.cmd.AddFilterCmd;
import ru.pelraro.logic.cmd.FolderLoginCmd;
import ru.pelraro.logic.cmd.UpdateFilterCmd;
import ru.pelraro.logic.cmd.metathreads.NewEnableMetaThreadsOnServerCommand;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.FolderLogin;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MetaThreadEnableState;
import ru.pelraro.logic.content.RequestError;
import ru.pelraro.logic.content.SendMessageProgressDetachableStatus;
import ru.pelraro.logic.content.SendMessageProgressReceiver;
import ru.pelraro.logic.content.ad.AdsManager;
import ru.pelraro.logic.content.ad.impl.AdsManagerImpl;
import ru.pelraro.logic.content.ad.impl.command.SelectAdConfigurationCommand;
import ru.pelraro.logic.mailboxquotas.SharedPrefMailQuotasStorage;
import ru.pelraro.logic.personaldata.PersonalDataProcessingManager;
import ru.pelraro.logic.plates.taxi.Result;
import ru.pelraro.logic.sendmessage.NotificationType;
import ru.pelraro.logic.sync.ResolveTaxiPlateInfoCmd;
import ru.pelraro.mailapp.service.profilesharing.UserProfileData;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.util.CommandResultLogEvaluator;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.widget.AppWidgetHelper;

/**
 * Wires DataManager commands to listener callbacks and runs account logout. Static handle* methods
 * turn a finished command's result into exactly one listener outcome, and the public dispatch*
 * methods expose them unchanged.
 */
@LogConfig(logTag = "DefaultDataManagerImpl", logLevel = Level.D)
public class DefaultDataManagerImpl extends CommonDataManager {

    static final Log LOG = Log.getLog(DefaultDataManagerImpl.class);

    /**
     * Plain HashSets, so registering the same listener twice keeps one entry and notification
     * order is unspecified.
     */
    private final Set<DataManager.AccountsListChangeListener> accountsListChangeListeners = new HashSet<>();
    private final Set<FoldersManager.FoldersUpdatedListener> foldersUpdatedListeners = new HashSet<>();
    private final AdsManager adsManager = new AdsManagerImpl(this);
    private final PersonalDataProcessingManager personalDataProcessingManager;
    private final FoldersRepository foldersRepository;

    /**
     * Unchecked casts: the command must be a ResolveTaxiPlateInfoCmd whose result is a Result, or
     * this throws ClassCastException.
     */
    private static void handleTaxiAddressesResult(DataManager.TaxiAddressesListener listener, Command command) {
        listener.onTaxiAddressesResolved((Result) ((ResolveTaxiPlateInfoCmd) command).getResult());
    }

    /**
     * Public entry points of the form dispatchX only forward to the private handler, so callers
     * outside the class share the same result mapping.
     */
    public static void dispatchSaveImageResult(DataManager.Callback callback, Command command) {
        handleSaveImageResult(callback, command);
    }

    /**
     * Both branches go through callback.handle, so the callback decides which
     * SaveWebViewImageListener receives the Uri or the error.
     */
    private static void handleSaveImageResult(DataManager.Callback callback, Command command) {
        if (NetworkCommand.statusOK(command.getResult())) {
            final Uri uri = (Uri) ((CommandStatus) command.getResult()).getData();
            callback.handle(new DataManager.Call<DataManager.SaveWebViewImageListener>() {
                @Override
                public void call(DataManager.SaveWebViewImageListener listener) {
                    notifyImageSaved(uri, listener);
                }
            });
        } else {
            callback.handle(new DataManager.Call<DataManager.SaveWebViewImageListener>() {
                @Override
                public void call(DataManager.SaveWebViewImageListener listener) {
                    listener.onError();
                }
            });
        }
    }

    public static void dispatchImageSaved(Uri uri, DataManager.SaveWebViewImageListener listener) {
        notifyImageSaved(uri, listener);
    }

    private static void notifyImageSaved(Uri uri, DataManager.SaveWebViewImageListener listener) {
        listener.onImageSaved(uri);
    }

    /**
     * A null listener is ignored. Only Result.Success counts as success. A cancelled command that
     * did not succeed gets no callback at all. feeCents is passed back unchanged so the caller can
     * match the reply to its request.
     */
    private static void handleGooglePayResult(DataManager.GooglePayListener listener, long feeCents, Command command) {
        Object result = command.getResult();
        if (listener != null) {
            if (result instanceof ru.pelraro.mailbox.cmd.Result.Success) {
                listener.onPaymentSuccess(feeCents);
            } else if (!command.isCancelled()) {
                listener.onPaymentError(feeCents);
            }
        }
    }

    public static void dispatchFeeResult(DataManager.FeeRequestListener listener, long feeCents, Command command) {
        handleFeeResult(listener, feeCents, command);
    }

    /**
     * Success means CommandStatus.OK carrying a PaymentCheckCommand.Result. The amount and
     * currency come from the server, and feeCents is echoed as given. Cancellation suppresses the
     * error callback, as in the Google Pay handler.
     */
    private static void handleFeeResult(DataManager.FeeRequestListener listener, long feeCents, Command command) {
        Object result = command.getResult();
        if (listener != null) {
            if (result instanceof CommandStatus.OK) {
                PaymentCheckCommand.Result paymentResult = (PaymentCheckCommand.Result) ((CommandStatus.OK) result).getData();
                listener.onFeeReceived(paymentResult.getAmount(), paymentResult.getCurrency(), feeCents);
            } else if (!command.isCancelled()) {
                listener.onFeeRequestError(feeCents);
            }
        }
    }

    public static void dispatchAdsConfigurationResult(DataManager.LoadAdsConfigurationListener listener, Command command) {
        handleAdsConfigurationResult(listener, command);
    }

    /**
     * A null result is reported as an error before the cast. Otherwise the command must be a
     * SelectAdConfigurationCommand, and a missing configuration inside it is also an error.
     */
    private static void handleAdsConfigurationResult(DataManager.LoadAdsConfigurationListener listener,
                                                     Command command) {
        if (command.getResult() == null) {
            listener.onError();
            return;
        }
        AdsConfiguration adsConfiguration = ((SelectAdConfigurationCommand) command).getResult().getAdsConfiguration();
        if (adsConfiguration != null) {
            listener.onConfigurationLoaded(adsConfiguration);
        } else {
            listener.onError();
        }
    }

    public static void dispatchServerAdsResult(DataManager.LoadServerAdsListener listener, Command command) {
        handleServerAdsResult(listener, command);
    }

    /**
     * onServerAdsFinished always fires first, whatever the outcome. Only the two listed error
     * statuses call onError. Any other non-OK result leaves the listener with just the finished
     * notification.
     */
    private static void handleServerAdsResult(DataManager.LoadServerAdsListener listener,
                                              Command command) {
        listener.onServerAdsFinished();
        Object result = command.getResult();
        if (NetworkCommand.statusOK(result)) {
            listener.onServerAdsLoaded((AdsConfiguration) ((CommandStatus.OK) result).getData());
        } else if (result instanceof MailCommandStatus.ADS_POST_EXECUTE_ERROR
                || result instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
            listener.onError();
        }
    }

    /**
     * A null result is not treated as an error. The listener receives null parameters instead of
     * an error callback.
     */
    private static void handleAdsParametersResult(DataManager.GetAdsParametersListener listener,
                                                  Command command) {
        Object result = command.getResult();
        AdvertisingParameters params = result == null
                ? null
                : (AdvertisingParameters) ((AsyncDbHandler.CommonResponse) result).getItem();
        listener.onAdsParametersLoaded(params);
    }

    public static void dispatchAttachResult(DataManager.Callback callback, Command command) {
        handleAttachResult(callback, command);
    }

    /**
     * Three outcomes: data map loaded, attachment not found, or a generic error.
     */
    private static void handleAttachResult(DataManager.Callback callback, Command command) {
        Object result = command.getResult();
        if (NetworkCommand.statusOK(result)) {
            final Map data;
            // An OK status whose data is not a Map becomes onError instead of an exception thrown
            // out of the handler.
            try {
                data = (Map) ((CommandStatus.OK) result).getData();
            } catch (ClassCastException e) {
                callback.handle(new DataManager.Call<DataManager.LoadAttachListener>() {
                    @Override
                    public void call(DataManager.LoadAttachListener listener) {
                        listener.onError();
                    }
                });
                return;
            }

            callback.handle(new DataManager.Call<DataManager.LoadAttachListener>() {
                @Override
                public void call(DataManager.LoadAttachListener listener) {
                    notifyAttachLoaded(data, listener);
                }
            });
        } else if (result instanceof MailCommandStatus.ERROR_ATTACH_NOT_FOUND) {
            callback.handle(new DataManager.Call<DataManager.LoadAttachListener>() {
                @Override
                public void call(DataManager.LoadAttachListener listener) {
                    listener.onAttachNotFound();
                }
            });
        } else {
            callback.handle(new DataManager.Call<DataManager.LoadAttachListener>() {
                @Override
                public void call(DataManager.LoadAttachListener listener) {
                    listener.onError();
                }
            });
        }
    }

    private static void notifyAttachLoaded(Map map, DataManager.LoadAttachListener listener) {
        listener.onAttachLoaded(map);
    }

    public static void dispatchConfirmPhoneResult(DataManager.Callback callback, Command command) {
        handleConfirmPhoneResult(callback, command);
    }

    private static void handleConfirmPhoneResult(DataManager.Callback callback,
                                                 Command command) {
        // The result is cast to CommandStatus before the OK check, so a result of any other type
        // throws here. Failures are converted once to a RequestError outside the deferred call.
        final CommandStatus result = (CommandStatus) command.getResult();
        if (NetworkCommand.statusOK(result)) {
            final String phone = ((ChangePhoneConfirmCommand.Result) result.getData()).getPhone();
            callback.handle(new DataManager.Call<DataManager.ConfirmNewPhoneListener>() {
                @Override
                public void call(DataManager.ConfirmNewPhoneListener listener) {
                    notifyPhoneConfirmed(phone, listener);
                }
            });
        } else {
            final RequestError error = toRequestError(result);
            callback.handle(new DataManager.Call<DataManager.ConfirmNewPhoneListener>() {
                @Override
                public void call(DataManager.ConfirmNewPhoneListener listener) {
                    notifyConfirmPhoneError(error, listener);
                }
            });
        }
    }

    public static void dispatchPhoneConfirmed(String phone, DataManager.ConfirmNewPhoneListener listener) {
        notifyPhoneConfirmed(phone, listener);
    }

    private static void notifyPhoneConfirmed(String phone, DataManager.ConfirmNewPhoneListener listener) {
        listener.onSuccess(phone);
    }

    public static void dispatchConfirmPhoneError(RequestError error, DataManager.ConfirmNewPhoneListener listener) {
        notifyConfirmPhoneError(error, listener);
    }

    private static void notifyConfirmPhoneError(RequestError error, DataManager.ConfirmNewPhoneListener listener) {
        listener.onConfirmError(error);
    }

    public static void dispatchFilterCheckResult(DataManager.Callback callback, Command command) {
        handleFilterCheckResult(callback, command);
    }

    /**
     * The failure message is only computed on the error path. notifyCreateFilterResult then tells
     * the specific failures apart.
     */
    private static void handleFilterCheckResult(DataManager.Callback callback, Command command) {
        final AddFilterCmd checkCommand = (AddFilterCmd) command;
        final List<String> filters = checkCommand.getFilters();
        final String recipients;
        if (NetworkCommand.statusOK(checkCommand.getResult())) {
            callback.handle(new DataManager.Call<DataManager.CreateFilterListener>() {
                @Override
                public void call(DataManager.CreateFilterListener listener) {
                    notifyFiltersCreated(filters, listener);
                }
            });
        } else {
            recipients = new CommandResultLogEvaluator().evaluate(checkCommand);
            callback.handle(new DataManager.Call<DataManager.CreateFilterListener>() {
                @Override
                public void call(DataManager.CreateFilterListener listener) {
                    notifyCreateFilterResult(checkCommand, recipients, listener);
                }
            });
        }
    }

    public static void dispatchFiltersCreated(List filters, DataManager.CreateFilterListener listener) {
        notifyFiltersCreated(filters, listener);
    }

    private static void notifyFiltersCreated(List filters, DataManager.CreateFilterListener listener) {
        listener.onFiltersCreated(filters);
    }

    public static void dispatchCreateFilterResult(AddFilterCmd cmd, String message,
                                                  DataManager.CreateFilterListener listener) {
        notifyCreateFilterResult(cmd, message, listener);
    }

    /**
     * Order matters: an existing filter takes precedence over the limit check, and anything else
     * falls back to the generic error with the same message.
     */
    private static void notifyCreateFilterResult(AddFilterCmd cmd, String message,
                                                 DataManager.CreateFilterListener listener) {
        if (cmd.isFilterAlreadyExists()) {
            listener.onFilterAlreadyExists(message);
        } else if (cmd.isFiltersLimitExceeded()) {
            listener.onFiltersLimitExceeded(message);
        } else {
            listener.onError(message);
        }
    }

    public static void dispatchFoldersLoaded(FoldersManager.LoadFoldersListener listener, Command command) {
        handleFoldersLoaded(listener, command);
    }

    /**
     * Success requires a DatabaseCommandGroup built for LoadOrderedFoldersForFilter with an OK
     * status. Any other command type goes to onError even when its status is OK.
     */
    private static void handleFoldersLoaded(FoldersManager.LoadFoldersListener listener, Command command) {
        if (command instanceof DatabaseCommandGroup
                && ((DatabaseCommandGroup) command).getCommandClass().equals(LoadOrderedFoldersForFilter.class)
                && DatabaseCommandBase.statusOK(command.getResult())) {
            listener.onFoldersLoaded(((AsyncDbHandler.CommonResponse) command.getResult()).getItems());
        } else {
            listener.onError();
        }
    }

    public static void dispatchAssetsLoaded(DefaultDataManagerImpl impl, DataManager.Callback callback,
                                            Command command) {
        impl.handleAssetsLoaded(callback, command);
    }

    private void handleAssetsLoaded(final DataManager.Callback callback, Command command) {
        // The result is used directly as the list, with no status wrapper. A null result reaches
        // onCompleted as null.
        final List assets = (List) command.getResult();
        callback.handle(new DataManager.Call<DataManager.LoadAssetsListener>() {
            @Override
            public void call(DataManager.LoadAssetsListener listener) {
                listener.onCompleted(assets);
            }
        });
    }

    /**
     * A non-OK database status maps to onError. On OK, the response items are passed as thread
     * representations.
     */
    private static void handleDbListResult(DataManager.Callback callback, Command command) {
        if (DatabaseCommandBase.statusOK(command.getResult())) {
            final List list = ((AsyncDbHandler.CommonResponse) command.getResult()).getItems();
            callback.handle(new DataManager.Call<DataManager.LoadThreadRepresentationsListener>() {
                @Override
                public void call(DataManager.LoadThreadRepresentationsListener listener) {
                    notifyThreadRepresentationsLoaded(list, listener);
                }
            });
        } else {
            callback.handle(new DataManager.Call<DataManager.LoadThreadRepresentationsListener>() {
                @Override
                public void call(DataManager.LoadThreadRepresentationsListener listener) {
                    listener.onError();
                }
            });
        }
    }

    private static void notifyThreadRepresentationsLoaded(List list,
                                                          DataManager.LoadThreadRepresentationsListener listener) {
        listener.onRepresentationsLoaded(list);
    }

    /**
     * The OK path reports the command's own ok message. The error path reports the filters
     * together with the evaluated log message.
     */
    private void handleUpdateFilterResult(DataManager.Callback callback, Command command) {

        UpdateFilterCmd updateFilterCommand = (UpdateFilterCmd) command;


        final List filters = updateFilterCommand.getFilters();
        final String recipients;
        if (NetworkCommand.statusOK(command.getResult())) {
            final String okData = updateFilterCommand.getOkMessage();
            callback.handle(new DataManager.Call<DataManager.UpdateFilterListener>() {
                @Override
                public void call(DataManager.UpdateFilterListener listener) {
                    listener.onFiltersUpdated(filters, okData);
                }
            });
        } else {
            recipients = new CommandResultLogEvaluator().evaluate(command);
            callback.handle(new DataManager.Call<DataManager.UpdateFilterListener>() {
                @Override
                public void call(DataManager.UpdateFilterListener listener) {
                    listener.onUpdateError(filters, recipients);
                }
            });
        }
    }

    private void handleMoveAttachResult(DataManager.Callback callback, Command command) {

        final CommandStatus result = (CommandStatus) command.getResult();
        if (NetworkCommand.statusOK(result)) {
            final File file = (File) result.getData();
            callback.handle(new DataManager.Call<DataManager.MoveAttachListener>() {
                @Override
                public void call(DataManager.MoveAttachListener listener) {
                    listener.onAttachMoved(file);
                }
            });
        } else {
            callback.handle(new DataManager.Call<DataManager.MoveAttachListener>() {
                @Override
                public void call(DataManager.MoveAttachListener listener) {
                    listener.onError();
                }
            });
        }
    }

    /**
     * An empty list completes at once without stopping the image loader or the request arbiter.
     * Unlike startLogout, this path does not remove the Authenticator account.
     */
    private void logoutAccounts(final List<MailboxContext> contexts, final DataManager.OnCompleteListener onComplete) {
        if (contexts.isEmpty()) {
            onComplete.onCompleted();
            return;
        }
        stopImageLoader();
        // false is passed through unchanged. The listener gets two callbacks: onArbiterReady for
        // the synchronous cleanup on the UI thread, and onArbiterSelected for the database and
        // file work on the arbiter's executor.
        stopRequestArbiter(new DataManager.RequestArbiterStateListener() {
            @Override
            @UiThread
            public void onArbiterReady() {
                // Read before the cleanup loop so updateCurrentProfile receives the profile that
                // was current when logout began.
                final MailboxProfile currentProfile = getMailboxContext().getProfile();
                for (MailboxContext context : contexts) {
                    clearSmartLockCredentials(context);
                    updatePrefetcher(context);
                    cleanUpProfile(context.getProfile());
                    LOG.d("remove boxQuotas keys from shared pref");
                    new SharedPrefMailQuotasStorage(getApplicationContext(), context.getProfile().getLogin()).clear();
                }
                LOG.d("Switching to next account");
                final MailboxProfile newCurrentProfile = updateCurrentProfile(currentProfile);
                LOG.d("Switched to account " + newCurrentProfile);

                // Shared account data is cleared only when switching found no remaining profile.
                if (newCurrentProfile == null) {
                    clearAccountData();
                }

                // Listeners are told about removals only after the current profile has been
                // switched, so they observe the new current account.
                for (MailboxContext context : contexts) {
                    notifyAccountRemoved(context.getProfile());
                }
            }

            @Override
            public void onArbiterSelected(ExecutorSelector arbiterSelector) {
                LOG.d("Starting async part of logout");
                // Runs in this order for each account: delete profile, user profile data, cached
                // objects, pending sync actions, image cache (only if a loader exists for that
                // login), then profile init.
                final Command<Void, Object> command = new CommandGroup() {
                    {
                        final Application applicationContext = getApplicationContext();

                        for (MailboxContext context : contexts) {
                            final MailboxProfile profile = context.getProfile();

                            addCommand(new DeleteProfileCommand(applicationContext, profile));
                            addCommand(new ClearUserProfileDataCommand(applicationContext, profile.getLogin()));
                            addCommand(new RemoveAccountDataFromCacheCommand(getDoubledObjectCache(), profile.getLogin()));
                            addCommand(new DeleteAllPendingSyncActionDbCmd(applicationContext, profile.getLogin()));
                            ImageLoader loader = Locator.from(applicationContext)
                                    .locate(ImageLoaderRepository.class)
                                    .getLoader(profile.getLogin());
                            if (loader != null) {
                                addCommand(loader.createClearCacheCommand(applicationContext));
                            }

                            addCommand(createProfileInitCommand(profile));
                        }

                        // no accounts left: drop logs and previews as well
                        if (getMailboxContext().getProfile() == null) {
                            DirectoryRepository directoryRepository = DirectoryRepository.from(getApplicationContext());
                            File rootDir = directoryRepository.getRootDir();
                            addCommand(new CleanLogCommand(rootDir));
                            addCommand(new DeleteFilesCommand(Collections.singletonList(directoryRepository.getPreviewDir())));
                        }
                    }
                };
                // Kept outside the try so the timeout handler can cancel the shrink command.
                ObservableFuture logoutCommandFuture = null;
                try {
                    // getOrThrow blocks this thread until the whole group and its main-thread
                    // observer registration finish, so the shrink below starts only after every
                    // per-account delete.
                    command.execute(arbiterSelector).observe(Schedulers.mainThread(), new CompleteObserver<Object>() {
                        @Override
                        public void onComplete() {
                            LOG.d("Async part of login is complete");
                            // Widget counters are recalculated only while some account remains.
                            // With none left there is nothing to count.
                            if (getMailboxProfiles().size() != 0) {
                                LOG.d("Request arbitor not stopped: still have accounts");
                                LOG.d("Recalculation widget counters after logout");
                                AppWidgetHelper.recalculateCounters(getApplicationContext(), getTotalUnreadCount());
                            }
                        }
                    }).getOrThrow();


                    // shrink after logout, waiting at most one minute
                    logoutCommandFuture = createLogoutCommand().execute(arbiterSelector);
                    // Bounded at one minute. On timeout the shrink future is cancelled. Other
                    // exceptions are only logged.
                    logoutCommandFuture.getOrThrow(1L, TimeUnit.MINUTES);
                } catch (TimeoutException e) {
                    LOG.e("Shrink after logout timeout", e);
                    if (logoutCommandFuture != null) {
                        logoutCommandFuture.cancel();
                    }
                } catch (Exception e) {
                    LOG.e("Shrink after logout exception", e);
                } finally {
                    // onComplete fires exactly once on this path, whether the commands succeeded,
                    // timed out or threw.
                    onComplete.onCompleted();
                }
            }
        }, false);
    }

    public static void dispatchAppendResult(final List toAppend, final DataManager.Callback
            callback, final DataManager.Call call, final Command command) {
        appendResultAndHandle(toAppend, callback, call, command);
    }

    /**
     * toAppend is modified in place before the callback runs. The result must be a non-null List,
     * because Collection.addAll rejects a null argument with a NullPointerException.
     */
    private static void appendResultAndHandle(List toAppend, DataManager.Callback callback,
                                              DataManager.Call call, Command command) {
        List list = (List) command.getResult();
        toAppend.addAll(list);
        callback.handle(call);
    }

    // accounts bound to the given one as their parent-control parent
    private List<MailboxContext> findChildMailboxContexts(final MailboxContext parentMailboxContext) {
        final AccountManagerWrapper am = Authenticator.getAccountManagerWrapper(getApplicationContext());
        List<MailboxContext> result = new ArrayList<>();
        for (MailboxProfile mailboxProfile : getMailboxProfiles()) {
            // The account type must be the same "com.my.mail" used wherever this class reads
            // account user data or removes accounts.
            final Account account = new Account(mailboxProfile.getLogin(), "com.my.mail");
            String parentAccountLogin = am.getUserData(
                    account, "account_key_parent_control_bounded_parent_account");
            if (parentAccountLogin != null && parentAccountLogin.equals(parentMailboxContext.getProfile().getLogin())) {
                result.add(new BaseMailboxContext(mailboxProfile));
            }
        }
        return result;
    }

    /**
     * listener may be null; it is passed through to executeCommandWithCallback.
     */
    final void saveUserProfileData(@NonNull GetUserDataResult data, @Nullable OnCommandCompleted listener) {
        UserProfileData profileData = new UserProfileData(data.getFirstName(), data.getLastName(), data.getNick(),
                data.getEmail(), data.getAvatarUrl(), data.getPhone());
        executeCommandWithCallback(DatabaseCommandGroup.of(
                new InsertUserProfileDataCommand(getApplicationContext(), profileData)), listener);
    }

    /**
     * Logs out the given account together with every account bound to it as parent-control
     * children. The optional logoutCommand runs before the local cleanup group. listener fires
     * only when no account is left.
     */
    private void startLogout(final MailboxContext mailboxContext, final Command logoutCommand,
                             final DataManager.LogoutLastAccountListener listener,
                             final DataManager.LogoutAccountAsyncListener stateListener) {
        LOG.d("Logout begin");
        Locator.from(getApplicationContext())
                .locate(SendMessageProgressReceiver.class)
                .updateProgress(SendMessageProgressDetachableStatus.builder()
                        .login(mailboxContext.getProfile().getLogin())
                        .notificationType(NotificationType.LOGOUT).build());

        stopImageLoader();
        // Children come first and the given account is appended last, so it is cleaned up and
        // reported after its children.
        final List<MailboxContext> logoutAccountList = findChildMailboxContexts(mailboxContext);
        logoutAccountList.add(mailboxContext);
        stopRequestArbiter(new DataManager.RequestArbiterStateListener() {
            // Written in onArbiterReady and read in the finally block of onArbiterSelected. Null
            // there means no account remained after switching.
            private MailboxProfile newCurrentProfile;

            @Override
            @UiThread
            public void onArbiterReady() {
                final MailboxProfile currentProfile = getMailboxContext().getProfile();
                for (MailboxContext context : logoutAccountList) {
                    // stateListener is optional. When present, it gets started before cleanup and
                    // complete after the async part, once per account.
                    if (stateListener != null) {
                        stateListener.started(context);
                    }
                    clearSmartLockCredentials(context);
                    updatePrefetcher(context);
                    cleanUpProfile(context.getProfile());
                    // Also removes the Authenticator account, so the logged-out login no longer
                    // appears in the system account list.
                    removeAuthenticatorAccount(context.getProfile());
                    new SharedPrefMailQuotasStorage(getApplicationContext(), context.getProfile().getLogin()).clear();
                }
                newCurrentProfile = updateCurrentProfile(currentProfile);
                LOG.d("Switched to account " + newCurrentProfile);
                if (newCurrentProfile == null) {
                    clearAccountData();
                }
                for (MailboxContext context : logoutAccountList) {
                    notifyAccountRemoved(context.getProfile());
                }
            }

            @Override
            public void onArbiterSelected(ExecutorSelector arbiterSelector) {
                LOG.d("Starting async part of logout");
                final Command<Void, Object> command = new CommandGroup() {
                    {
                        final Application applicationContext = getApplicationContext();
                        for (MailboxContext context : logoutAccountList) {
                            final MailboxProfile profile = context.getProfile();
                            addCommand(new DeleteProfileCommand(applicationContext, profile));
                            addCommand(new ClearUserProfileDataCommand(applicationContext, profile.getLogin()));
                            addCommand(new RemoveAccountDataFromCacheCommand(getDoubledObjectCache(), profile.getLogin()));
                            addCommand(new DeleteAllPendingSyncActionDbCmd(applicationContext, profile.getLogin()));
                            addCommand(createProfileInitCommand(profile));
                        }
                    }
                };
                try {
                    if (logoutCommand != null) {
                        // Executed first, and failures are caught below, so a failing
                        // logoutCommand skips the local cleanup group and the shrink.
                        logoutCommand.execute(arbiterSelector).getOrThrow();
                    }
                    command.execute(arbiterSelector).getOrThrow();
                    // A one-minute timeout here lands in the catch below like any other failure.
                    createLogoutCommand().execute(arbiterSelector).getOrThrow(1L, TimeUnit.MINUTES);
                } catch (Exception e) {
                    LOG.e("Shrink after logout exception", e);
                } finally {
                    // complete is reported for every account even after an exception. It carries
                    // the new current account, or null when none remains.
                    for (MailboxContext context : logoutAccountList) {
                        if (stateListener != null) {
                            stateListener.complete(context,
                                    newCurrentProfile != null ? new BaseMailboxContext(newCurrentProfile) : null);
                        }
                    }
                    if (listener != null && newCurrentProfile == null) {
                        listener.onCompleted();
                    }
                }
            }
        }, false);
    }

    /**
     * Builds a credential holding only the login id and hands it to the callback, which acts once
     * the Google API client connects. This method returns before anything is deleted.
     */
    final void clearSmartLockCredentials(MailboxContext logoutAccount) {
        String email = logoutAccount.getProfile().getLogin();
        Credential credential = new Credential.Builder(email).setPassword(null).build();
        SmartLockLogoutConnectionCallback smartLockLogoutConnectionCallback = new SmartLockLogoutConnectionCallback();
        GoogleApiClient apiClient = new GoogleApiClient.Builder(getApplicationContext())
                .addConnectionCallbacks(smartLockLogoutConnectionCallback)
                .addOnConnectionFailedListener(smartLockLogoutConnectionCallback)
                .addApi(Auth.CREDENTIALS_API)
                .build();
        // Both fields are set before connect() so the connection callbacks can read them.
        smartLockLogoutConnectionCallback.apiClient = apiClient;
        smartLockLogoutConnectionCallback.credential = credential;
        apiClient.connect();
    }

    private void removeAuthenticatorAccount(final MailboxProfile currentProfile) {
        AccountManagerWrapper amw = Authenticator.getAccountManagerWrapper(getApplicationContext());
        final Account account = new Account(currentProfile.getLogin(), "com.my.mail");
        Authenticator.removeAccount(amw, account);
    }

    final void notifyAccountRemoved(@NonNull final MailboxProfile profile) {
        for (DataManager.AccountsListChangeListener listener : accountsListChangeListeners) {
            listener.onAccountRemoved(profile);
        }
    }

    @Override
    public void loginToFolder(AccessCallBackHolder holder, final MailboxContext mailboxContext, @NonNull FolderLogin folderLogin,
                              final FoldersManager.FolderLoginListener listener)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // Throws before any command is built when access is not available.
        getMailboxAccessChecker().withAuthAccess().checkAccess();
        OnCommandCompleted callback = new OnCommandCompleted() {

            @Override
            public void onCommandCompleted(Command command) {
                // Cancellation is checked first, so a cancelled command always gets onCancelled
                // whatever its result. NO_AUTH and FOLDER_ACCESS_DENIED are checked before the OK
                // test.
                if (!command.isCancelled()) {
                    if (command.getResult() instanceof NetworkCommandStatus.NO_AUTH) {
                        final MailboxProfile profile = mailboxContext.getProfile();
                        listener.onAuthRequired(profile);
                    } else if (command.getResult() instanceof NetworkCommandStatus.FOLDER_ACCESS_DENIED) {
                        listener.onAccessDenied();
                    } else if (NetworkCommand.statusOK(command.getResult())) {
                        listener.onSuccess();
                    } else {
                        listener.onError();
                    }
                } else {
                    listener.onCancelled();
                }
            }
        };

        // The command runs against the current mailbox context. The mailboxContext argument only
        // supplies the profile passed to onAuthRequired.
        executeCommandWithCallback(new FolderLoginCmd(getApplicationContext(), getMailboxContext(), folderLogin), callback);
    }

    @Override
    public boolean isProfileAvailable(String login) {
        Account account = new Account(login, "com.my.mail");
        AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(getApplicationContext());
        // Boolean.parseBoolean returns false for an absent (null) value, so an account without
        // this key yields false.
        return Boolean.parseBoolean(accountManagerWrapper.getUserData(
                account, "accept_receive_newsletter"));
    }

    @Override
    public boolean hasActiveProfiles() {
        // Defaults to false when the preference has never been written.
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("was_login", false);
    }

    @Override
    public boolean isSyncInProgress() {
        return PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext())
                .getBoolean("is_accept_receive_newslatters", false);
    }

    @Override
    public CommandFutureResult setMetaThreadsEnabled(List<MetaThreadEnableState> metaThreads) throws
            DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // Throws before the command is created when access is not available. The command is
        // wrapped as serial before execution.
        getMailboxAccessChecker().withAuthAccess().checkAccess();
        NewEnableMetaThreadsOnServerCommand command = new NewEnableMetaThreadsOnServerCommand(getApplicationContext(), getMailboxContext(), metaThreads);
        return executeCommand(SerialCommand.toSerial(command));
    }

    public void addFoldersUpdatedListener(@NonNull FoldersManager.FoldersUpdatedListener listener) {
        foldersUpdatedListeners.add(listener);
    }
}
