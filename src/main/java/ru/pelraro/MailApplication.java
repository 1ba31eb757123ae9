/*
 * Startup runs in two phases. attachBaseContext configures build-time dependencies. onCreate then
 * fills the Locator in dependency order and records whether the app was upgraded. It then runs the
 * setup steps, hooks the data manager to app visibility, starts loading the fresh configuration,
 * releases the SafetyDependenciesProvider latch and finally calls the startup manager. The Locator
 * is the shared registry: later registrations and many other classes look up what earlier lines
 * put there, so moving a line can leave a lookup before its registration. Resources are wrapped
 * lazily.
 */
package ru.pelraro;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.preference.PreferenceManager;
import androidx.room.Room;
import androidx.work.Configuration;

import java.util.Collections;

import javax.inject.Inject;
import javax.inject.Provider;

import dagger.hilt.android.HiltAndroidApp;
import ru.pelraro.addressbook.backup.SystemContactsBackuperFactory;
import ru.pelraro.analytics.MailAnalyticInitializer;
import ru.pelraro.analytics.MailAnalytics;
import ru.pelraro.analytics.MailAnalyticsKt;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.MailExecutorServiceFactory;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.RequestArbiterImpl;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.config.ActualConfigurationLoader;
import ru.pelraro.config.ConfigStorageFactory;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.ConfigurationRepositoryImpl;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.data.cache.MailResources;
import ru.pelraro.data.entities.AdsProviderRepository;
import ru.pelraro.data.entities.AdsProviderRepositoryImpl;
import ru.pelraro.dynamicfeature.DynamicFeatureRepository;
import ru.pelraro.dynamicfeature.DynamicFeatureRepositoryImpl;
import ru.pelraro.logic.appupdates.BaseAppUpdateManager;
import ru.pelraro.logic.appupdates.MailAppUpdateManager;
import ru.pelraro.logic.betastate.BetaStateKeeper;
import ru.pelraro.logic.design.DesignManager;
import ru.pelraro.logic.design.DesignManagerImpl;
import ru.pelraro.logic.tls.TlsManager;
import ru.pelraro.logic.tls.TlsManagerImpl;
import ru.pelraro.logic.subscription.SubscriptionManager;
import ru.pelraro.logic.subscription.SubscriptionManagerStub;
import ru.pelraro.logic.prefetch.PrefetcherManager;
import ru.pelraro.logic.profile.UserProfileManager;
import ru.pelraro.logic.promo.MailAppPromoManager;
import ru.pelraro.logic.promo.PromoManager;
import ru.pelraro.logic.content.HtmlFormatter;
import ru.pelraro.logic.sync.DefaultSyncCommandBuilder;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.logic.universallink.UniversalLinkManager;
import ru.pelraro.logic.universallink.UniversalLinkManagerImpl;
import ru.pelraro.ui.fragments.tutorial.TutorialManager;
import ru.pelraro.ui.fragments.mailbox.PresenterFactory;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.PresenterFactoryImpl;
import ru.pelraro.filemanager.thumbsource.MediaStoreThumbnailSource;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.glasha.GlashaDatabase;
import ru.pelraro.glasha.data.repositories.GrantRepository;
import ru.pelraro.glasha.data.repositories.GrantRepositoryImpl;
import ru.pelraro.util.connection_class.CompositeConnectionClassManager;
import ru.pelraro.util.connection_class.ConnectionClassManager;
import ru.pelraro.util.signal_indicator.SignalIndicatorManager;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.imageloader.ImageLoaderRepositoryImpl;
import ru.pelraro.logic.analytics.NotificationAnalyticsManager;
import ru.pelraro.logic.analytics.NotificationAnalyticsManagerImpl;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.PermissionAccess;
import ru.pelraro.logic.content.SendMessageProgressReceiver;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.DefaultDataManagerImpl;
import ru.pelraro.logic.content.impl.InitializedDataManager;
import ru.pelraro.network.NetworkServiceFactory;
import ru.pelraro.march.internal.work.WorkManagerScheduler;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.deeplink.DeeplinkInteractor;
import ru.pelraro.deeplink.DeeplinkInteractorImpl;
import ru.pelraro.logic.event.EventFactory;
import ru.pelraro.logic.event.EventFactoryImpl;
import ru.pelraro.logic.helpers.HelpersRepository;
import ru.pelraro.logic.helpers.HelperType;
import ru.pelraro.logic.helpers.ThreadsHelperListener;
import ru.pelraro.logic.helpers.HelpersRepositoryImpl;
import ru.pelraro.logic.helpers.LocalHelpersStorageImpl;
import ru.pelraro.logic.helpers.ServerHelpersStorage;
import ru.pelraro.logic.navigation.ClickerTokenManager;
import ru.pelraro.logic.navigation.ClickerTokenManagerImpl;
import ru.pelraro.logic.navigation.MailAppNavigator;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.network.RequestDurationAnalyticsImpl;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.util.LicenseAgreementManager;
import ru.pelraro.util.Limits;
import ru.pelraro.util.pin.PinValidationServiceImpl;
import ru.pelraro.util.SafetyVerifyManager;
import ru.pelraro.util.relocation.AccountRelocationManagerImpl;
import ru.pelraro.permissions.PermissionManager;
import ru.pelraro.permissions.PermissionManagerImpl;
import ru.pelraro.pin.PinValidationService;
import ru.pelraro.portal.PortalManager;
import ru.pelraro.portal.kit.PortalKit;
import ru.pelraro.setup.AppStartupManager;
import ru.pelraro.setup.ApplicationSetUp;
import ru.pelraro.setup.SetUpBuildConfigDependencies;
import ru.pelraro.util.AndroidDirectoryRepository;
import ru.pelraro.util.DetachableRegistry;
import ru.pelraro.util.DetachableRegistryImpl;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.FacebookAppChecker;
import ru.pelraro.util.ShortcutUpdater;
import ru.pelraro.util.UiTaskScheduler;
import ru.pelraro.util.analytics.SessionTrackerImpl;
import ru.pelraro.ui.portal.MailAppAdapter;
import ru.pelraro.util.analytics.logger.network.PortalNetworkTracker;
import ru.pelraro.util.push.LocalPushPollingStrategy;
import ru.pelraro.util.push.LocalPushPollingStrategyDefault;
import ru.pelraro.util.push.PusherTransport;
import ru.pelraro.util.push.SyncPortalAppNotificationsWorker;
import ru.pelraro.util.push.component.PushComponent;
import ru.pelraro.util.push.notifier.PushMessageReceivedNotifierImpl;
import ru.pelraro.util.push.notifier.PushTokenRefreshedNotifierImpl;
import ru.pelraro.util.push.stub.StubbedPushFactory;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.util.reporter.AppErrorReporter;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.util.sound.SoundService;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.TimeUtils;
import ru.pelraro.utils.analytics.SessionTracker;
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler;
import ru.pelraro.utils.safeutils.WebViewUpdateDialogCreator;

/**
 * The application: builds the services the rest of the program finds in its Locator, runs the
 * setup steps and the startup actions, and gives WorkManager the Hilt worker factory.
 */
@HiltAndroidApp
public class MailApplication extends Hilt_MailApplication implements Configuration.Provider {

    /**
     * Key in the default preferences for the version code stored by the previous run;
     * checkAppUpgraded reads it and then overwrites it.
     */
    private static final String PREF_APP_VERSION = "app_version";
    /**
     * A separate private preferences file for permission history, whose keys are permission names,
     * so they cannot clash with other preference keys.
     */
    private static final String PERMISSIONS_HISTORY_PREFS = "permissions_access_history";

    /**
     * Filled by the Hilt base at the start of onCreate; getWorkManagerConfiguration hands it to
     * WorkManager so workers are built by Hilt.
     */
    @Inject
    HiltWorkerFactory workerFactory;

    /**
     * A Provider, so the startup manager is not obtained at injection time, only by the get() at
     * the very end of onCreate, after every service is registered.
     */
    @Inject
    Provider<AppStartupManager> appStartupManagerProvider;

    /**
     * Its latch is released in onCreate only after registration and setup, so code waiting in
     * awaitDependencies is held until then.
     */
    @Inject
    SafetyDependenciesProvider mSafetyDependenciesProvider;

    /**
     * Taken when the instance is constructed, before attachBaseContext, and given to the session
     * tracker as the application's start time.
     */
    private final long mCreationTime = System.currentTimeMillis();

    /**
     * Null until onCreate, so getLifecycleHandler returns null if called earlier.
     */
    private ActivityLifecycleHandler mLifecycleHandler;
    /**
     * Only set through setAccountManagerWrapper; null until then.
     */
    private AccountManagerWrapper mAccountManagerWrapper;
    private MailResources mResources;
    private PermissionAccess.History mPermissionsAccessHistory;
    /**
     * Computed once per process in onCreate and read through getAppUpgraded.
     */
    private boolean mAppUpgraded;

    /**
     * The authorities and account types are set before the content providers are created, which
     * happens before onCreate.
     */
    @Override
    protected void attachBaseContext(Context base) {
        // The base context is attached first, so the configuration step runs with a usable context
        // behind this application.
        super.attachBaseContext(base);
        SetUpBuildConfigDependencies.configureDependencies();
    }

    @Override
    public void onCreate() {
        // Runs the Hilt injection, so the injected fields below are set.
        super.onCreate();
        mLifecycleHandler = new ActivityLifecycleHandler();
        // Registered before any activity is created, so the handler sees every activity's
        // lifecycle from the start.
        registerActivityLifecycleCallbacks(mLifecycleHandler);
        mPermissionsAccessHistory = new PreferencesPermissionsHistory(
                getSharedPreferences(PERMISSIONS_HISTORY_PREFS, Context.MODE_PRIVATE));
        registerServices();
        // checkAppUpgraded also stores the current version, so it runs exactly once per start; a
        // second call in the same run would find the stored version equal to the current one and
        // return false.
        mAppUpgraded = checkAppUpgraded();
        ApplicationSetUp.initialize(this);
        CommonDataManager dataManager = CommonDataManager.getInstance(this);
        // The data manager becomes an app visibility listener of the same handler that was
        // registered in the Locator.
        mLifecycleHandler.addAppVisibilityListener(dataManager);
        // registerServices already read the stored configuration synchronously (for Limits); this
        // starts loading the fresh one.
        InitConfigurationRepoManager.getInstance(this).startLoadActualConfiguration();
        // Released only after registration and ApplicationSetUp, so waiting workers do not reach
        // half-built services.
        mSafetyDependenciesProvider.onDependenciesReady();
        appStartupManagerProvider.get().onAppStartup();
    }

    /**
     * Services are registered before the ones that find them while being built: the arbiter
     * before the configuration, both before the data manager, the session tracker and the sound before the error reporter.
     */
    private void registerServices() {
        // getLocator looks up the Locator for this application on each call; a single local keeps
        // every registration below on the same instance.
        Locator locator = getLocator();
        locator.register(ActivityLifecycleHandler.class, mLifecycleHandler);
        locator.register(UiTaskScheduler.class, new UiTaskScheduler());
        locator.register(NetworkServiceFactory.class, new NetworkServiceFactory());
        locator.register(DetachableRegistry.class, new DetachableRegistryImpl());
        locator.register(SendMessageProgressReceiver.class, new SendMessageProgressReceiver());
        locator.register(DirectoryRepository.class, new AndroidDirectoryRepository(this));
        locator.register(ImageLoaderRepository.class, new ImageLoaderRepositoryImpl(this));
        // Billing is not served: the subscription screens get the manager that answers unpaid.
        locator.register(SubscriptionManager.class, new SubscriptionManagerStub());
        locator.register(AdsProviderRepository.class, new AdsProviderRepositoryImpl());
        MailAnalytics mailAnalytics = new MailAnalytics(this);
        MailAnalyticsKt mailAnalyticsKt = new MailAnalyticsKt(this);
        // One MailAnalytics instance is registered under two keys, so lookups by MailAnalytics and
        // by the server API's Analytics type get the same object; the initializer receives both
        // analytics objects.
        locator.register(MailAnalytics.class, mailAnalytics);
        locator.register(ru.pelraro.serverapi.Analytics.class, mailAnalytics);
        locator.register(MailAnalyticsKt.class, mailAnalyticsKt);
        locator.register(MailAnalyticInitializer.class, new MailAnalyticInitializer(mailAnalytics, mailAnalyticsKt));
        locator.register(RequestDurationAnalytics.class, new RequestDurationAnalyticsImpl());
        locator.register(RequestArbiter.class,
                new RequestArbiterImpl(new MailExecutorServiceFactory(this, MailAppDependencies.analytics(this))));
        // One repository object serves both as ConfigurationRepository and as
        // ActualConfigurationLoader.
        ConfigurationRepositoryImpl configurationRepository = new ConfigurationRepositoryImpl(this, new ConfigStorageFactory(this));
        locator.register(ConfigurationRepository.class, configurationRepository);
        locator.register(ActualConfigurationLoader.class, configurationRepository);
        locator.register(InitConfigurationRepoManager.class, new InitConfigurationRepoManager(this));
        // The configuration is read now, before startLoadActualConfiguration in onCreate, so
        // Limits is built from the limits stored by an earlier run.
        ru.pelraro.config.Configuration configuration = configurationRepository.getConfiguration();
        locator.register(Limits.class, new Limits(configuration.getSnippetLimit(), configuration.getMailContentsCacheLimit()));
        locator.register(NotificationAnalyticsManager.class, new NotificationAnalyticsManagerImpl(this));
        locator.register(SoundService.class, new SoundService(this));
        // Kept in a local so the error reporter below gets this exact tracker.
        SessionTracker sessionTracker = new SessionTrackerImpl(this, mCreationTime, new PortalNetworkTracker(this));
        locator.register(SessionTracker.class, sessionTracker);
        locator.register(AppReporter.class, new AppReporter(this));
        locator.register(AbstractErrorReporter.class,
                new AppErrorReporter(this, sessionTracker, SoundService.from(this)));
        locator.register(ConnectionClassManager.class, new CompositeConnectionClassManager(this));
        // The mail database's migrations read the grants kept so far: registered before the data manager.
        locator.register(GrantRepository.class, new GrantRepositoryImpl(
                Room.databaseBuilder(this, GlashaDatabase.class, GlashaDatabase.NAME).build().folderGrantsDao()));
        // The initialized data manager is registered before the data manager itself.
        locator.register(InitializedDataManager.class, new InitializedDataManager());
        locator.register(CommonDataManager.class,
                new DefaultDataManagerImpl(this, CommonDataManager.getCurrentAccountLogin(this)));
        // Feature services come last, once the configuration and the data manager they read are in
        // place.
        registerFeatureServices(locator);
    }

    /**
     * The services the screens and commands find through their own from(context): registered
     * after the configuration and the data manager, which some of them read when built.
     */
    private void registerFeatureServices(Locator locator) {
        locator.register(SignalIndicatorManager.class, new SignalIndicatorManager(this));
        locator.register(PrefetcherManager.class, new PrefetcherManager(this));
        // The sync command builder and the components below get the application context; anything
        // they find in the Locator while being built must be registered above.
        locator.register(SyncCommandBuilder.class, new DefaultSyncCommandBuilder(this));
        locator.register(HtmlFormatter.class, new HtmlFormatter(this, new HtmlFormatter.FormatterParams(this)));
        locator.register(PromoManager.class, new MailAppPromoManager(this));
        locator.register(DynamicFeatureRepository.class, new DynamicFeatureRepositoryImpl(this));
        locator.register(BaseAppUpdateManager.class, new MailAppUpdateManager(this));
        locator.register(TutorialManager.class, new TutorialManager(this));
        locator.register(ThumbnailSource.class, new MediaStoreThumbnailSource(this));
        locator.register(PresenterFactory.class, new PresenterFactoryImpl(this));
        locator.register(FacebookAppChecker.class, new FacebookAppChecker(this));
        // Local push polling uses the default strategy.
        locator.register(LocalPushPollingStrategy.class, new LocalPushPollingStrategyDefault());
        locator.register(ShortcutUpdater.class, new ShortcutUpdater(this));
        locator.register(WebViewUpdateDialogCreator.class, new WebViewUpdateDialogCreator());
        // No push service is built in: the stubbed transport is the only one.
        locator.register(PushComponent.class, new PushComponent(Collections.singletonList(
                new StubbedPushFactory().createTransport(this, new PushTokenRefreshedNotifierImpl(),
                        new PushMessageReceivedNotifierImpl())),
                new PusherTransport(this, SyncPortalAppNotificationsWorker.class)));
        // The portal's tabs: the mail is its first (default) app.
        PortalKit.init(this).register(new MailAppAdapter(this));
        // WorkScheduler must be registered before the next line, which looks it up for the
        // contacts backuper.
        locator.register(WorkScheduler.class, new WorkManagerScheduler(this));
        locator.register(SystemContactsBackuperFactory.class, new SystemContactsBackuperFactory(locator.locate(WorkScheduler.class)));
        locator.register(ClickerTokenManager.class, new ClickerTokenManagerImpl(this));
        locator.register(DeeplinkInteractor.class, new DeeplinkInteractorImpl(this));
        locator.register(UniversalLinkManager.class, new UniversalLinkManagerImpl(this));
        // The navigator gets the arbiter and the universal link manager, which are both registered
        // earlier; keep them above it.
        locator.register(Navigator.class, new MailAppNavigator(this, locator.locate(RequestArbiter.class),
                locator.locate(UniversalLinkManager.class)));
        // The performance monitor reaches the configuration repository through its static lookup
        // rather than the local variable in registerServices.
        locator.register(PerformanceMonitor.class, new PerformanceMonitor(ConfigurationRepository.getRepository(this)));
        locator.register(LicenseAgreementManager.class,
                new LicenseAgreementManager(this, AccountRelocationManagerImpl.getInstance(this)));
        // The helpers repository shares the one RequestArbiter, and combines local and server
        // storage.
        locator.register(HelpersRepository.class, new HelpersRepositoryImpl(locator.locate(RequestArbiter.class),
                new LocalHelpersStorageImpl(this), new ServerHelpersStorage(this)));
        // The thread helper listener is attached by the thread helper's index right after
        // registration, so it is in place before any later code triggers an update.
        locator.locate(HelpersRepository.class).addUpdateListener(HelperType.THREAD_HELPER.getIndex(), new ThreadsHelperListener(this));
        locator.register(EventFactory.class, new EventFactoryImpl());
        locator.register(SafetyVerifyManager.class, new SafetyVerifyManager());
        locator.register(BetaStateKeeper.class, new BetaStateKeeper());
        locator.register(DesignManager.class, new DesignManagerImpl(this));
        locator.register(TlsManager.class, new TlsManagerImpl());
        // The user profile manager takes the data manager from CommonDataManager.from, which needs
        // the registration made in registerServices.
        locator.register(UserProfileManager.class, new UserProfileManager(this, CommonDataManager.from(this)));
        // The permission manager gets the lifecycle handler directly rather than through the
        // Locator.
        locator.register(PermissionManager.class, new PermissionManagerImpl(this, mLifecycleHandler));
        // One instance answers Locator lookups and also receives app visibility changes from the
        // lifecycle handler.
        PinValidationServiceImpl pinValidationService = new PinValidationServiceImpl(this, new TimeUtils.Time());
        locator.register(PinValidationService.class, pinValidationService);
        mLifecycleHandler.addAppVisibilityListener(pinValidationService);
        // The lambda reads the configuration each time it is called, so portal mode follows later
        // configuration loads rather than the value at startup.
        locator.register(PortalManager.class, new PortalManager(this,
                () -> ConfigurationRepository.getRepository(this).getConfiguration().isPortalModeEnabled()));
    }

    /**
     * True when the version stored by the previous run is older than this one. The current
     * version is stored for the next run.
     */
    private boolean checkAppUpgraded() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // 0 when nothing is stored (first install or cleared data), which the final check treats
        // as not upgraded.
        long previousVersion = preferences.getLong(PREF_APP_VERSION, 0);
        long currentVersion;
        try {
            // The package's own version code, widened from int to long to compare with the stored
            // value.
            currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // On failure nothing is stored, so the next run still compares against the last stored
            // version.
            return false;
        }
        // The version is stored before returning, so a first run also records it. For example:
        // stored 0, current 120 stores 120 and returns false; the next run with 121 returns true;
        // another run with 121 returns false.
        preferences.edit().putLong(PREF_APP_VERSION, currentVersion).apply();
        return previousVersion != 0 && previousVersion < currentVersion;
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // A new configuration is built on each call, always using the injected factory.
        return new Configuration.Builder()
                .setWorkerFactory(workerFactory)
                .build();
    }

    public Locator getLocator() {
        // No reference is kept here; each call goes back to Locator.from.
        return Locator.from(this);
    }

    public ActivityLifecycleHandler getLifecycleHandler() {
        return mLifecycleHandler;
    }

    public CommonDataManager getDataManager() {
        // Goes through CommonDataManager.getInstance on every call rather than keeping a field.
        return CommonDataManager.getInstance(this);
    }

    public MailboxContext getMailboxContext() {
        return getDataManager().getMailboxContext();
    }

    public PushComponent getPushComponent() {
        // Looked up on every call, so the push component registered in registerFeatureServices is
        // returned once onCreate has run.
        return getLocator().locate(PushComponent.class);
    }

    public boolean getAppUpgraded() {
        // False for the whole process on a first install, a same-version start, or when the
        // package lookup failed.
        return mAppUpgraded;
    }

    public AccountManagerWrapper getAccountManagerWrapper() {
        // Null until setAccountManagerWrapper is called.
        return mAccountManagerWrapper;
    }

    public void setAccountManagerWrapper(AccountManagerWrapper accountManagerWrapper) {
        mAccountManagerWrapper = accountManagerWrapper;
    }

    public PermissionAccess.History getPermissionsAccessHistory() {
        // Null before onCreate sets it.
        return mPermissionsAccessHistory;
    }

    /**
     * The application's resources, wrapped so that drawables loaded from the network are served
     * as resources. Made on first use, which may come before onCreate.
     */
    @Override
    public synchronized MailResources getResources() {
        // Synchronized together with the null check, so concurrent first calls build one wrapper,
        // not two.
        if (mResources == null) {
            // The platform's resources from super are wrapped; the wrapper is reused for the life
            // of the process.
            mResources = new MailResources(this, super.getResources());
        }
        return mResources;
    }

    /**
     * Remembers in preferences which permissions were requested at least once, across runs.
     */
    private static class PreferencesPermissionsHistory implements PermissionAccess.History {

        /**
         * A private preferences file holding one boolean per permission.
         */
        private final SharedPreferences preferences;

        PreferencesPermissionsHistory(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        @Override
        public void recordRequest(Permission permission) {
            // The key is permission.name(), so renaming a permission drops its recorded history.
            // Only true is ever written here, and nothing in this class clears it.
            preferences.edit().putBoolean(permission.name(), true).apply();
        }

        @Override
        public boolean wasRequested(Permission permission) {
            // False for any permission with no recorded request.
            return preferences.getBoolean(permission.name(), false);
        }
    }
}
