/*
 * Keeps the app's current mailbox state (profile and folder) and builds mail profiles from the
 * platform account store. It also ties the in-memory mail cache to the ORM object cache through a
 * handler that filters cache updates by account. The constructor loads the profiles, picks the
 * last active one and starts an asynchronous group of init commands; once that succeeds,
 * onInitCompleted runs on the UI scheduler, marks the manager initialized, runs the callbacks
 * queued by postToHandler and starts widgets, notification channels and periodic sync. Profile
 * switches go through handleProfileChange, which clears caches, applies the new profile or
 * switches transport, and then tells the context listeners. Most other methods wrap one command,
 * run it through the request arbiter and observe completion on the UI scheduler. Per-account
 * values such as unread counts, transport type and parental mode are read from and written to
 * account manager user data.
 */
package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ObjectCache;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Transformer;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.arbiter.SynchronousExecutorSelector;
import ru.pelraro.arbiter.TransportChangeExecutorSelector;
import ru.pelraro.auth.AccountManagerListener;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.BypassAccountManagerWrapper;
import ru.pelraro.auth.util.CurrentAccountUtils;
import ru.pelraro.calleridentification.CallerIdentification;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cache.CacheHandler;
import ru.pelraro.data.cache.CacheObjectHolder;
import ru.pelraro.data.cache.DoubledObjectCache;
import ru.pelraro.data.cache.IndexHolder;
import ru.pelraro.data.cache.MailCache;
import ru.pelraro.data.cache.SynchronizedIndexHolder;
import ru.pelraro.data.cache.UpdatableIndexedObjectsCache;
import ru.pelraro.data.cmd.LoadAddressViewModelsCmd;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.ChangeLocalNotificationFilterDbCmd;
import ru.pelraro.data.cmd.database.ClearUndoOperations;
import ru.pelraro.data.cmd.database.GetMailsAndThreadRepresentaionsByIds;
import ru.pelraro.data.cmd.database.LoadAccountsInMailCacheCmd;
import ru.pelraro.data.cmd.database.LoadAddressViewModelsMutedStatusDbCmd;
import ru.pelraro.data.cmd.database.LoadFolders;
import ru.pelraro.data.cmd.database.LoadLocalNotificationFiltersDbCmd;
import ru.pelraro.data.cmd.database.TrimCacheCommand;
import ru.pelraro.data.cmd.database.UpdateSessionWithProfileCmd;
import ru.pelraro.data.cmd.fs.LoadDomainsList;
import ru.pelraro.data.cmd.imap.ImapActivationStateProvider;
import ru.pelraro.data.cmd.imap.ImapActivationStateProviderImpl;
import ru.pelraro.data.cmd.server.PingPongHostProvider;
import ru.pelraro.data.cmd.server.RefreshUserDataCmd;
import ru.pelraro.data.cmd.server.SendPongCmd;
import ru.pelraro.data.cmd.server.pusher.SyncPortalAppsPushSettingsCommand;
import ru.pelraro.data.dao.ContentObserver;
import ru.pelraro.data.dao.MailUriMapper;
import ru.pelraro.data.dao.ObservableContent;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.LocalNotificationFilter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.OrderItemImpl;
import ru.pelraro.data.entities.PongUrl;
import ru.pelraro.data.entities.ThreadLabel;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.error_resolver.interceptor.CommandFutureResult;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.imageloader.cmd.SaveImageCommand;
import ru.pelraro.logic.analytics.NotificationAnalyticsCommand;
import ru.pelraro.logic.analytics.NotificationAnalyticsManager;
import ru.pelraro.logic.child.ParentalMode;
import ru.pelraro.logic.child.ParentalModeStorageMapper;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.SwitchTransportCleanupCommand;
import ru.pelraro.logic.cmd.attachments.AdaptAttachmentsCommand;
import ru.pelraro.logic.cmd.prefetch.PrefetchSmartReplyCmd;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessError;
import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.FolderAccess;
import ru.pelraro.logic.content.FolderMatcher;
import ru.pelraro.logic.content.FolderRules;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.MailboxProfileResourceObserver;
import ru.pelraro.logic.content.NetworkManager;
import ru.pelraro.logic.content.NetworkManagerImpl;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.PermissionAccess;
import ru.pelraro.logic.content.PersistentHolderAccessor;
import ru.pelraro.logic.content.RefreshAccounts;
import ru.pelraro.logic.content.UseCaseAccessor;
import ru.pelraro.logic.content.VirtualFoldersContainer;
import ru.pelraro.logic.design.DesignManager;
import ru.pelraro.logic.design.ThemeManager;
import ru.pelraro.logic.navigation.ClickerTokenManagerImpl;
import ru.pelraro.logic.prefetch.Prefetcher;
import ru.pelraro.logic.prefetch.PrefetcherManager;
import ru.pelraro.logic.prefetch.PrefetcherStateListener;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterEditor;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.data.cmd.database.pushfilters.MarkPushFilterDbCommand;
import ru.pelraro.data.cmd.database.pushfilters.MarkPushFilterItemDbCommand;
import ru.pelraro.util.push.SettingsUtil;
import ru.pelraro.logic.repository.MailEntityRepositoryFactory;
import ru.pelraro.logic.shrink.service.ShrinkCommand;
import ru.pelraro.logic.sync.CheckInstalledPackagesCommand;
import ru.pelraro.logic.sync.DefaultSyncCommandBuilder;
import ru.pelraro.logic.sync.OfflineSyncCommand;
import ru.pelraro.logic.sync.PollLocalPushesCommand;
import ru.pelraro.logic.sync.PushFolderSyncWorker;
import ru.pelraro.logic.sync.SendRadarLogsWorker;
import ru.pelraro.logic.sync.SyncCancelledTransactionsWorker;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.logic.sync.UpdateMailToMyselfShortcut;
import ru.pelraro.logic.usecase.CalculateCounterUseCase;
import ru.pelraro.logic.usecase.LoadFoldersUseCase;
import ru.pelraro.logic.usecase.LoadItemsUseCase;
import ru.pelraro.logic.usecase.LoadRepresentationUseCase;
import ru.pelraro.logic.usecase.SearchMessagesUseCase;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.Result;
import ru.pelraro.mailbox.cmd.Scheduler;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.mailbox.cmd.SimultaneousCommandGroup;
import ru.pelraro.mailbox.cmd.SingleCommandCallback;
import ru.pelraro.portal.PortalManager;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.ui.auth.ConsentManagerDependencies;
import ru.pelraro.ui.fragments.adapter.PlateStatePreference;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.ui.fragments.utils.WebViewUtil;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.util.ShortcutUpdater;
import ru.pelraro.util.UserEntranceCounter;
import ru.pelraro.util.analytics.AppStartStatisticSendCommand;
import ru.pelraro.util.analytics.storage.StorageAnalyticsCommandV3;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.background.StartServiceWorker;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.NotificationChannelsCompat;
import ru.pelraro.util.push.OrderPush;
import ru.pelraro.util.push.PushTokenCheckCommand;
import ru.pelraro.util.push.SendAllPongRequestWorker;
import ru.pelraro.util.push.UpdateOrderStatusWorker;
import ru.pelraro.util.push.UpdatePaymentMetaPushMessage;
import ru.pelraro.util.push.UpdatePaymentMetaWorker;
import ru.pelraro.util.push.remote_exec.RemoteExecutionWorker;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.NetworkUtils;
import ru.pelraro.utils.TimeUtils;
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler;
import ru.pelraro.widget.AppWidgetHelper;

/**
 * As a ResourceObservable, the manager is itself the notifier for Uri-keyed resource observers; as
 * an AppVisibilityListener it reacts to the app going to the background or foreground. The class
 * is abstract, so the instance comes from a subclass, and getInstance and from find it through
 * Locator rather than constructing it.
 */
@LogConfig(logLevel = Level.D, logTag = "CommonDataManager")
public abstract class CommonDataManager extends ResourceObservable implements DataManager, FoldersManager, StackedActivityLifecycleHandler.AppVisibilityListener {
    private static final Log log = Log.getLog(CommonDataManager.class);

    private final Application application;
    /**
     * The single live context. getMailboxContext hands out copies, while internal code and
     * getBaseMailboxContext use this instance directly, so changes made through it are visible to
     * every holder of the same object.
     */
    private final BaseMailboxContext mailboxContext;
    /**
     * Checks access against the live context above, so a later profile or folder change is seen by
     * its checks without rebuilding it.
     */
    private final MailboxAccessChecker mailboxAccessChecker;
    private final AsyncDbHandler asyncDbHandler;
    protected final RequestArbiter requestArbiter;
    /**
     * The UI-side cache that list screens read; ContextualCacheHandler is the only path shown here
     * by which the doubled cache's operations reach it.
     */
    private final MailCache mailCache;
    /**
     * Installed as the ORM object cache of ten DAOs by InitDoubleObjectCache; its cache operations
     * are handed to the ContextualCacheHandler built over mailCache.
     */
    private final DoubledObjectCache doubledObjectCache;
    /**
     * Runnables queued by postToHandler before init finishes. They are held weakly, so a runnable
     * the caller keeps no other reference to can be collected and then skipped by
     * runPendingCallbacks.
     */
    private List<WeakReference<Runnable>> pendingCallbacks = new ArrayList<>();
    /**
     * Set to true only in onInitCompleted and never reset; postToHandler reads it to choose
     * between running a runnable now and queuing it.
     */
    private boolean initialized = false;
    /**
     * A HashSet, so registering the same listener twice keeps one entry, and listeners are
     * notified in no fixed order.
     */
    private final Set<DataManager.ContextChangedListener> contextChangedListeners;
    /**
     * Bound to the main looper; postResourceChanged, postResourceInvalidated and the unread_count
     * account listener deliver their work through it.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final ExecutorSelector syncExecutorSelector;
    private final ExecutorSelector transportChangeExecutorSelector;
    private final ObservableContent observableContent;
    private final MailEntityRepositoryFactory mailEntityRepositoryFactory;
    protected final PaymentRepository paymentRepository;
    private final ImapActivationStateProvider imapActivationStateProvider;
    private final NetworkManager networkManager;
    private final PrefetcherStateListener prefetcherStateListener;

    /**
     * True only while mailCache.clearAll runs in the profile-removal branch of
     * handleProfileChange, so that notifyResourceInvalidated reports those invalidations as
     * cleanups instead.
     */
    private boolean clearingCache;
    /**
     * Copied from the init command in onInitCompleted; false until then.
     */
    private boolean allAccountsInAccountManager;
    /**
     * Null until the LoadDomainsList step of InitDataManager returns a Set; getProfileLogins
     * returns this field as it is.
     */
    private Set<String> allowedDomains;

    /**
     * Created in the constructor; isInitializedSuccessfully waits on it and addSuccessObserver
     * attaches further observers to the same future.
     */
    private ObservableFuture<Object> initFuture;

    /**
     * onInitCompleted casts the executed init command to this type, so any override of
     * createInitCommand must return a command that implements it or initialization ends in a
     * ClassCastException.
     */
    public interface DataManagerInitializationCommand {
        boolean isAllAccountsInAccountManager();
    }

    /**
     * Order matters here: mailCache must exist before MyDoubledObjectCache copies its index
     * holders and before loadProfilesFromAccounts puts profiles into it, and the profile must be
     * set on the context before initDataManager, because InitDataManager reads getCurrentLogin to
     * decide whether to load folders.
     */
    CommonDataManager(Application applicationContext, String cachedCurrentLogin) {
        application = applicationContext;
        // Starts with no profile; the one chosen by loadProfilesFromAccounts is set a few steps
        // later.
        mailboxContext = new BaseMailboxContext(null);
        mailboxAccessChecker = new MailboxAccessChecker(getApplicationContext(),  mailboxContext, this);
        asyncDbHandler = new AsyncDbHandler();
        requestArbiter = Locator.locate(getApplicationContext(), RequestArbiter.class);
        setUriMapper(new MailUriMapper());
        prefetcherStateListener = createStateListener();
        mailCache = new MailCache(mailboxContext, this);
        ContextualCacheHandler contextualCacheHandler = new ContextualCacheHandler(mailCache);
        // Wrapping mailCache in the contextual handler means every batch the doubled cache emits
        // is filtered by account availability before the UI cache sees it.
        doubledObjectCache = new MyDoubledObjectCache(contextualCacheHandler);
        contextChangedListeners = new HashSet<>();
        syncExecutorSelector = new SynchronousExecutorSelector();
        transportChangeExecutorSelector = new TransportChangeExecutorSelector();
        observableContent = new ObservableContent(this);
        AccessorFactory dataAccessorFactory = new AccessorFactory(this);
        mailEntityRepositoryFactory = new MailEntityRepositoryFactory(application, this, dataAccessorFactory);
        paymentRepository = new PaymentRepository(applicationContext.getApplicationContext(), requestArbiter);
        imapActivationStateProvider = new ImapActivationStateProviderImpl();
        networkManager = new NetworkManagerImpl(application);
        // Picks the profile matching the remembered login, else the first account, else one built
        // from the login alone; null when there are no accounts and no login.
        MailboxProfile lastActiveProfile = loadProfilesFromAccounts(cachedCurrentLogin);
        mailboxContext.setProfile(lastActiveProfile);
        // The current account is stored only when a login is known, which includes a profile built
        // from the remembered login alone.
        if (lastActiveProfile != null && lastActiveProfile.getLogin() != null) {
            setCurrentAccount(lastActiveProfile.getLogin());
        }
        log.d("Setting last active profile " + lastActiveProfile);
        // Runs asynchronously; the constructor returns before onInitCompleted has run, so
        // isInitialized is still false for code that runs right after construction.
        initFuture = initDataManager();
        // With a profile set, the prefetcher is told to check for new mail in the current folder.
        notifyAccountChangedIfNeeded();
        // A profile was picked, but hasActiveProfiles reports none, so the in-memory mail cache is
        // emptied rather than left showing data for that profile.
        if (lastActiveProfile != null && !hasActiveProfiles()) {
            clearCaches();
        }
    }

    @Nullable
    public static Date getPrivacyPolicyAcceptanceDate(Context context) {
        // The date is stored as epoch milliseconds; the default 0 marks "never accepted" and is
        // returned as null, not as the 1970 epoch.
        long privacyPolicyAcceptanceDate = PreferenceManager.getDefaultSharedPreferences(context).getLong("privacy_policy_acceptance_date", 0);
        return privacyPolicyAcceptanceDate != 0 ? new Date(privacyPolicyAcceptanceDate) : null;
    }

    private static void notifyAddressesLoaded(List<AddressViewModel> mAddresses, DataManager.LoadAddressesListener listener) {
        listener.onAddressesLoaded(mAddresses);
    }

    private static void notifyAddressesCompletedNow(List<AddressViewModel> mAddresses, DataManager.LoadAddressesListener listener) {
        listener.onCompleted(mAddresses);
    }

    /**
     * Reports the same onCompleted as the Now variant; it is used when the muted-status step
     * failed, so the listener gets the list from the first step without mute flags.
     */
    private static void notifyAddressesCompletedLater(List<AddressViewModel> mAddresses, DataManager.LoadAddressesListener listener) {
        listener.onCompleted(mAddresses);
    }

    /**
     * Second stage of loadAddresses. When the database command fails or returns no extra, the
     * listener still gets onCompleted with the list from the first stage; otherwise it gets the
     * list from the command's extra, which carries the muted state.
     */
    private static void handleMutedStatusResult(DataManager.Callback<DataManager.LoadAddressesListener> callback,
                                                final List<AddressViewModel> mAddresses, Command command) {
        LoadAddressViewModelsMutedStatusDbCmd cmd = (LoadAddressViewModelsMutedStatusDbCmd) command;
        AsyncDbHandler.CommonResponse result = (AsyncDbHandler.CommonResponse) cmd.getResult();
        if (!result.isSuccess() || result.getExtra() == null) {
            log.w("Loading address mute state from database did not complete successfully: " + result);
            callback.handle(listener -> notifyAddressesCompletedLater(mAddresses, listener));
            return;
        }

        // The extra is copied into a new list, so the listener holds its own list rather than the
        // command's.
        final List<AddressViewModel> updatedAddresses = new ArrayList<>((List<AddressViewModel>) result.getExtra());
        callback.handle(listener -> notifyAddressesCompletedNow(updatedAddresses, listener));
    }

    private void notifyAccountChangedIfNeeded() {
        MailboxContext mailboxContext = getMailboxContext();
        // Without a profile there is no folder worth checking, so the prefetcher is left alone.
        if (mailboxContext.getProfile() != null) {
            prefetcherStateListener.onCheckNew(getCurrentFolderId());
        }
    }

    private boolean isAccountSynced(String login) {
        // An account counts as synced once the folders cache holds any folder for its login.
        return getMailCache().getFoldersCache().hasFolders(login);
    }

    private void syncPortalAppsPushSettings() {
        executeCommandWithoutCallback(new SyncPortalAppsPushSettingsCommand(getApplicationContext()));
    }

    private<P> boolean isProfileFeatureEnabled(MailboxProfile profile, MailFeature<P> feature, P... param) {
        // Builds a separate context around the given profile, so the answer does not depend on
        // which account is current.
        return isContextFeatureEnabled(new BaseMailboxContext(profile), feature, param);
    }

    private void updateShortcutsForAccount() {
        // Only removes shortcuts; handleProfileChange calls this when the last profile is removed.
        Locator.from(getApplicationContext()).locate(ShortcutUpdater.class).removeShortcuts();
    }

    private void loadMutedStatusForAddresses(DataManager.Callback<DataManager.LoadAddressesListener> callback, List<AddressViewModel> loadedAddresses) {
        // The muted status is looked up for the current profile's login; the result is handled on
        // the UI scheduler by handleMutedStatusResult, which completes the listener.
        executeCommandWithCallback(new LoadAddressViewModelsMutedStatusDbCmd(application,
                new LoadAddressViewModelsMutedStatusDbCmd.Params(getCurrentProfileLogin(), loadedAddresses)),
                command -> handleMutedStatusResult(callback, loadedAddresses, command));
    }

    private <P> boolean isContextFeatureEnabled(MailboxContext context, MailFeature<P> feature, P... param) {
        return context.matchesFeature(feature, param);
    }

    private void updateClickerToken(@NonNull MailboxProfile profile) {
        // The clicker token is refreshed only when the clicker feature is on for this particular
        // profile, not for the current one.
        if (isProfileFeatureEnabled(profile, MailFeature.clickerFeature, getApplicationContext())) {
            ClickerTokenManagerImpl.from(application).refreshToken(profile.getLogin());
        }
    }

    private void updatePortalState(@NonNull MailboxProfile profile) {
        // When the phone feature is on for the profile, the portal manager is set inactive.
        if (isProfileFeatureEnabled(profile, MailFeature.phoneFeature, getApplicationContext())) {
            Locator.locate(application, PortalManager.class).setActive(false);
        }
    }

    private boolean isOauthAccount(MailboxProfile profile) {
        AccountManagerWrapper authenticator = Authenticator.getAccountManager(getApplicationContext());
        // The account is addressed by login plus the app's account type; a missing "type" value
        // gives null, which never equals the OAUTH name, so such accounts count as non-OAuth.
        String authType = authenticator.getUserData(new Account(profile.getLogin(), "com.my.mail"), "type");
        return Authenticator.Type.OAUTH.toString().equals(authType);
    }

    /**
     * First stage of loadAddresses: it starts the muted-status lookup and then hands the
     * unfiltered list to onAddressesLoaded, so the listener may render results before the mute
     * flags arrive through onCompleted.
     */
    private void handleAddressViewModelsResult(DataManager.Callback<DataManager.LoadAddressesListener> callback,
                                               Command command) {
        LoadAddressViewModelsCmd cmd = (LoadAddressViewModelsCmd) command;
        final List<AddressViewModel> mAddresses = new ArrayList<>(cmd.getResult());
        loadMutedStatusForAddresses(callback, mAddresses);
        callback.handle(listener -> notifyAddressesLoaded(mAddresses, listener));
    }

    private boolean hasNoLocalNotificationFilter() {
        return !isFeatureEnabled(MailFeature.imapContextFeature);
    }

    private boolean isProfileRemoved(final MailboxProfile current, final MailboxProfile profile) {
        // "Removed" means a profile is set now and the new one is null.
        return (profile == null) && current != null;
    }

    private boolean isProfileChanged(MailboxProfile current, MailboxProfile profile) {
        // True when the first profile appears or the login differs. If current is set, profile
        // must be non-null here; handleProfileChange tests isProfileRemoved first, so null never
        // reaches getLogin.
        return (current == null && profile != null) || (current != null && !current.getLogin().equals(profile.getLogin()));
    }

    private void updateTransportTypeIfNeeded(MailboxProfile profile) {
        // Compares the transport stored in account data with the one the profile carries; on a
        // mismatch switchTransport runs with the stored value as the transport to fall back to.
        MailboxProfile.TransportType transportType = readTransportType(profile);
        if (profile.getTransportType() != transportType) {
            switchTransport(profile, transportType);
        }
    }

    public boolean hasOauthAccountWithAuthorizedLogin() {
        // Stops at the first profile that is OAuth and has cached folders; no profiles gives
        // false.
        for (MailboxProfile profile : getMailboxProfiles()) {
            if (isOauthAccount(profile) && isAccountSynced(profile.getLogin())) {
                return true;
            }
        }
        return false;
    }

    private void restoreTransport(final MailboxProfile profile, final MailboxProfile.TransportType oldTransport) {
        // Reached after a failed switch: image loading is stopped and the profile is applied again
        // with the transport it had before.
        stopImageLoader();
        applyProfile(profile.switchTransport(oldTransport));
    }

    /**
     * The second argument is the transport that restoreTransport re-applies if the cleanup command
     * reports an error. All four mail entity types are cleared from both caches before cleanup, so
     * no data from the previous transport stays visible.
     */
    private void switchTransport(final MailboxProfile profile, final MailboxProfile.TransportType oldTransport) {
        getDoubledObjectCache().clear(MailBoxFolder.class);
        getDoubledObjectCache().clear(MailMessage.class);
        getDoubledObjectCache().clear(MailThread.class);
        getDoubledObjectCache().clear(MailThreadRepresentation.class);
        getMailCache().getFoldersCache().clear();
        getMailCache().getMailMessageCache().clear();
        getMailCache().getThreadsCache().clear();
        getMailCache().getMailThreadRepresentationCache().clear();
        stopImageLoader();

        final SwitchTransportCleanupCommand switchCommand = new SwitchTransportCleanupCommand(getApplicationContext(), profile);
        // The cleanup runs on the transport executor selector, and its completion is observed on
        // the UI scheduler whatever the result; TransportChangeCompleteListener then inspects the
        // result.
        switchCommand.execute(getTransportExecutorSelector())
                .observe(Schedulers.ui(), new CompleteObserver<Object>() {
                    @Override
                    public void onComplete() {
                        new TransportChangeCompleteListener(profile, oldTransport).onCommandCompleted(switchCommand);
                    }
                });
    }

    public static boolean isPrivacyAgreementAccepted(Context context, String login) {
        Account account = new Account(login, "com.my.mail");
        AccountManagerWrapper authenticator = Authenticator.getAccountManager(context);
        // Boolean.parseBoolean gives false for a missing value and for anything other than "true"
        // in any letter case, so an account without the flag counts as not accepted.
        return Boolean.parseBoolean(
                authenticator.getUserData(account, "is_synced_account_acceptance_privacy_agreement"));
    }

    /**
     * Settles a transport switch by the cleanup command's result: on an ERROR status it rolls back
     * and shows an error text, otherwise it applies the new transport and notifies context
     * listeners.
     */
    private class TransportChangeCompleteListener implements  OnCommandCompleted {

        private final MailboxProfile profile;
        private final MailboxProfile.TransportType oldTransport;

        public TransportChangeCompleteListener(MailboxProfile profile, MailboxProfile.TransportType oldTransport) {
            this.profile = profile;
            this.oldTransport = oldTransport;
        }

        @Override
        public void onCommandCompleted(Command command) {
            if (command.getResult() instanceof CommandStatus.ERROR) {
                // Read before restoreTransport, so the message names the transport that failed
                // even after the old one has been applied.
                final MailboxProfile.TransportType failedTransport = profile.getTransportType();
                restoreTransport(profile, oldTransport);
                // The resource string is formatted with the failed transport first and the
                // restored one second.
                String errorMessage = getApplicationContext().getString(com.my.mail.R.string.can_not_change_transport_type, failedTransport, oldTransport);
                AbstractErrorReporter.from(getApplicationContext())
                        .createBuilder()
                        .setText(errorMessage).show();
            } else {
                // On success the transport's own onTransportApplied hook runs before context
                // listeners hear of the change.
                profile.getTransportType().onTransportApplied(getApplicationContext(), profile);
                notifyContextChanged();
            }
        }

    }

    /**
     * Given an operation for an account that is not available, undoes it in the doubled cache and
     * returns the operation, if any, that should still reach the UI cache; null means nothing is
     * forwarded.
     */
    private interface RemoveHelper {
        <T, ID> CacheHandler.CacheOperationInfo<T, ID> apply(CacheHandler.CacheOperationInfo<T, ID> actions, ObjectCache objectCache);
    }

    /**
     * Lets cache operations through to the UI cache only for available accounts; for the others
     * the change is undone in the original cache.
     */
    private final class ContextualCacheHandler extends CacheHandler {

        /**
         * Operations with no entry here are dropped entirely when their account is not available.
         */
        private final Map<CacheOperation, RemoveHelper> removeHelpers = new HashMap<>();

        private ContextualCacheHandler(UpdatableIndexedObjectsCache uiCache) {
            super(uiCache);
            // A blocked PUT is removed from the doubled cache and nothing is forwarded, so the
            // object is neither kept nor shown.
            removeHelpers.put(CacheOperation.PUT, new RemoveHelper() {
                @Override
                public <T, ID> CacheHandler.CacheOperationInfo<T, ID> apply(CacheHandler.CacheOperationInfo<T, ID> toRemove, ObjectCache objectCache) {
                    objectCache.remove(toRemove.getClazz(), toRemove.getObjectHolder().getId());
                    return null;
                }
            });
            // A blocked REMOVE is forwarded unchanged, since removing from the UI cache cannot
            // expose another account's data.
            removeHelpers.put(CacheOperation.REMOVE, new RemoveHelper() {
                @Override
                public <T, ID> CacheHandler.CacheOperationInfo<T, ID> apply(CacheHandler.CacheOperationInfo<T, ID> toRemove, ObjectCache objectCache) {
                    return toRemove;
                }
            });
            // A blocked CHANGE_ID drops the object under its new id from the doubled cache and
            // becomes a REMOVE of the old id for the UI cache, so neither id keeps the object.
            removeHelpers.put(CacheOperation.CHANGE_ID, new RemoveHelper() {
                @Override
                public <T, ID> CacheHandler.CacheOperationInfo<T, ID> apply(CacheHandler.CacheOperationInfo<T, ID> toRemove, ObjectCache objectCache) {
                    objectCache.remove(toRemove.getClazz(), toRemove.getNewId());
                    return new CacheHandler.CacheOperationInfo<>(CacheOperation.REMOVE, new CacheObjectHolder(toRemove.getObjectHolder().getId(), null), toRemove.getClazz());
                }
            });
            // A blocked CLEAR is forwarded unchanged, as it only takes data away.
            removeHelpers.put(CacheOperation.CLEAR, new RemoveHelper() {
                @Override
                public <T, ID> CacheHandler.CacheOperationInfo<T, ID> apply(CacheHandler.CacheOperationInfo<T, ID> toRemove, ObjectCache objectCache) {
                    return toRemove;
                }
            });
            removeHelpers.put(CacheOperation.CLEAR_ALL, new RemoveHelper() {
                @Override
                public <T, ID> CacheHandler.CacheOperationInfo<T, ID> apply(CacheHandler.CacheOperationInfo<T, ID> toRemove, ObjectCache objectCache) {
                    return toRemove;
                }
            });
            // A blocked UPDATE drops the object from the doubled cache and becomes a REMOVE of the
            // same id, so the UI cache no longer holds a version of it that could be out of date.
            removeHelpers.put(CacheOperation.UPDATE, new RemoveHelper() {
                @Override
                public <T, ID> CacheHandler.CacheOperationInfo<T, ID> apply(CacheHandler.CacheOperationInfo<T, ID> toRemove, ObjectCache objectCache) {
                    objectCache.remove(toRemove.getClazz(), toRemove.getObjectHolder().getId());
                    return new CacheHandler.CacheOperationInfo<>(CacheOperation.REMOVE, new CacheObjectHolder(toRemove.getObjectHolder().getId(), null), toRemove.getClazz());
                }
            });
        }

        private boolean isProfileClass(Class clazz) {
            return clazz == MailboxProfile.class;
        }

        private boolean isAlwaysAllowed(@NonNull CacheHandler.CacheOperationInfo action) {
            // These operations pass whatever account they seem to belong to: CLEAR_ALL,
            // INDEX_COPY, anything on MailboxProfile, and notification lock and unlock.
            return action.getOperation() == CacheOperation.CLEAR_ALL || action.getOperation() == CacheOperation.INDEX_COPY
                    || isProfileClass(action.getClazz())
                    || isLockOperation(action);
        }

        private boolean isLockOperation(@NonNull CacheHandler.CacheOperationInfo action) {
            return action.getOperation() == CacheOperation.LOCK_NOTIFICATION || action.getOperation() == CacheOperation.UNLOCK_NOTIFICATION;
        }

        private boolean isAccountAvailable(String login) {
            return BaseMailboxContext.isAccountAvailable(getApplicationContext(), login);
        }

        @Override
        public void handleMessage(Message msg) {
            Map<String, Boolean> statuses = new HashMap<>();
            ArrayList<CacheHandler.CacheOperationInfo> actions = (ArrayList) msg.obj;
            List<CacheHandler.CacheOperationInfo> notCompleteActions = new ArrayList<>();
            for (CacheHandler.CacheOperationInfo action : actions) {

                String account = getAccountOf(action);
                if (!statuses.containsKey(account)) {
                    statuses.put(account, isAccountAvailable(account));
                }

                // The get cannot return null because the account was put into the map just above,
                // so the unboxing is safe from that case.
                if (statuses.get(account) || isAlwaysAllowed(action)) {
                    notCompleteActions.add(action);
                } else {
                    RemoveHelper helper = removeHelpers.get(action.getOperation());
                    CacheHandler.CacheOperationInfo notCompleteAction = null;
                    if (helper != null) {
                        notCompleteAction = helper.apply(action, getDoubledObjectCache());
                    }
                    if (notCompleteAction != null) {
                        notCompleteActions.add(notCompleteAction);
                    }
                    log.w("message to Ui Cache is blocked need remove from original cache: " + (action.getClazz() == null ? msg.what : action.getClazz().getSimpleName()) + ", " + "msg: " + msg.what);
                }
            }
            // The message keeps its what code but now carries only the surviving and rewritten
            // operations, which super.handleMessage applies to the UI cache.
            msg.obj = notCompleteActions;
            super.handleMessage(msg);
        }

        private String getAccountOf(@NonNull CacheHandler.CacheOperationInfo<?, ?> action) {
            // Defaults to the current login, which is null without a profile; a null key works in
            // the HashMap above.
            String mailboxContextAccount = getCurrentLogin();
            CacheObjectHolder<?, ?> cacheObjectHolder = action.getObjectHolder();
            // Only folders and messages carry their own account name; other classes, and folder or
            // message operations whose holder has no item (such as removals by id), are attributed
            // to the current account.
            if (cacheObjectHolder != null) {
                if (action.getClazz() == MailBoxFolder.class) {
                    if (cacheObjectHolder.getItem() != null) {
                        mailboxContextAccount = ((MailBoxFolder) cacheObjectHolder.getItem()).getAccountName();
                    }
                } else if (action.getClazz() == MailMessage.class) {
                    if (cacheObjectHolder.getItem() != null) {
                        mailboxContextAccount = ((MailMessage) cacheObjectHolder.getItem()).getAccountName();
                    }
                }
            }
            return mailboxContextAccount;
        }
    }

    /**
     * Initialization as one command group: load the allowed domain list, clear leftover undo
     * operations, install the doubled cache on the DAOs, load folders when a login is known, and
     * finally run the command passed in.
     */
    private static class InitDataManager extends CommandGroup implements DataManagerInitializationCommand {
        private final Command<?, ?> initCommand;
        private final Context context;
        private final CommonDataManager dataManager;

        public InitDataManager(CommonDataManager dataManager, DoubledObjectCache doubledObjectCache, Command<?, ?> initCommand) {
            this.dataManager = dataManager;
            this.initCommand = initCommand;
            context = dataManager.getApplicationContext();
            // The commands are added in this order, and the caller-supplied command comes last.
            addCommand(new LoadDomainsList(context));
            addCommand(new ClearUndoOperations(context));
            addCommand(new InitDoubleObjectCache(new InitDoubleObjectCache.Params(dataManager, doubledObjectCache)));
            // Folders are loaded only when the constructor has already set a profile; with no
            // accounts this step is skipped.
            if (dataManager.getCurrentLogin() != null) {
                addCommand(new LoadFolders(context, dataManager.getCurrentLogin()));
            }
            addCommand(initCommand);
        }

        @Override
        public boolean isAllAccountsInAccountManager() {
            // Answers from the wrapped command, which must implement
            // DataManagerInitializationCommand or this cast fails.
            return ((DataManagerInitializationCommand) initCommand).isAllAccountsInAccountManager();
        }

        @Override
        @Nullable
        protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector executorSelector) throws JSONException {
            // Every child goes through the group's normal execution; only the domain list's result
            // is picked out, and only when it really is a Set.
            Object commandResult = super.onExecuteCommand(command, executorSelector);
            if (command instanceof LoadDomainsList && commandResult instanceof Set) {
                dataManager.setAllowedDomains((Set<String>) commandResult);
            }
            return (R) commandResult;
        }

        private static class InitDoubleObjectCache extends Command<InitDoubleObjectCache.Params, CommandStatus> {

            public InitDoubleObjectCache(Params params) {
                super(params);
            }

            @Override
            protected CommandStatus onExecute(ExecutorSelector executorSelector) {
                try {
                    setObjectCaches();
                } catch (SQLException e) {
                    return new CommandStatus.ERROR();
                }
                return new CommandStatus.OK();
            }

            @NonNull
            @Override
            protected CommandExecutor selectCodeExecutor(ExecutorSelector delegate) {
                // Runs on the executor named "DATABASE", because getDao opens the database helper.
                return delegate.getExecutor("DATABASE");
            }

            void setObjectCaches() throws SQLException {
                // All ten DAOs share the one DoubledObjectCache from the constructor, so objects
                // of these types read through the ORM are held in that cache.
                CommonDataManager dataManager = getParams().getDataManager();
                dataManager.getDao(MailBoxFolder.class).setObjectCache(getParams().getCache());
                dataManager.getDao(MailMessage.class).setObjectCache(getParams().getCache());
                dataManager.getDao(MailboxProfile.class).setObjectCache(getParams().getCache());
                dataManager.getDao(Filter.class).setObjectCache(getParams().getCache());
                dataManager.getDao(MailThreadRepresentation.class).setObjectCache(getParams().getCache());
                dataManager.getDao(MailThread.class).setObjectCache(getParams().getCache());
                dataManager.getDao(MetaThread.class).setObjectCache(getParams().getCache());
                dataManager.getDao(OrderItemImpl.class).setObjectCache(getParams().getCache());
                dataManager.getDao(MessageLabel.class).setObjectCache(getParams().getCache());
                dataManager.getDao(ThreadLabel.class).setObjectCache(getParams().getCache());
            }

            public static class Params {
                private final CommonDataManager dataManager;
                private final DoubledObjectCache cache;

                public Params(CommonDataManager dataManager, DoubledObjectCache cache) {
                    this.dataManager = dataManager;
                    this.cache = cache;
                }

                public DoubledObjectCache getCache() {
                    return cache;
                }

                public CommonDataManager getDataManager() {
                    return dataManager;
                }
            }
        }
    }

    /**
     * The same instance as getInstance.
     */
    public static CommonDataManager from(Context context) {
        return getInstance(context);
    }

    public static CommonDataManager getInstance(Context context) {
        // Resolved through Locator, so every caller gets the instance the Locator holds rather
        // than a new one.
        return Locator.from(context).locate(CommonDataManager.class);
    }

    private Collection<String> getAllLogins() {
        List<MailboxProfile> profiles = getMailboxProfiles();
        // Logins come out in the order getMailboxProfiles returns the profiles.
        return  CollectionUtils.collect(profiles, new Transformer<MailboxProfile, String>() {
            @Override
            public String transform(MailboxProfile profile) {
                return profile.getLogin();
            }
        });
    }

    private MailboxProfile.TransportType readTransportType(MailboxProfile profile) {
        // The transport name is stored per account under "transport_type".
        String transportType = Authenticator.getAccountManager(getApplicationContext())
                .getUserData(new Account(profile.getLogin(),
                        "com.my.mail"), "transport_type");
        return parseTransportType(transportType);
    }

    private MailboxProfile.TransportType parseTransportType(String transportName) {
        // Null or empty gives the default transport; any other value goes through Enum.valueOf,
        // which throws IllegalArgumentException for a name the enum does not have.
        return TextUtils.isEmpty(transportName) ? MailboxProfile.DEFAULT_TRANSPORT_TYPE
                : MailboxProfile.TransportType.valueOf(transportName);
    }

    @Nullable
    private String getCurrentLogin() {
        return mailboxContext.getProfile() != null ? mailboxContext.getProfile().getLogin() : null;
    }

    private void trimCache() {
        // Needs a profile, because it reads the login straight from the live context;
        // refreshFolderData checks for one before calling.
        executeCommandWithoutCallback(new TrimCacheCommand(getApplicationContext(),
                mailCache,
                getBaseMailboxContext().getProfile().getLogin()));
    }

    private BaseSettingsActivity.DevPrefChildAccount getDevPrefChildAccount(@NonNull String currentLogin, @NonNull Context context) {
        return BaseSettingsActivity.getDevPrefChildAccount(context, currentLogin);
    }

    private void setCurrentAccount(String login) {
        CurrentAccountUtils.setCurrentAccount(application, login);
    }

    @Nullable
    public static String getCurrentAccountLogin(Context context) {
        return CurrentAccountUtils.getCurrentAccount(context);
    }

    /**
     * Runs on the UI scheduler. The flag is set before ensureValidFolder and the queued callbacks
     * run, so a callback that calls postToHandler again runs at once instead of being queued into
     * the list being walked.
     */
    private void onInitCompleted(Command<Void, Object> initCommand) {
        allAccountsInAccountManager = ((DataManagerInitializationCommand) initCommand).isAllAccountsInAccountManager();
        log.d("mAllAccountsInAccountManager=" + allAccountsInAccountManager);
        initialized = true;
        ensureValidFolder();
        runPendingCallbacks();
        // Any change to an account's unread_count, delivered through the main-thread handler,
        // recomputes the total across all accounts and pushes it to the widget; the call right
        // after seeds the widget with the current total.
        Authenticator.getAccountManager(getApplicationContext()).addUserDataListener("unread_count", new AccountManagerListener(uiHandler) {
            @Override
            public void onUserDataChanged(Account account, String key, String value) {
                AppWidgetHelper.updateUnreadCount(getApplicationContext(), getTotalUnreadCount());
            }
        });
        AppWidgetHelper.updateUnreadCount(getApplicationContext(), getTotalUnreadCount());
        applyConfiguration(ConfigurationRepository.getRepository(application).getConfiguration());
        NotificationChannelsCompat.from(application).initUserChannels(getAllLogins());
        InitializedDataManager.get(application).notifyInitListeners();
        // Periodic sync is scheduled only once initialization has succeeded.
        DefaultSyncCommandBuilder.from(application).schedulePeriodicSync();
        // Per-profile work such as the entrance count, clicker token, portal state and analytics
        // runs for the current profile, which may be null.
        onProfileChanged(getMailboxContext().getProfile());
    }

    private void applyConfiguration(Configuration newConfiguration) {
        // The user-data refresh runs on the located request arbiter without a callback.
        if (newConfiguration.isRefreshUserDataRequired()) {
            new RefreshUserDataCmd(getApplicationContext(), getMailboxContext())
                    .execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
        }
        String login = getCurrentProfileLogin();
        // The clicker token is refreshed only for a non-empty current login with the clicker
        // feature on.
        if (!TextUtils.isEmpty(login) && isFeatureEnabled(MailFeature.clickerFeature, getApplicationContext())) {
            ClickerTokenManagerImpl.from(application).refreshToken(login);
        }
    }

    private void logAccountAnalytics(MailboxProfile profile) {
        // The domain evaluator gets the set from getProfileLogins, which is null before init has
        // loaded the domain list.
        UsedDomainsEvaluator usedDomainsEvaluator = new UsedDomainsEvaluator(getProfileLogins());
        DenyPersonalDataProcessingEvaluator denyProcessingEvaluator = new DenyPersonalDataProcessingEvaluator();
        IsMetaThreadsEnabledEvaluator metaThreadsEvaluator = new IsMetaThreadsEnabledEvaluator(getApplicationContext());
        String usedDomains = usedDomainsEvaluator.evaluate(profile);
        String denyProcessing = denyProcessingEvaluator.evaluate(profile);
        String metaThreads = metaThreadsEvaluator.evaluate(profile);
        // Nothing is logged if any of the three evaluators asked to abort; the theme falls back to
        // "default" when the login or the theme manager is missing.
        if (!usedDomainsEvaluator.abort() && !denyProcessingEvaluator.abort() && !metaThreadsEvaluator.abort()) {
            DesignManager designManager = Locator.from(getApplicationContext()).locate(DesignManager.class);
            String login = profile.getLogin();
            ThemeManager themeManager = designManager.getThemeManager();
            String theme = login != null && themeManager != null ? themeManager.getThemeName(login) : "default";
            MailAppDependencies.analytics(getApplicationContext()).logAccount(usedDomains, denyProcessing, metaThreads, theme);
        }
    }

    private void onBackgroundSync() {
        MailboxContext context = getMailboxContext();
        // Runs only when the context has pending folder logins; they are cleared before the sync
        // command is built, so a second background event does not start another sync for them.
        if (context.hasFolderLogins()) {
            context.clearFolderLogins();
            Command command = context.getTransport().createSyncFoldersCommand(getApplicationContext(), context);
            // The folder sync is wrapped with authorization for the context's login and folder
            // before it runs.
            executeCommandWithoutCallback(AuthorizedCommandImpl.wrap(getApplicationContext(), MailboxContextUtil.getLogin(context),
                    MailboxContextUtil.getFolderId(context), command));
        }
    }

    public boolean isNotSystemFolder(final long selectedFolderId) {
        // Spam and trash count as system folders here; any other id, including unknown ones, does
        // not.
        return !FolderMatcher.isSpam(selectedFolderId) && !FolderMatcher.isTrash(selectedFolderId);
    }

    @Override
    public void registerContentObserver(ContentObserver observer) {
        observableContent.observe(observer);
    }

    @Override
    public CommandFutureResult<?> updateMessagesFlags(@NonNull String login,
                                                      @NonNull List<Long> messageIds,
                                                      @NonNull List<String> read,
                                                      @NonNull List<String> unread) {
        // Builds a command from the login, ids and read and unread lists and returns its future
        // together with the command.
        Command<?, ?> command = new GetMailsAndThreadRepresentaionsByIds(getApplicationContext(),
                new GetMailsAndThreadRepresentaionsByIds.Params(login, messageIds, read, unread));
        return executeCommand(command);
    }

    @Override
    public boolean isAccountNotified(String login) {
        // Subtracts this account's stored count from the total across all accounts. Example: total
        // 7 and this account 4 gives 3, so true; total 7 and this account 7 gives false. A
        // non-numeric stored count throws NumberFormatException.
        return getTotalUnreadCount() - getSyncCounter(login) > 0;
    }

    public PushFilterEditor createPushFilterEditor() {
        return new PushFilterEditor(getApplicationContext(), this);
    }

    public boolean canShowAds(final Long testingFolderId) {
        // A null argument means the current folder. Ads also need the configuration to allow them,
        // a folder that is neither spam nor trash, and a folder that is not the archive.
        Long folderId = testingFolderId != null ? testingFolderId : getCurrentFolderId();
        boolean isNotSystemFolder = isNotSystemFolder(folderId);
        return isAdsEnabled() && isNotSystemFolder && isArchiveFolderAccessible(folderId);
    }

    @Override
    public boolean isAccountBlocked(String from) {
        return !MailboxProfile.isUnauthorized(from, Authenticator.getAccountManager(getApplicationContext()));
    }

    @Override
    public boolean isSmartReplyEnabled(String account) {
        return isFeatureEnabledFor(account, MailFeature.parentChildFeature, getApplicationContext());
    }

    public int getInboxIndex() {
        // Needs a current profile. A folder that is not cached gives Integer.MAX_VALUE, which
        // sorts after every real index.
        String currentLogin = getMailboxContext().getProfile().getLogin();
        long folderId = FolderGrantsManager.resolveFolderId(getCurrentFolderId(), 950L);
        MailBoxFolder folder = getMailCache().getFoldersCache().getByOwnId(folderId, currentLogin);
        return folder != null ? folder.getIndex() : Integer.MAX_VALUE;
    }

    public void showConsentDialogIfNeeded(String tabName, FragmentManager fragmentManager) {
        Application appContext = getApplicationContext();
        Configuration.AdConfig.ConsentManager consentManager = ConfigurationRepository.getRepository(appContext).getConfiguration().getAdConfig().getConsentManager();
        // The date used is getLastSyncDate; while it is null the dialog is never shown.
        Date privacyPolicyAcceptanceDate = CommonDataManager.getInstance(getApplicationContext()).getLastSyncDate();
        boolean isFirstSyncPassed = NetworkUtils.hasInternet(appContext);
        // Configuration may allow the dialog without network; otherwise a connection is required.
        if (consentManager.isShowWithoutNetwork()) {
            isFirstSyncPassed = true;
        }
        boolean neededCmpDialogShow = consentManager.getShowStrategy() == Configuration.AdConfig.ConsentManagerShowStrategy.need_to_show;
        // Shown only for the need_to_show strategy and while no fragment tagged
        // privacy_agreement_changed is present, so the two dialogs do not stack; the consent tool
        // then has the final say through needsAcceptance.
        if (neededCmpDialogShow && privacyPolicyAcceptanceDate != null && isFirstSyncPassed && fragmentManager.findFragmentByTag("privacy_agreement_changed") == null) {
            if (ConsentManagerDependencies.getConsentTool(appContext).needsAcceptance(appContext)) {
                ConsentManagerDependencies.getConsentTool(appContext).openCmpConsentToolView(appContext);
                MailAppDependencies.analytics(appContext).sendConsentDialogShown(tabName);
                ConsentManagerDependencies.markCmpDialogShown(appContext);
            }
        }
    }

    @Override
    public void registerObserver(ResourceObserver observer) {
        // An IllegalStateException from the superclass, such as from a duplicate registration, is
        // printed and swallowed, so callers never see it.
        try {
            super.registerObserver(observer);
        } catch (IllegalStateException ignored) {
            ignored.printStackTrace();
        }
    }

    public int countUnreadInFolders(List<MailBoxFolder> folders) {
        // Sums unread counts, skipping trash, spam, all-mail and archive folders and any folder
        // whose collector id is not 0. Example: inbox 3, spam 5 and a collector folder 2 give 3;
        // an empty list gives 0.
        if (folders.isEmpty()) {
            return 0;
        }
        int count = 0;
        for (MailBoxFolder folder : folders) {
            if (!ContextualMailBoxFolder.isTrash(folder)
                    && !ContextualMailBoxFolder.isSpam(folder)
                    && !ContextualMailBoxFolder.isAllMail(folder)
                    && !ContextualMailBoxFolder.isArchiveFolder(folder)
                    && folder.getCollectorId() == 0) {
                count += folder.getUnreadMessagesCount();
            }
        }
        return count;
    }

    ObservableFuture<Object> initDataManager() {
        // Runs on the located arbiter and observes with a SuccessObserver on the UI scheduler, so
        // onInitCompleted and everything it starts run on the main thread.
        RequestArbiter requestArbiter = Locator.locate(getApplicationContext(), RequestArbiter.class);
        final Command initCommand = createInitCommand();
        return initCommand.execute(requestArbiter)
                .observe(Schedulers.ui(), new SuccessObserver<Object>() {
                    @Override
                    public void onDone(Object result) {
                        onInitCompleted(initCommand);
                    }
                });
    }

    @Override
    public ObservableFuture<CommandStatus<?>> getLastCommandStatus() {
        return new PushTokenCheckCommand(getApplicationContext()).execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
    }

    protected ExecutorSelector getTransportExecutorSelector() {
        return transportChangeExecutorSelector;
    }

    @NonNull
    @Override
    public ParentalMode getParentalMode(@Nullable String currentLogin) {
        // An empty or null login is always OFF, before any lookup.
        if (TextUtils.isEmpty(currentLogin)) {
            return ParentalMode.OFF;
        }

        // A developer setting other than DEFAULT overrides the stored value.
        BaseSettingsActivity.DevPrefChildAccount devAccount = getDevPrefChildAccount(currentLogin, application);
        if (devAccount != BaseSettingsActivity.DevPrefChildAccount.DEFAULT) {
            return BaseSettingsActivity.DevPrefChildAccount.toParentalMode(devAccount);
        }

        AccountManagerWrapper authenticator = Authenticator.getAccountManager(getApplicationContext());
        String parentalMode = authenticator
                .getUserData(new Account(currentLogin, "com.my.mail"), "account_key_parental_mode");

        // The stored string for the account is turned into a mode by ParentalModeStorageMapper.
        return ParentalModeStorageMapper.fromString(parentalMode);
    }

    @Override
    public void unregisterContentObserver(ContentObserver observer) {
        observableContent.release(observer);
    }

    protected <P, T> ObservableFuture<T> executeCommandWithoutCallback(Command<P, T> command) {
        // Same path as executeCommandWithCallback with no callback, so the returned future is the
        // only way to learn the outcome.
        return executeCommandWithCallback(command, null);
    }

    @Override
    public CalculateCounterUseCase getCounterUseCase(AccessCallBackHolder callBackHolder) {
        return new CalculateCounterUseCase(this, observableContent, createUseCaseAccessor(callBackHolder));
    }

    public boolean hasSmsAccount(Context context) {
        // Scans every app account and answers true at the first whose "type" is SMS; no accounts
        // give false.
        AccountManagerWrapper wrapper = Authenticator.getAccountManager(context.getApplicationContext());
        Account[] accounts = wrapper.getAppAccounts();
        for (Account account : accounts) {
            String type = wrapper.getUserData(account, "type");
            if (Authenticator.Type.SMS.toString().equals(type)) {
                return true;
            }
        }
        return false;
    }

    public <P, T> ObservableFuture<T> executeCommandWithCallback(final Command<P, T> command, final OnCommandCompleted onCommandCompleted) {
        // Runs on the arbiter field and calls back on the UI scheduler with the command itself, so
        // the callback reads getResult from it; a null callback is allowed.
        return command.execute(requestArbiter)
                .observe(Schedulers.ui(), new CompleteObserver<T>() {
                    @Override
                    public void onComplete() {
                        if (onCommandCompleted != null) {
                            onCommandCompleted.onCommandCompleted(command);
                        }
                    }
                });
    }

    @Override
    public MailEntityRepositoryFactory getMailEntityRepositoryFactory() {
        return mailEntityRepositoryFactory;
    }

    @Override
    public void addContextListener(ContextChangedListener listener) {
        contextChangedListeners.add(listener);
    }

    public void executeCommandGroup(final SimultaneousCommandGroup commandGroup, final OnCommandCompleted onCommandCompleted, final SingleCommandCallback commandExecuteListener) {
        Scheduler scheduler = Schedulers.ui();
        // The per-command callback is set on the same UI scheduler before execution starts, so
        // each child's result is reported on the main thread, followed by one callback for the
        // whole group.
        commandGroup.setCommandCallback(scheduler, commandExecuteListener);
        commandGroup.execute(Locator.locate(getApplicationContext(), RequestArbiter.class))
                .observe(scheduler, new CompleteObserver() {
                    @Override
                    public void onComplete() {
                        if (onCommandCompleted != null) {
                            onCommandCompleted.onCommandCompleted(commandGroup);
                        }
                    }
                });
    }

    @Override
    public void loadUserSettings(@Nullable final Callback<OnCompleteListener> callback) {
        // All WebView cookies are removed first; the callback's listener hears onCompleted only
        // after the cookie manager reports back, and a null callback is skipped.
        CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                if (callback != null) {
                    callback.handle(new Call<OnCompleteListener>() {
                        @Override
                        public void call(OnCompleteListener callee) {
                            callee.onCompleted();
                        }
                    });
                }
            }
        });
    }

    public boolean areAllAccountsInAccountManager() {
        return allAccountsInAccountManager;
    }

    @Override
    public void refreshSession() throws AuthAccess.AuthAccessException {
        // Throws AuthAccessException when the current context is not authorised.
        mailboxAccessChecker.checkAuth();
    }

    @Override
    public ObservableFuture<CommandStatus<?>> processPaymentPush(UpdatePaymentMetaPushMessage message) {
        return new UpdatePaymentMetaWorker.UpdateMetaWrapCommand(getApplicationContext(), message).execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
    }

    public boolean isFolderCached(long folderId) {
        // Virtual folders always count as cached; other ids must be in the folders cache for the
        // current account.
        return VirtualFoldersContainer.isVirtualFolder(folderId) || mailCache.getFoldersCache().getByOwnIdForCurrentAccount(folderId) != null;
    }

    @Override
    public ObservableFuture<?> syncFolders(Set<PushFolderSyncWorker.SyncEntry> entrySet) {
        return new PushFolderSyncWorker.PushSyncCommand(getApplicationContext(), entrySet).execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
    }

    @Override
    public LoadItemsUseCase<String> createLoadItemsUseCase(UseCaseAccessor accessor, String parentId, boolean isPulseEnabledOnListEmpty) {
        return new LoadItemsUseCase<>(accessor, observableContent, 60,
                parentId,
                false, mailEntityRepositoryFactory.getThreadItemsRepository(), false, isPulseEnabledOnListEmpty, getImapActivationStateProvider());
    }

    @Override
    public void registerProfileObserver(MailboxProfileResourceObserver observer) {
        registerObserver(observer);
    }

    public boolean isThreadPreferenceEnabled() {
        return ThreadPreferenceActivity.isAnyThreadOptionEnabled(getApplicationContext(), getMailboxContext().getProfile());
    }

    @NonNull
    @Override
    public String getCurrentAccountName() {
        MailboxProfile mailboxProfile = getMailboxContext().getProfile();
        return mailboxProfile != null ? mailboxProfile.getTheme() : "";
    }

    public boolean isInitializedSuccessfully() {
        try {
            // True when getOrThrow on the init future returns; an ExecutionException or
            // interruption is logged and gives false.
            initFuture.getOrThrow();
            return true;
        } catch (InterruptedException | ExecutionException e) {
            log.e("Unable to initialize", e);
        }

        return false;
    }

    @Override
    public boolean isBackgroundSyncEnabled()  {
        return getMailboxContext().matchesFeature(MailFeature.parentChildFeature, getApplicationContext());
    }

    @Override
    public NetworkManager getNetworkManager() {
        return networkManager;
    }

    @Override
    public void updateProfile(MailboxProfile profile) {
        // Same path as handleProfileChange for an account that is not new, so no session update
        // command runs.
        handleProfileChange(profile, false);
    }

    protected void stopImageLoader() {
        log.d("Stopping image loader");
        Locator.from(getApplicationContext()).locate(ImageLoaderRepository.class).stopLoading();
    }

    @Override
    public void adaptAttachments(ContentResolver loader, List<String> approved, final AdaptAttachmentsCallback callback) {
        executeCommandWithCallback(new AdaptAttachmentsCommand(loader, approved), new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                // The result is copied into a new list before the callback sees it; the callback
                // runs on the UI scheduler.
                AdaptAttachmentsCommand cmd = (AdaptAttachmentsCommand) command;
                final List adapted = new ArrayList<>((Collection) cmd.getResult());
                callback.onAttachmentsAdapted(adapted);
            }
        });
    }

    /**
     * The same as findProfileByLogin.
     */
    public MailboxProfile getMailboxProfile(@NotNull String login) {
        return findProfileByLogin(login);
    }

    /**
     * The same as findProfileByLogin.
     */
    public MailboxProfile findMailboxProfile(@NotNull String login) {
        return findProfileByLogin(login);
    }

    /**
     * The same as getCurrentProfileLogin.
     */
    @Nullable
    public String getActiveLogin() {
        return getCurrentProfileLogin();
    }

    /**
     * The same as setFolderId.
     */
    public void setCurrentFolder(long folderId) {
        setFolderId(folderId);
    }

    /**
     * The same as setFolderId.
     */
    public void setCurrentFolderId(long folderId) {
        setFolderId(folderId);
    }

    @Override
    public MailboxProfile findProfileByLogin(@NotNull String login) {
        // Looks in the account cache first, then in the doubled cache keyed by login.
        MailboxProfile mailboxProfile = mailCache.getAccountCache().get(login);
        if (mailboxProfile == null) {
            mailboxProfile = doubledObjectCache.get(MailboxProfile.class, login);
        }
        // When both miss, a load of all accounts into the cache starts and null is returned now; a
        // later call may find the profile.
        if (mailboxProfile == null) {
            executeCommandWithoutCallback(new LoadAccountsInMailCacheCmd(application));
        }
        return mailboxProfile;
    }

    @Override
    public void updateNotifications(String senderEmail, boolean isMuted, final Callback<OnCompleteListener> callback) {
        // Marks the mute plate as done before the database change.
        new PlateStatePreference(getApplicationContext(), "mute_notification_plate_id").markExecuted();
        executeCommandWithCallback(new ChangeLocalNotificationFilterDbCmd(application,
                    new ChangeLocalNotificationFilterDbCmd.Params(getCurrentProfileLogin(), senderEmail, isMuted)),
                    new OnCommandCompleted() {
                @Override
                public void onCommandCompleted(Command command) {
                    // The callback fires once the command completes, whatever its result, and must
                    // not be null.
                    callback.handle(new Call<OnCompleteListener>() {
                        @Override
                        public void call(OnCompleteListener callee) {
                            callee.onCompleted();
                        }
                    });
                }
            });
    }

    public boolean isSmsAccount(MailboxProfile profile) {
        AccountManagerWrapper authenticator = Authenticator.getAccountManager(getApplicationContext());
        // Same lookup as isOauthAccount, compared against the SMS type; a missing "type" gives
        // false.
        String authType = authenticator.getUserData(new Account(profile.getLogin(), "com.my.mail"), "type");
        return Authenticator.Type.SMS.toString().equals(authType);
    }

    /**
     * Archiving is offered where the folder (the current one when null) is not the archive
     * itself.
     */
    public boolean isArchiveSupported(@Nullable Long folderId) {
        return isArchiveFolderAccessible(folderId != null ? folderId : getCurrentFolderId());
    }

    /**
     * A child account under parental control leaves spam decisions to its parent.
     */
    public boolean isSpamActionsDisabled() {
        return isFeatureEnabled(MailFeature.parentChildFeature, getApplicationContext());
    }

    @Override
    public FolderRules getFolderRules() {
        // For a parental-control child, only folders MailBoxFolder.isChildAllowedFolder accepts
        // pass; otherwise every folder passes.
        if (isFeatureEnabled(MailFeature.parentChildFeature, getApplicationContext())) {
            return MailBoxFolder::isChildAllowedFolder;
        }
        return folderId -> true;
    }

    public boolean isArchiveFolderAccessible(long folderId) {
        // Shared folders are judged by their grant, not by the folder cache.
        if (FolderGrantsManager.isSharedFolder(folderId)) {
            return !FolderGrantsManager.isSharedArchive(folderId);
        }
        MailBoxFolder folder = getMailCache().getFoldersCache().getByOwnIdForCurrentAccount(folderId);
        log.i("Is not archive: " + (folder == null || !folder.isArchive()));
        // A folder missing from the cache counts as accessible; only a cached folder flagged as
        // the archive gives false.
        return folder == null || !folder.isArchive();
    }

    @Override
    public LoadItemsUseCase<Long> loadFolderItemsUseCase(UseCaseAccessor accessor, Long folderId, boolean isThreadEnabled, boolean isPulseEnabledOnListEmpty, boolean isIntentMessageOpen) {
        // An IMAP context lists plain messages with threading forced off; otherwise the mail-items
        // repository honours isThreadEnabled.
        if (isFeatureEnabled(MailFeature.imapContextFeature)) {
            return new LoadItemsUseCase<>(accessor, observableContent, 60,
                    folderId,
                    false, mailEntityRepositoryFactory.getMessagesRepository(), false,
                    isIntentMessageOpen, getImapActivationStateProvider());
        }
        return new LoadItemsUseCase<>(accessor, observableContent, 60,
                folderId,
                isThreadEnabled, mailEntityRepositoryFactory.getMailItemsRepository(), isPulseEnabledOnListEmpty,
                isIntentMessageOpen, getImapActivationStateProvider());
    }

    @Override
    public void addSuccessObserver(SuccessObserver<Object> observer) {
        // Observers attach to the one init future, on the UI scheduler.
        initFuture.observe(Schedulers.ui(), observer);
    }

    public void clearAllCaches() {
        // Wider than clearCaches: it also empties the doubled cache and cancels any prefetch in
        // progress.
        mailCache.clearAll();
        doubledObjectCache.clearAll();
        prefetcherStateListener.cancelPrefetch();
    }

    @Override
    public ObservableFuture<CommandStatus<?>> sendOrderPush(OrderPush orderPush) {
        return new UpdateOrderStatusWorker.UpdateOrderStatusCmd(getApplicationContext(), orderPush).execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
    }

    protected void updateShortcuts() {
        Locator.from(getApplicationContext()).locate(ShortcutUpdater.class).updateShortcuts();
    }

    @Override
    public ObservableFuture<CommandStatus<?>> getBackgroundStatus() {
        return new PollLocalPushesCommand(getApplicationContext()).execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
    }

    @Override
    public ObservableFuture<CommandStatus<?>> getDownloadStatus() {
        return new StorageAnalyticsCommandV3(getApplicationContext()).execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
    }

    /**
     * Drops what the in-memory mail cache holds.
     */
    @Override
    public void clearCaches() {
        mailCache.clearAll();
    }

    @NotNull
    protected Command<Void, Object> createInitCommand() {
        // RefreshAccounts gets the sorted profiles that loadProfilesFromAccounts has already put
        // into the account cache.
        return new InitDataManager(this, doubledObjectCache, new RefreshAccounts(application, mailCache.getAccountCache().getSortedProfiles()));
    }

    @Override
    public ObservableFuture<CommandStatus<?>> checkPackages(List<Configuration.PackageCheckerItem> packageNames) {
        return new CheckInstalledPackagesCommand(getApplicationContext(), packageNames).execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
    }

    @Override
    public LoadItemsUseCase<MailboxSearch> loadMailboxSearch(UseCaseAccessor accessor, MailboxSearch search, boolean allowLocalResults, boolean isPulseEnabledOnListEmpty) {
        // Allowing local results switches to SearchMessagesUseCase; otherwise a plain items use
        // case runs over the same search repository.
        if (allowLocalResults) {
            return new SearchMessagesUseCase(accessor, observableContent, 100,
                    search,
                    false, mailEntityRepositoryFactory.getSearchRepository(), isPulseEnabledOnListEmpty, getImapActivationStateProvider());
        }
        return new LoadItemsUseCase<>(accessor, observableContent, 60, search, false,
                mailEntityRepositoryFactory.getSearchRepository(), false, isPulseEnabledOnListEmpty, getImapActivationStateProvider());
    }

    @Override
    public ObservableFuture<CommandStatus<?>> getSearchStatus() {
        return new ShrinkCommand(getApplicationContext()).execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
    }

    @Override
    public <P> boolean isFeatureEnabled(MailFeature<P> feature, P... param) {
        MailboxContext mailboxContext = getMailboxContext();
        // Without a profile or with an empty login, an empty-login assertion is reported and the
        // feature counts as off.
        if (mailboxContext.getProfile() == null || TextUtils.isEmpty(mailboxContext.getProfile().getLogin())) {
            reportEmptyLogin("");
            return false;
        }
        return isContextFeatureEnabled(mailboxContext, feature, param);
    }

    private void reportEmptyLogin(String login) {
        // Reported through the asserter together with a log description; the caller still decides
        // what to return.
        Assertions.createAsserter(getApplicationContext()).fail("EmptyLogin login that we get is (" + login + ")", Descriptions.log(getApplicationContext()));
    }

    @Override
    public void requirePermissions(Permission... permittions) throws PermissionAccess.PermissionException {
        getMailboxAccessChecker().checkPermissions(permittions);
    }

    @Override
    public void deleteMessages(AccessCallBackHolder callbackHolder, long... messageIds) throws FolderAccess.FolderAccessException {
        // Only checks access: each id's folder goes to the checker, and the first folder it
        // rejects ends the loop with FolderAccessException.
        for(long id : messageIds) {
            MailBoxFolder destinationFolder = getFolder(callbackHolder, id);
            getMailboxAccessChecker().checkFolders(destinationFolder);
        }
    }

    @Override
    public int getUnreadCount(AccessCallBackHolder callbackHolder, long selectedFolderId) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // A virtual selected folder gives 0 at once. Otherwise every folder except the selected
        // one and the trash, spam, all-mail and archive kinds is summed. Example: inbox 4
        // selected, sent 1 and a custom folder 2 give 3.
        if (VirtualFoldersContainer.isVirtualFolder(selectedFolderId)) {
            return 0;
        }
        List<MailBoxFolder> folders = getFolders(callbackHolder);
        if (folders.isEmpty()) {
            return 0;
        }
        int count = 0;
        for (MailBoxFolder folder : folders) {
            if (folder.getId() == selectedFolderId || ContextualMailBoxFolder.isTrash(folder)
                    || ContextualMailBoxFolder.isSpam(folder)
                    || ContextualMailBoxFolder.isAllMail(folder)
                    || ContextualMailBoxFolder.isArchiveFolder(folder)) {
                continue;
            }
            count += folder.getUnreadMessagesCount();
        }
        return count;
    }

    public void onProfileChanged(MailboxProfile mailboxProfile) {
        // The unread logger starts even when the profile is null; the per-login updates run only
        // for a real profile.
        new UnreadMessagesLogger(this, 0, mailboxProfile).start();
        if (mailboxProfile != null) {
            UserEntranceCounter.create(getApplicationContext()).incrementEntranceCount(mailboxProfile.getLogin());
            updateClickerToken(mailboxProfile);
            updatePortalState(mailboxProfile);
        }
        logAccountAnalytics(mailboxProfile);
    }

    @Override
    @Nullable
    public String getCurrentProfileLogin() {
        MailboxProfile profile = getMailboxContext().getProfile();
        return profile != null ? profile.getLogin() : null;
    }

    @Override
    public ObservableFuture<CommandStatus<?>> getPendingSync() {
        return new SendAllPongRequestWorker.SendPongRequestCommand(getApplicationContext()).execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
    }

    @Override
    public List<MailboxProfile> getMailboxProfiles() {
        // Falls back to the doubled cache when the account cache is empty, and when both are empty
        // it starts loading accounts and returns the empty list for now.
        List<MailboxProfile> cachedProfiles = mailCache.getAccountCache().getSortedProfiles();
        if (cachedProfiles.size() == 0) {
            cachedProfiles.addAll(doubledObjectCache.getAllObjects(MailboxProfile.class));
        }
        if (cachedProfiles.size() == 0) {
            executeCommandWithoutCallback(new LoadAccountsInMailCacheCmd(application));
        }
        return cachedProfiles;
    }

    @Override
    public LoadRepresentationUseCase loadRepresentation(UseCaseAccessor accessor, long folderId, String sortKey) {
        return new LoadRepresentationUseCase(this, observableContent, accessor, folderId, sortKey);
    }

    @Override
    public ObservableFuture<CommandStatus<?>> runIntentCommand(Intent intent) {
        return new StartServiceWorker.StartServiceCommand(getApplicationContext(), intent).execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
    }

    @Override
    public <P> boolean isFeatureEnabledFor(String login, MailFeature<P> feature, P... args) {
        if (TextUtils.isEmpty(login)) {
            reportEmptyLogin(login);
            return false;
        }
        // The profile is built from account manager data rather than taken from the cache, so the
        // check also works for accounts not yet cached.
        BaseMailboxContext context = new BaseMailboxContext(createProfileForLogin(login));
        return isContextFeatureEnabled(context, feature, args);
    }

    @Override
    public void unregisterProfileObserver(MailboxProfileResourceObserver observer) {
        unregisterObserver(observer);
    }

    @Override
    public void cancelAccountRequests(String key) {
        mailboxContext.setTheme(key);
    }

    @Override
    public ObservableFuture<CommandStatus<?>> getAccountCommandStatus(String url) {
        // The same URL feeds both the pong parameters and the host provider.
        SendPongCmd.PongCommandParams parameters = new SendPongCmd.PongCommandParams(new PongUrl(url));
        PingPongHostProvider pingPongHostProvider = new PingPongHostProvider(getApplicationContext(), Uri.parse(url));
        return new SendPongCmd(getApplicationContext(), parameters, pingPongHostProvider).execute(Locator.locate(getApplicationContext(), RequestArbiter.class));

    }

    public boolean isAdsEnabled() {
        // Read from the current configuration on each call, so a configuration update takes effect
        // without a restart.
        return ConfigurationRepository.getRepository(application).getConfiguration().isAdsAllowed();
    }

    @Override
    public ObservableFuture<CommandStatus<?>> getSyncStatus() {
        return new SendRadarLogsWorker.UploadRadarEventsJobCmd(getApplicationContext()).execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
    }

    @Override
    public void removeContextListener(ContextChangedListener listener) {
        contextChangedListeners.remove(listener);
    }

    @Override
    public Set<String> getProfileLogins() {
        // Returns the domain set loaded during init, null before that.
        return allowedDomains;
    }

    @Override
    public void loadAddresses(String term, final Callback<LoadAddressesListener> callback) {
        // The search runs for the current profile's login; results come back in two steps through
        // handleAddressViewModelsResult.
        executeCommandWithCallback(new LoadAddressViewModelsCmd(application,
                        new LoadAddressViewModelsCmd.Params(getCurrentProfileLogin(), term)),
                command -> handleAddressViewModelsResult(callback, command));
    }

    PrefetcherStateListener createStateListener() {
        return new PrefetcherStateListener(this);
    }

    @NotNull
    @Override
    public MailboxContext getContextForAccount(@NonNull String login) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // Builds a new context for the login and a checker bound to it, so checking another
        // account leaves the current context unchanged; it throws if the manager is not ready or
        // the account is not authorised.
        BaseMailboxContext context = new BaseMailboxContext(findProfileByLogin(login));
        MailboxAccessChecker checker = new MailboxAccessChecker(getApplicationContext(), context, this);
        checker.checkDataManager().checkAuth();
        return context;
    }

    protected void applyProfile(MailboxProfile mailboxProfile) {
        // Prefetch for the previous profile is cancelled before the context changes, so it does
        // not run against the new one; the profile's Uri and context listeners are notified before
        // the prefetcher is reactivated. The profile must be non-null.
        prefetcherStateListener.cancelPrefetch();
        mailboxContext.setProfile(mailboxProfile);
        notifyResourceChanged(MailboxProfile.getContentUri(mailboxProfile.getLogin()));
        notifyContextChanged();
        prefetcherStateListener.onBecameActive();
    }

    @Override
    @NotNull
    public MailboxContext getMailboxContext() {
        // A copy, so callers cannot change the manager's folder or profile through it.
        return mailboxContext.copy();
    }

    public void ensureValidFolder() {
        if (mailboxContext.getProfile() != null) {
            // When the current folder is not cached, the default folder from findDefaultFolder
            // replaces it through setFolderId, which also refreshes and informs the prefetcher.
            if (!isFolderCached(mailboxContext.getFolderId())) {
                MailBoxFolder folder = findDefaultFolder(application);
                log.w(String.format("Folder with id %d not found in cache. Changing to folder %s (%d)", mailboxContext.getFolderId(), folder.getName(), folder.getId()));
                setFolderId(folder.getId());
            }
        }
    }

    @Override
    public Application getApplicationContext() {
        return application;
    }

    @NotNull
    @Override
    public Result<MailboxContext, AccessError.AuthAccessDenied> getContextResult(@NonNull String login) {
        BaseMailboxContext context = new BaseMailboxContext(findProfileByLogin(login));
        // A checker bound to the new context checks only authorisation; on failure the profile for
        // the login carried by the exception is wrapped in AuthAccessDenied.
        try {
            MailboxAccessChecker checker = new MailboxAccessChecker(getApplicationContext(), context, this);
            checker.checkAuth();
            return new Result.Success<>(context);
        } catch (AuthAccess.AuthAccessException e) {
            final MailboxProfile profile = resolveProfileForLogin(e.getLogin());
            AccessError.AuthAccessDenied error = new AccessError.AuthAccessDenied(profile);
            return new Result.Failure<>(error);
        }
    }

    @Override
    public void handleProfileChange(final MailboxProfile profile, boolean isNewAccount) {
        MailboxProfile current = mailboxContext.getProfile();
        log.d(String.format("Setting account %s. Current is %s", profile, current));
        // For a new account the session update runs before the identity check, so it runs even
        // when this exact profile is already current.
        if (isNewAccount) {
            executeCommandWithoutCallback(new UpdateSessionWithProfileCmd(application, profile));
        }
        // A reference check: an equal but distinct profile object goes on to the branches below.
        if (current == profile) {
            return;
        }

        if (isProfileRemoved(current, profile)) {
            log.w("profile is null. Clear cache and unregister all observers");
            // Pending cache messages are cancelled first, so none are applied after the clear; the
            // flag around clearAll turns the resulting invalidations into cleanups.
            doubledObjectCache.cancelPendingMessages();
            clearingCache = true;
            mailCache.clearAll();
            clearingCache = false;
            // All resource observers are dropped with the profile; screens must register again
            // after a new login.
            unregisterAll();

            log.d("change account to null");
            mailboxContext.setProfile(null);
            prefetcherStateListener.cancelPrefetch();
            updateShortcutsForAccount();
        } else if (isProfileChanged(current, profile)) {
            log.d("change account to " + profile.getLogin());
            // A new login: the current account is stored, per-profile updates run, the profile is
            // applied, its transport is checked against account data and the web session is set up
            // for it.
            setCurrentAccount(profile.getLogin());
            onProfileChanged(profile);
            applyProfile(profile);
            updateTransportTypeIfNeeded(profile);
            initWebView();
        } else if (profile.getTransportType() != current.getTransportType()) {
            log.d("change transport to " + profile.getTransportType());
            applyProfile(profile);
            switchTransport(profile, current.getTransportType());
            if (profile.getTransportType() == MailboxProfile.TransportType.IMAP) {
                getImapActivationStateProvider().reset();
            }
        } else if (current.equals(profile)) {
            log.d("change account to the same one");
        } else {
            log.d("changed password for account " + profile.getLogin());
            mailboxContext.resetFolderLogins();
            initWebView();
        }
        // Shortcuts and the mail-to-myself shortcut are refreshed in every branch, including
        // removal; only the identity return skips them.
        updateShortcuts();
        executeCommandWithoutCallback(new UpdateMailToMyselfShortcut(getApplicationContext()));
    }

    public MailboxProfile createProfileForLogin(String login) {
        // An empty login is reported but not rejected; the profile is still built from whatever
        // account that name gives.
        if (TextUtils.isEmpty(login)) {
            reportEmptyLogin(login);
        }
        Account account = new Account(login, "com.my.mail");
        AccountManagerWrapper authenticator = Authenticator.getAccountManager(application);
        return createProfileFromAccount(authenticator, account);
    }

    @Override
    public boolean isCurrentAccount(String login) {
        return CurrentAccountUtils.isCurrentAccount(application, login);
    }

    @Override
    public ObservableFuture<CommandStatus<?>> runBundleCommand(Bundle bundle) {
        return new OfflineSyncCommand(getApplicationContext(), bundle).execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    public void saveMessageContent(MailMessageContent content) {
        if (content != null) {
            prefetcherStateListener.onEmailBodyLoaded(content);
        }
    }

    @Override
    public void syncFolder(final long folderId) {
        LoadMailsParams loadMailsParams = new LoadMailsParams(getMailboxContext(), this,
                folderId, 0, 10, 1L,
                true, false, false);
        SyncCommandBuilder syncCommandBuilder = SyncCommandBuilder.from(getApplicationContext());
        // An IMAP context uses the smart sync command, any other the message sync command, both
        // built from the same parameters.
        executeCommandWithoutCallback(
                isFeatureEnabled(MailFeature.imapContextFeature) ?
                        syncCommandBuilder.createSyncSmartCommand(loadMailsParams) :
                        syncCommandBuilder.createSyncMessagesCommand(loadMailsParams));
    }

    @Override
    public boolean isAccountLocked(@NonNull String account) {
        return ThreadPreferenceActivity.isAnyThreadOptionEnabled(getApplicationContext(), new MailboxProfile(account));
    }

    protected MailboxAccessChecker getMailboxAccessChecker() {
        return mailboxAccessChecker;
    }

    void updatePrefetcher(final MailboxContext mailboxContext) {
        // Needs a profile in the given context; the prefetcher for that account is told the
        // mailbox was closed.
        Account account = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
        Locator.from(application).locate(PrefetcherManager.class).dispatchToPrefetcher(account, new PrefetcherManager.ChangeStateEvent() {
            @Override
            public void apply(Prefetcher prefetcher) {
                prefetcher.onMailboxClosed(mailboxContext);
            }
        });
    }

    @Override
    public MailMessage findMessage(String account, String id) {
        return getMailCache().getMailMessageCache().findMessage(account, id);
    }
    @Override
    public void saveBitmap(@NonNull Bitmap bitmap, @NonNull Uri matchingUri, @NonNull String name) {
        SaveImageCommand.Params params = new SaveImageCommand.Params(bitmap, matchingUri, name);
        executeCommandWithoutCallback(new SaveImageCommand(getApplicationContext().getContentResolver(), params));
    }

    public void removeMailThread(String conversationId) {
        if (conversationId != null) {
            prefetcherStateListener.onThreadLoaded(conversationId);
        }
    }

    @Override
    public void setFolderId(long folderId) {
        // The new id is stored even when no profile is set or the account is unavailable; refresh
        // and prefetch follow only for an available account and a changed id. Example: folder 5
        // set to 5 again only logs; set to 7 it trims the cache, notifies listeners and tells the
        // prefetcher.
        long oldFolderId = mailboxContext.getFolderId();
        mailboxContext.setFolderId(folderId);
        MailboxProfile profile = mailboxContext.getProfile();
        if (profile != null && BaseMailboxContext.isAccountAvailable(getApplicationContext(), profile.getLogin())) {
            if (oldFolderId != folderId) {
                log.d("setFolderId " + folderId);
                refreshFolderData();
                prefetcherStateListener.onFolderChanged(getMailboxContext());
            } else {
                log.d("setFolderId - same as now is " + folderId);
            }
        }
    }

    public int getTotalUnreadCount() {
        AccountManagerWrapper authenticator = Authenticator.getAccountManager(getApplicationContext());
        Account[] accountsByType = authenticator.getAppAccounts();
        int unreadCount = 0;
        for (Account account : accountsByType) {
            // Accounts marked deleted are skipped; an empty count adds 0. Example: "3", "" and "5"
            // on live accounts give 8. A non-numeric value throws NumberFormatException.
            if (!"account_value_deleted".equals(authenticator.getUserData(account, "account_key_deleted"))) {
                String count = authenticator.getUserData(account, "unread_count");
                unreadCount += TextUtils.isEmpty(count) ? 0 : Integer.parseInt(count);
            }
        }
        return unreadCount;
    }

    public void postResourceChanged(final Uri uri) {
        // Posted to the main looper, so observers are notified on the UI thread even when called
        // from a worker.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyResourceChanged(uri);
            }
        });
    }

    @Keep
    boolean noActiveRequestsInArbitor() {
        return !requestArbiter.hasActiveRequests();
    }

    @Override
    public void notifyResourceInvalidated(Uri... uris) {
        // While a cache clear is running, invalidations are reported as cleanups instead.
        if (clearingCache) {
            notifyCleanedUp(uris);
        } else {
            super.notifyResourceInvalidated(uris);
        }
    }

    @Override
    public boolean isAccountRegistered(String account) {
        return isFeatureEnabledFor(account, MailFeature.parentSessionFeature, getApplicationContext());
    }

    @Override
    public String getAuthToken(String account) {
        AccountManagerWrapper authenticator = Authenticator.getAccountManager(getApplicationContext());
        Account currentAccount = new Account(account, "com.my.mail");
        // Joins the first and last name stored for the account with one space, skipping empty
        // parts; when both are empty the result is an empty string.
        String firstName = authenticator.getUserData(currentAccount, "account_key_first_name");
        String lastName = authenticator.getUserData(currentAccount, "account_key_last_name");
        List<String> params = new ArrayList<>();
        if (!TextUtils.isEmpty(firstName)) {
            params.add(firstName);
        }
        if (!TextUtils.isEmpty(lastName)) {
            params.add(lastName);
        }
        return TextUtils.join(" ", params);
    }

    public void postResourceInvalidated(final Uri uri) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyResourceInvalidated(uri);
            }
        });
    }

    @Override
    public void onBackground(Activity activity) {
        // Going to the background runs the pending folder sync, if any.
        onBackgroundSync();
    }

    @Override
    public void onForeground(Activity activity) {
        // Coming to the foreground sends the portal apps push settings.
        syncPortalAppsPushSettings();
    }

    public MailCache getMailCache() {
        return mailCache;
    }

    public void removeMessages(List<String> messageIdsToDelete) {
        prefetcherStateListener.onSnippetsPrefetch(messageIdsToDelete);
    }

    /**
     * Prefetches the snippets of the mails with these ids (the ones a mail list shows).
     */
    public void prefetchSnippets(List<String> msgIds) {
        prefetcherStateListener.onSnippetsPrefetch(msgIds);
    }

    @Override
    public ObservableFuture<?> getAccountFuture(String account) {
        return new PrefetchSmartReplyCmd(getApplicationContext(), new BaseMailboxContext(new MailboxProfile(account)), new TimeUtils.Time()).execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
    }

    public void removeFolder(long folderId) {
        prefetcherStateListener.onCheckNew(folderId);
    }

    @Override
    public ObservableFuture<CommandStatus<?>> runIntentCommandAsync(Intent intent) {
        return new RemoteExecutionWorker.RemoteExecutionCommand(getApplicationContext(), intent).execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
    }

    /**
     * The banners stored for the ads shown in a read mail.
     */
    public Dao<AdvertisingBanner, Long> getReadEmailBannersDao() {
        return getDao(AdvertisingBanner.class);
    }

    <D extends Dao<T, ?>, T> D getDao(Class<T> type) {
        // Every DAO comes from the database helper for the "com.my.mailbox.content" authority; a
        // SQLException becomes an unchecked IllegalStateException.
        try {
            return OrmContentProvider.getDataBaseHelper(application, "com.my.mailbox.content")
                    .getDao(type);
        } catch (SQLException e) {
            throw new IllegalStateException("Invalid application context reference", e);
        }
    }

    @NotNull
    @Override
    public LoadFoldersUseCase loadFoldersUseCase(@NotNull AccessCallBackHolder callBackHolder, boolean showDistributionFolders, @Nullable String accountName) {
        return new LoadFoldersUseCase(this, observableContent, createUseCaseAccessor(callBackHolder), showDistributionFolders, accountName);
    }

    @Override
    public void setCallerIdentification(@NonNull CallerIdentification callerIdentification) {
        executeCommandWithoutCallback(new AppStartStatisticSendCommand(application, callerIdentification));
    }

    public void refreshFolderData() {
        // Without a profile nothing happens; otherwise the cache is trimmed for the current login
        // and context listeners are told.
        if (mailboxContext.getProfile() != null) {
            trimCache();
            notifyContextChanged();
        }
    }

    private void notifyContextChanged() {
        // Listeners get the live context, not a copy, and null entries are skipped.
        for (ContextChangedListener changedListener : contextChangedListeners) {
            if (changedListener != null) {
                changedListener.onContextChanged(mailboxContext);
            }
        }
    }

    private void runPendingCallbacks() {
        // Collected references are skipped; the whole list is cleared afterwards, so each queued
        // runnable runs at most once.
        for(WeakReference<Runnable> callback : pendingCallbacks) {
            Runnable callbackInternal = callback.get();
            if(callbackInternal != null) {
                callbackInternal.run();
            }
        }
        pendingCallbacks.clear();
    }

    @Override
    public <T> CommandFutureResult<T> executeCommand(@NonNull Command<?, T> command) {
        // Runs on the arbiter field and pairs the future with the command, so callers can read the
        // command after completion.
        ObservableFuture<T> futureResult = command.execute(requestArbiter);
        return new CommandFutureResult<>(futureResult, command);
    }

    @Override
    public int getSyncCounter(final String login) {
        Account account = new Account(login, "com.my.mail");
        // A missing or empty count gives 0; a non-numeric one throws NumberFormatException.
        String count = Authenticator.getAccountManager(application).getUserData(account, "unread_count");
        return TextUtils.isEmpty(count) ? 0 : Integer.parseInt(count);
    }

    private UseCaseAccessor createUseCaseAccessor(AccessCallBackHolder callBackHolder) {
        return new PersistentHolderAccessor(callBackHolder, this);
    }

    @Override
    @Nullable
    public String getAccountHash(@Nullable String login) {
        // A null login goes straight into the Account constructor, which the platform rejects with
        // IllegalArgumentException.
        return Authenticator.getAccountManager(getApplicationContext()).getUserData(new Account(login, "com.my.mail"), "account_key_parent_control_bounded_parent_account");
    }

    public ImapActivationStateProvider getImapActivationStateProvider() {
        return imapActivationStateProvider;
    }

    @Override
    public void postToHandler(Runnable runnable) {
        // After init the runnable runs at once on the caller's thread; before that it is queued
        // once per identity, so posting the same instance twice runs it once.
        if (initialized) {
            runnable.run();
        } else {
            for (WeakReference<Runnable> pendingRunnable : pendingCallbacks) {
                if (pendingRunnable.get() == runnable) {
                    return;
                }
            }

            pendingCallbacks.add(new WeakReference<>(runnable));
        }
    }

    @Override
    public void unregisterObserver(ResourceObserver observer) {
        try {
            // As in registerObserver, an IllegalStateException is printed and swallowed.
            super.unregisterObserver(observer);
        } catch (IllegalStateException ignored) {
            ignored.printStackTrace();
        }
    }

    private void notifyAccountUnreadChanged(Account account) {
        final String accountName = account.name;
        // The Uri is the profile content Uri plus "account" and the encoded account name;
        // notification is posted to the main thread.
        postResourceChanged(MailboxProfile.CONTENT_URI.buildUpon().appendPath("account").appendEncodedPath(accountName).build());
    }

    private MailboxProfile resolveProfileForLogin(@Nullable String currentLogin) {
        // No login in the exception means the current profile; a login matching the current
        // profile returns that profile, and any other login is looked up in the caches.
        if (currentLogin == null) {
            return getMailboxContext().getProfile();
        }
        MailboxProfile profile = getMailboxContext().getProfile();
        if (profile != null && profile.getLogin().equals(currentLogin)) {
            getMailboxContext().clearFolderLogins();
            return profile;
        } else {
            return findProfileByLogin(currentLogin);
        }
    }

    @NonNull
    public MailBoxFolder findDefaultFolder(Context context) {
        // Needs a current profile. The folders are first narrowed to the current login; a folder
        // with id 0 wins outright.
        List<MailBoxFolder> allFolders = new LinkedList<>(getMailCache().getFoldersCache().getAccountItems());
        Iterator<MailBoxFolder> iterator = allFolders.iterator();
        while (iterator.hasNext()) {
            MailBoxFolder folder = iterator.next();
            if (!folder.getAccountName().equals(mailboxContext.getProfile().getLogin())) {
                iterator.remove();
            }
        }

        for (MailBoxFolder folder : allFolders) {
            if (folder.getId() == 0) {
                return folder;
            }
        }

        // Otherwise the folders are put into MailBoxFolder's natural order and the first
        // non-virtual folder without restricted access is taken.
        Collections.sort(allFolders);
        for(MailBoxFolder folder : allFolders) {
            if(!VirtualFoldersContainer.isVirtual(folder) && !folder.isAccessRestricted()) {
                return folder;
            }
        }

        // With no usable folder, a folder built here is returned, with id 0, no unread mail and
        // the mailbox_incoming name, so callers always get a non-null folder.
        MailBoxFolder mailBoxFolder = new MailBoxFolder();
        mailBoxFolder.setId(0L);
        mailBoxFolder.setUnreadCount(0);
        mailBoxFolder.setName(context.getString(com.my.mail.R.string.mailbox_incoming));
        return mailBoxFolder;
    }

    public void sendNotificationAnalytics() {
        NotificationAnalyticsManager notificationAnalyticsManager = Locator.from(getApplicationContext()).locate(NotificationAnalyticsManager.class);
        executeCommandWithoutCallback(new NotificationAnalyticsCommand(notificationAnalyticsManager));
    }

    protected MailboxProfile loadProfilesFromAccounts(String cachedCurrentLogin) {
        MailboxProfile lastActiveProfile = null;
        // Reads accounts through the bypass wrapper; every account's profile is put into the mail
        // cache keyed by account name.
        BypassAccountManagerWrapper wrapper = new BypassAccountManagerWrapper(application);
        List<MailboxProfile> profiles = new ArrayList<>();
        for (Account account : wrapper.getAppAccounts()) {
            MailboxProfile mailboxProfile = createProfileFromAccount(wrapper, account);
            mailCache.put(MailboxProfile.class, account.name, mailboxProfile);
            profiles.add(mailboxProfile);
            if (mailboxProfile.equals(cachedCurrentLogin, null)) {
                log.d("Using extracted last active profile with known login" + mailboxProfile);
                lastActiveProfile = mailboxProfile;
            }
        }
        // No account matches the remembered login, so the first account is used.
        if (lastActiveProfile == null && !profiles.isEmpty()) {
            lastActiveProfile = profiles.get(0);
            log.d("Using first extracted last active profile" + lastActiveProfile);
        }
        // With no accounts but a remembered login, a profile is built from the login alone, typed
        // by Authenticator.resolveType, and put into both caches so lookups by that login succeed.
        if (lastActiveProfile == null && !TextUtils.isEmpty(cachedCurrentLogin)) {
            lastActiveProfile = new MailboxProfile(cachedCurrentLogin, "SUPER_PUPER_PASSWORD");
            final Authenticator.Type type = Authenticator.resolveType(cachedCurrentLogin, null);
            lastActiveProfile.setType(type);
            doubledObjectCache.put(MailboxProfile.class, cachedCurrentLogin, lastActiveProfile);
            mailCache.put(MailboxProfile.class, cachedCurrentLogin, lastActiveProfile);
            log.d("Using temp profile " + lastActiveProfile);
        }
        return lastActiveProfile;
    }

    private MailboxProfile createProfileFromAccount(AccountManagerWrapper wrapper, Account account) {
        String password = wrapper.getPassword(account);
        MailboxProfile profile = new MailboxProfile(account.name, password);
        String orderIndex = wrapper.getUserData(account, "order_number");
        // A missing order number becomes 0; a non-numeric one throws NumberFormatException.
        profile.setOrderNumber(orderIndex == null ? 0 : Integer.parseInt(orderIndex));
        String profileType = wrapper.getUserData(account, "type");
        // A missing type becomes DEFAULT; an unknown name makes valueOf throw
        // IllegalArgumentException.
        profile.setType(profileType == null ? Authenticator.Type.DEFAULT : Authenticator.Type.valueOf(profileType));
        String transportType = wrapper.getUserData(account, "transport_type");
        // The transport comes from parseTransportType, so an empty value gives the default
        // transport.
        return profile.switchTransport(parseTransportType(transportType));
    }

    public void authorizeProfile(MailboxProfile profile) throws AuthAccess.AuthAccessException {
        AuthAccess authAccess = new AuthAccess(getApplicationContext(), new BaseMailboxContext(profile));
        // Throws before updateProfile when the profile is not authorised, so an unauthorised
        // profile never becomes current.
        authAccess.checkAuthorized();
        updateProfile(profile);
    }

    public void setAllowedDomains(Set<String> domains) {
        allowedDomains = domains;
    }

    @Override
    public ObservableFuture<CommandStatus<?>> getSyncFuture() {
        return new SyncCancelledTransactionsWorker.CancelAllTransactionsCommand(getApplicationContext()).execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
    }

    /**
     * Stores the unread count of the given account in the account manager.
     * @param accountName account name to update
     * @param unreadCount new unread count in AccountManager
     */
    public void setUnreadCount(final Context context, final String accountName, int unreadCount) {
        AccountManagerWrapper wrapper = Authenticator.getAccountManager(context.getApplicationContext());
        // Every app account with this exact name is updated and each change is announced on the
        // main thread.
        for (Account acc : wrapper.getAppAccounts()) {
            if (acc.name.equals(accountName)) {
                wrapper.setUserData(acc, "unread_count", String.valueOf(unreadCount));
                notifyAccountUnreadChanged(acc);
            }
        }
    }

    protected ExecutorSelector getSyncExecutorSelector() {
        return syncExecutorSelector;
    }

    @Override
    public long getCurrentFolderId() {
        // Returns 0 only if the field were null; it is final and set in the constructor.
        return mailboxContext != null ? mailboxContext.getFolderId() : 0;
    }

    @NotNull
    public BaseMailboxContext getBaseMailboxContext() {
        return mailboxContext;
    }

    public void initWebView() {
        // The task marks the current profile's session active globally; failures, including a
        // missing profile, are only logged.
        WebViewUtil.createRequestInitiator(getApplicationContext()).withTask(
                new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        mailboxContext.getProfile().setActiveSessionGlobally(application);
                        return null;
                    }
                }
        ).onError(new ru.pelraro.utils.safeutils.Handler<Throwable, Void>() {
            @Override
            public Void call(Throwable parameter) {
                log.w("Unable to initialize webview");
                return null;
            }
        }).start();
    }

    public DoubledObjectCache getDoubledObjectCache() {
        return doubledObjectCache;
    }

    public boolean shouldShowNotification(String login, String key) {
        // With local notification filtering off in the configuration, the answer is always false.
        boolean isFeatureEnabled = ConfigurationRepository.getRepository(application).getConfiguration().isLocalNotificationFilterEnabled();
        if (!isFeatureEnabled) {
            return false;
        }
        LoadLocalNotificationFiltersDbCmd.Params params = new LoadLocalNotificationFiltersDbCmd.Params(login, key);
        Command<LoadLocalNotificationFiltersDbCmd.Params, AsyncDbHandler.CommonResponse<LocalNotificationFilter, Integer>> loadLocalFilter =
                new LoadLocalNotificationFiltersDbCmd(getApplicationContext(), params);
        try {
            // Waits through getOrThrow for the database command, so it blocks the calling thread;
            // a response with an exception, a zero count or a failed wait gives false.
            AsyncDbHandler.CommonResponse<LocalNotificationFilter, Integer> result = loadLocalFilter.execute(requestArbiter).getOrThrow();
            return !result.hasException() && result.getCount() > 0;
        } catch (InterruptedException | ExecutionException e) {
            log.e("Unable to execute notification filter command", e);
        }

        return false;
    }

    private class MyDoubledObjectCache extends DoubledObjectCache {

        /**
         * The doubled cache gets its own copies of the mail cache's index holders for messages and
         * thread representations, wrapped as synchronized, so both caches index the same way
         * without sharing holder instances.
         */
        public MyDoubledObjectCache(CacheHandler cacheHandler) {
            super(cacheHandler);
            registerIndex(MailMessage.class, new SynchronizedIndexHolder<>((IndexHolder) mailCache.getMailMessageCache().getIndexHolder().copy()));
            registerIndex(MailThreadRepresentation.class, new SynchronizedIndexHolder<>((IndexHolder) mailCache.getMailThreadRepresentationCache().getIndexHolder().copy()));
        }

    }

    /**
     * What tells whether a feature is on for the current mailbox: its context.
     */
    public MailboxContext getFeatureChecker() {
        return getMailboxContext();
    }

    /**
     * Throws unless the data manager is ready and the current account is authorised.
     */
    public void checkAccountAccess() throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        getMailboxAccessChecker().checkDataManager().checkAuth();
    }

    public ExternalLinkOpener getExternalLinkOpener() {
        return new ExternalLinkOpener(application);
    }

    /**
     * Remembers that the permission was asked for, for requests made outside Permission.permissionsToNames.
     */
    public void onPermissionRequested(Permission permission) {
        ((MailApplication) application).getPermissionsAccessHistory().recordRequest(permission);
    }

    /**
     * Stores the new state of one push filter item, tells the observers of the item and sends the
     * push settings of all accounts, as setPushFilterEnabled does for a group.
     */
    public void setPushFilterActive(final PushFilter filter, boolean state) {
        // The Uri is the push filter content Uri plus "push_filter_item" and the filter id, posted
        // to the main thread; the settings of all accounts are sent after the command completes,
        // whatever its result.
        executeCommandWithCallback(new MarkPushFilterItemDbCommand(getApplicationContext(), new MarkPushFilterDbCommand.Param(filter, state)),
                new OnCommandCompleted() {
                    @Override
                    public void onCommandCompleted(Command command) {
                        postResourceChanged(PushFilterEntity.CONTENT_URI.buildUpon()
                                .appendPath("push_filter_item")
                                .appendEncodedPath(filter.getId().toString())
                                .build());
                        SettingsUtil.sendSettingsAllAccounts(getApplicationContext());
                    }
                });
    }

    /**
     * A copy-on-write list, so a listener may remove itself from inside onLogout while
     * notifyLogoutListeners is iterating.
     */
    private final java.util.List<DataManager.LogoutLastAccountListener> logoutListeners =
            new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * Screens that must hear of every logout (the mail list closes after the last account) register
     * here while they are shown.
     */
    public void addLogoutListener(DataManager.LogoutLastAccountListener listener) {
        // Duplicates are judged by equals, so a listener is never registered twice.
        if (!logoutListeners.contains(listener)) {
            logoutListeners.add(listener);
        }
    }

    public void removeLogoutListener(DataManager.LogoutLastAccountListener listener) {
        logoutListeners.remove(listener);
    }

    /**
     * Tells the registered screens that the profile was logged out; the one that asked for the
     * logout has been told already and is skipped.
     */
    protected void notifyLogoutListeners(MailboxProfile profile, boolean nextAccountExists,
                                         @Nullable DataManager.LogoutLastAccountListener alreadyNotified) {
        for (DataManager.LogoutLastAccountListener listener : logoutListeners) {
            // Skips alreadyNotified by reference only; an equal but distinct listener is still
            // called.
            if (listener != alreadyNotified) {
                listener.onLogout(profile, nextAccountExists);
            }
        }
    }
}
