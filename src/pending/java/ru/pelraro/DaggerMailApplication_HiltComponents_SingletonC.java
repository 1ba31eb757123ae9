package ru.pelraro;

import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.work.ListenableWorker;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.SingleCheck;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import net.consentmanager.sdk.CMPConsentTool;
import ru.pelraro.addressbook.backup.SystemContactsBackupWorker_AssistedFactory;
import ru.pelraro.analytics.MailAnalytics;
import ru.pelraro.analytics.MailAnalyticsKt;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Analytics;
import ru.pelraro.auth.webview.VKConnectSignInDelegate;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.deeplink.DeeplinkInteractor;
import ru.pelraro.dependencies.AppModule_ProvideShrinkManagerStorageFactory;
import ru.pelraro.dependencies.AuthServiceModule;
import ru.pelraro.dependencies.AuthenticatorModule;
import ru.pelraro.dependencies.CoroutinesModule_AppCoroutineScopeFactory;
import ru.pelraro.dependencies.CoroutinesModule_ProvidesDefaultDispatcherFactory;
import ru.pelraro.dependencies.FileManagerModule;
import ru.pelraro.dependencies.KasperskyModule_ProvideKasperskyInteractorFactory;
import ru.pelraro.filemanager.FileManagerAnalytic;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.interactor.AccessCoroutineExecutor;
import ru.pelraro.kaspersky.KasperskyAnalytics;
import ru.pelraro.kaspersky.KasperskyInteractor;
import ru.pelraro.logic.cmd.prefetch.PushSmartRepliesPrefetchWorker_AssistedFactory;
import ru.pelraro.logic.content.ContactDataManager;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.NetworkManager;
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler;
import ru.pelraro.logic.kaspersky.KasperskyPreferences;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.logic.navigation.restoreauth.ReturnWorker_AssistedFactory;
import ru.pelraro.logic.processors.auth.ManualAuthResolver;
import ru.pelraro.logic.processors.auth.NoAuthHandler;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.logic.shrink.service.ShrinkManager;
import ru.pelraro.logic.shrink.service.ShrinkManagerStorage;
import ru.pelraro.logic.shrink.service.ShrinkWorker_AssistedFactory;
import ru.pelraro.logic.sync.CheckInstalledPackagesWorker_AssistedFactory;
import ru.pelraro.logic.sync.OfflineSyncWorker_AssistedFactory;
import ru.pelraro.logic.sync.PollLocalPushesWorker_AssistedFactory;
import ru.pelraro.logic.sync.PushFolderSyncWorker_AssistedFactory;
import ru.pelraro.logic.sync.SendRadarLogsWorker_AssistedFactory;
import ru.pelraro.logic.sync.SyncCancelledTransactionsWorker_AssistedFactory;
import ru.pelraro.logic.sync.SyncSystemContactsWorker_AssistedFactory;
import ru.pelraro.logic.universallink.UniversalLinkManager;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.miniapp.MiniappAnalytics;
import ru.pelraro.pin.PinAnalytics;
import ru.pelraro.pin.PinDataRepository;
import ru.pelraro.pin.PinNavigator;
import ru.pelraro.pin.PinResolver;
import ru.pelraro.pin.PinValidationService;
import ru.pelraro.pin.background.BackgroundSetter;
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory;
import ru.pelraro.serverapi.CommandAuthManager;
import ru.pelraro.setup.AppStartupManager;
import ru.pelraro.setup.action.InstalledPackagesCheckAppStartup;
import ru.pelraro.setup.action.SendRadarLogsAppStartup;
import ru.pelraro.setup.action.ShrinkAppStartup;
import ru.pelraro.timespent.storage.TimeSpentTrackerStorage;
import ru.pelraro.timespent.tracker.TimeSpentSessionTracker;
import ru.pelraro.ui.fragments.adapter.ad.AdAnalyticSender;
import ru.pelraro.ui.fragments.adapter.ad.mytarget.MyTargetBannerCache;
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager;
import ru.pelraro.ui.webview.MessageContainer;
import ru.pelraro.uikit.reporter.ErrorReporter;
import ru.pelraro.util.analytics.storage.StorageAnalyticWorker_AssistedFactory;
import ru.pelraro.util.background.StartServiceWorker_AssistedFactory;
import ru.pelraro.util.push.PushTokenCheckWorker_AssistedFactory;
import ru.pelraro.util.push.SendAllPongRequestWorker_AssistedFactory;
import ru.pelraro.util.push.SyncPortalAppNotificationsWorker_AssistedFactory;
import ru.pelraro.util.push.UpdateOrderStatusWorker_AssistedFactory;
import ru.pelraro.util.push.UpdatePaymentMetaWorker_AssistedFactory;
import ru.pelraro.util.push.remote_exec.RemoteExecutionWorker_AssistedFactory;
import ru.pelraro.util.sound.SoundService;
import ru.pelraro.utils.StringResolver;
import ru.pelraro.utils.TimeProvider;
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler;
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager;

/**
 * Entry point for the application-wide component; instances come only from builder(), since the
 * constructor is private.
 */
@DaggerGenerated
public final class DaggerMailApplication_HiltComponents_SingletonC {
  /**
   * Never instantiated; the class only carries builder() and the nested component types.
   */
  private DaggerMailApplication_HiltComponents_SingletonC() {
  }

  public static Builder builder() {
    return new Builder();
  }

  // Singleton-scope component: holds the application-wide providers and the worker factory map.
  private static final class SingletonCImpl extends MailApplication_HiltComponents.SingletonC {
    private Provider<StartServiceWorker_AssistedFactory> startServiceWorker_AssistedFactoryProvider;

    private Provider<SmartSortManager> smartSortManagerProvider;

    private Provider<StorageAnalyticWorker_AssistedFactory> storageAnalyticWorker_AssistedFactoryProvider;

    private Provider<SyncCancelledTransactionsWorker_AssistedFactory> syncCancelledTransactionsWorker_AssistedFactoryProvider;

    private Provider<SyncPortalAppNotificationsWorker_AssistedFactory> syncPortalAppNotificationsWorker_AssistedFactoryProvider;

    private Provider<ContactDataManager> contactDataManagerProvider;

    private Provider<SyncSystemContactsWorker_AssistedFactory> syncSystemContactsWorker_AssistedFactoryProvider;

    private Provider<SystemContactsBackupWorker_AssistedFactory> systemContactsBackupWorker_AssistedFactoryProvider;

    private Provider<UpdateOrderStatusWorker_AssistedFactory> updateOrderStatusWorker_AssistedFactoryProvider;

    private Provider<UpdatePaymentMetaWorker_AssistedFactory> updatePaymentMetaWorker_AssistedFactoryProvider;

    private Provider<AppStartupManager> appStartupManagerProvider;

    private Provider<MailAnalytics> mailAnalyticsProvider;

    private Provider<Analytics> authAnalyticsProvider;

    private Provider<MyTargetBannerCache> myTargetBannerCacheProvider;

    private Provider<AdAnalyticSender> adAnalyticSenderProvider;

    private Provider<CMPConsentTool> cmpConsentToolProvider;

    private Provider<VKConnectSignInDelegate> vkConnectSignInDelegateProvider;

    private Provider<FileManagerAnalytic> fileManagerAnalyticProvider;

    private Provider<TimeSpentTrackerStorage> timeSpentTrackerStorageProvider;

    private Provider<TimeSpentSessionTracker> timeSpentSessionTrackerProvider;

    private Provider<PinNavigator> pinNavigatorProvider;

    private Provider<PinDataRepository> pinDataRepositoryProvider;

    private Provider<BackgroundSetter> backgroundSetterProvider;

    private Provider<ErrorReporter> errorReporterProvider;

    private Provider<PinValidationService> pinValidationServiceProvider;

    private Provider<MailAnalyticsKt> mailAnalyticsKtProvider;

    private Provider<PinAnalytics> pinAnalyticsProvider;

    private Provider<SSLCertificatesManager> sslCertificatesManagerProvider;

    private Provider<DeeplinkInteractor> deeplinkInteractorProvider;

    private Provider<UniversalLinkManager> universalLinkManagerProvider;

    private Provider<CommandAuthManager> commandAuthManagerProvider;

    private Provider<ru.pelraro.serverapi.Analytics> serverApiAnalyticsProvider;

    private Provider<RequestArbiter> requestArbiterProvider;

    private Provider<AccountManagerWrapper> accountManagerWrapperProvider;

    private Provider<ActivityLifecycleHandler> activityLifecycleHandlerProvider;

    private Provider<DataManager> dataManagerProvider;

    private Provider<ManualAuthResolver> manualAuthResolverProvider;

    private Provider<ConfigurationRepository> configurationRepositoryProvider;

    private Provider<NoAuthHandler> noAuthHandlerProvider;

    private Provider<MailAppAnalytics> mailAppAnalyticsProvider;

    private Provider<AuthOperationExecutor> authOperationExecutorProvider;

    private Provider<SafetyDependenciesProvider> safetyDependenciesProvider;

    private Provider<CookieKitFactory> cookieKitFactoryProvider;

    private Provider<CheckInstalledPackagesWorker_AssistedFactory> checkInstalledPackagesWorkerFactoryProvider;

    private Provider<MessageContainer> messageContainerProvider;

    private Provider<OfflineSyncWorker_AssistedFactory> offlineSyncWorkerFactoryProvider;

    private Provider<KasperskyAnalytics> kasperskyAnalyticsProvider;

    private Provider<PollLocalPushesWorker_AssistedFactory> pollLocalPushesWorkerFactoryProvider;

    private Provider<PinResolver> pinResolverProvider;

    private Provider<PushFolderSyncWorker_AssistedFactory> pushFolderSyncWorkerFactoryProvider;

    private Provider<SoundService> soundServiceProvider;

    private Provider<PushSmartRepliesPrefetchWorker_AssistedFactory> pushSmartRepliesPrefetchWorkerFactoryProvider;

    private Provider<Navigator> navigatorProvider;

    private Provider<PushTokenCheckWorker_AssistedFactory> pushTokenCheckWorkerFactoryProvider;

    private Provider<GoToActionInMailsListHandler> goToActionInMailsListHandlerProvider;

    private Provider<RemoteExecutionWorker_AssistedFactory> remoteExecutionWorkerFactoryProvider;

    private Provider<ImageLoaderRepository> imageLoaderRepositoryProvider;

    private Provider<ReturnWorker_AssistedFactory> returnWorker_AssistedFactoryProvider;

    private Provider<GoToActionAnalyticTracker> goToActionAnalyticTrackerProvider;

    private Provider<SendAllPongRequestWorker_AssistedFactory> sendAllPongRequestWorkerFactoryProvider;

    private Provider<StringResolver> stringResolverProvider;

    private Provider<SendRadarLogsWorker_AssistedFactory> sendRadarLogsWorkerFactoryProvider;

    private Provider<KasperskyPreferences> kasperskyPreferencesProvider;

    private Provider<WorkScheduler> workSchedulerProvider;

    private Provider<NetworkManager> networkManagerProvider;

    private Provider<TimeProvider> timeProvider;

    private Provider<AccessCoroutineExecutor> accessCoroutineExecutorProvider;

    private Provider<ShrinkManager> shrinkManagerProvider;

    private Provider<FoldersManager> foldersManagerProvider;

    private Provider<ShrinkWorker_AssistedFactory> shrinkWorker_AssistedFactoryProvider;

    private Provider<MiniappAnalytics> miniappAnalyticsProvider;

    private final SingletonCImpl singletonCImpl = this;

    private final ApplicationContextModule applicationContextModule;

    private final AuthenticatorModule authenticatorModule;

    private final FileManagerModule fileManagerModule;

    private final AuthServiceModule authServiceModule;

    /**
     * Module fields are assigned before initialize() runs, so any provider that reads them later
     * sees them set.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam,
        AuthServiceModule authServiceModuleParam, AuthenticatorModule authenticatorModuleParam,
        FileManagerModule fileManagerModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      this.authenticatorModule = authenticatorModuleParam;
      this.fileManagerModule = fileManagerModuleParam;
      this.authServiceModule = authServiceModuleParam;
      initialize(applicationContextModuleParam, authServiceModuleParam, authenticatorModuleParam, fileManagerModuleParam);
    }

    /**
     * Builds a fresh scope on every call from the default dispatcher; nothing here caches it, so
     * two callers get two distinct scopes.
     */
    private CoroutineScope appCoroutineScope() {
      return CoroutinesModule_AppCoroutineScopeFactory.appCoroutineScope(CoroutinesModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());
    }

    /**
     * A new HiltWorkerFactory and a new map are built on each call. The shown code calls it once,
     * from injectMailApplication.
     */
    private HiltWorkerFactory workerFactory() {
      return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(workerFactoryMap());
    }

    /**
     * Each SwitchingProvider's id selects which binding it builds, so an id must stay paired with
     * its field. Wrapping decides caching. DoubleCheck yields one shared instance even under
     * concurrent first calls. SingleCheck caches the first result but may build more than one if
     * threads race on the first get. A bare SwitchingProvider builds a new object on every get.
     * Providers are lazy, so the order below only needs every field assigned before the first get,
     * which happens after the constructor returns.
     */
    private void initialize(final ApplicationContextModule applicationContextModuleParam,
        final AuthServiceModule authServiceModuleParam,
        final AuthenticatorModule authenticatorModuleParam,
        final FileManagerModule fileManagerModuleParam) {
      this.dataManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 1));
      this.configurationRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 2));
      this.mailAppAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 3));
      this.safetyDependenciesProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 4));
      this.checkInstalledPackagesWorkerFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 0));
      this.offlineSyncWorkerFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 5));
      this.pollLocalPushesWorkerFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 6));
      this.pushFolderSyncWorkerFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 7));
      this.pushSmartRepliesPrefetchWorkerFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 8));
      this.pushTokenCheckWorkerFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 9));
      this.remoteExecutionWorkerFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 10));
      this.returnWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 11));
      this.sendAllPongRequestWorkerFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 12));
      this.sendRadarLogsWorkerFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 13));
      // Shared by the startup actions and the shrink-related bindings; DoubleCheck keeps a single
      // scheduler for all of them.
      this.workSchedulerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 16));
      // Unscoped: each get returns a new object.
      this.timeProvider = new SwitchingProvider<>(singletonCImpl, 17);
      // Unscoped: shrinkManager() and ShrinkAppStartup each get a new ShrinkManager per call, not
      // a shared one.
      this.shrinkManagerProvider = new SwitchingProvider<>(singletonCImpl, 15);
      this.shrinkWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 14));
      this.startServiceWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 18));
      this.storageAnalyticWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 19));
      this.syncCancelledTransactionsWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 20));
      this.syncPortalAppNotificationsWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 21));
      this.contactDataManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 23));
      this.syncSystemContactsWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 22));
      this.systemContactsBackupWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 24));
      this.updateOrderStatusWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 25));
      this.updatePaymentMetaWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 26));
      // Unscoped and handed to the application as a Provider, so a manager is only built when the
      // application calls get, and each call builds a new one.
      this.appStartupManagerProvider = new SwitchingProvider<>(singletonCImpl, 27);
      this.mailAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 29));
      this.authAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 28));
      this.myTargetBannerCacheProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 30));
      this.adAnalyticSenderProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 31));
      this.cmpConsentToolProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 32));
      this.vkConnectSignInDelegateProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 33));
      this.fileManagerAnalyticProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 34));
      this.timeSpentTrackerStorageProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 36));
      this.timeSpentSessionTrackerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 35));
      this.pinNavigatorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 37));
      this.pinDataRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 38));
      this.backgroundSetterProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 39));
      this.errorReporterProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 40));
      this.pinValidationServiceProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 41));
      this.mailAnalyticsKtProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 43));
      this.pinAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 42));
      this.sslCertificatesManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 44));
      this.deeplinkInteractorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 45));
      this.universalLinkManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 46));
      this.commandAuthManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 48));
      this.serverApiAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 49));
      this.requestArbiterProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 51));
      this.accountManagerWrapperProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 52));
      this.activityLifecycleHandlerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 54));
      this.manualAuthResolverProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 53));
      this.noAuthHandlerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 50));
      this.authOperationExecutorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 47));
      this.cookieKitFactoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 55));
      this.messageContainerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 56));
      this.kasperskyAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 57));
      this.pinResolverProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 58));
      this.soundServiceProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 59));
      this.navigatorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 61));
      this.goToActionInMailsListHandlerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 60));
      this.imageLoaderRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 62));
      this.goToActionAnalyticTrackerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 63));
      this.stringResolverProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 64));
      this.kasperskyPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 65));
      this.networkManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 66));
      this.accessCoroutineExecutorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 67));
      this.foldersManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 68));
      this.miniappAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 69));
      this.smartSortManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 70));
    }

    /**
     * The worker factory and the startup provider are passed in without building their targets
     * yet. safetyDependenciesProvider.get() runs here, so that object is built during injection
     * itself.
     */
    private MailApplication injectMailApplication(MailApplication instance) {
      MailApplication_MembersInjector.injectWorkerFactory(instance, workerFactory());
      MailApplication_MembersInjector.injectStartupManagerProvider(instance, appStartupManagerProvider);
      MailApplication_MembersInjector.injectSafetyDependenciesProvider(instance, safetyDependenciesProvider.get());
      return instance;
    }

    /**
     * Not cached: each call builds a new startup action, while the repository and scheduler it
     * receives are the shared DoubleCheck instances.
     */
    private InstalledPackagesCheckAppStartup installedPackagesCheckAppStartup() {
      return new InstalledPackagesCheckAppStartup(configurationRepositoryProvider.get(), workSchedulerProvider.get());
    }

    /**
     * Built anew per call. It reads seven dependencies; all but the context are the shared
     * DoubleCheck instances, and the context comes straight from the application context module.
     */
    private KasperskyInteractor kasperskyInteractor() {
      return KasperskyModule_ProvideKasperskyInteractorFactory.provideKasperskyInteractor(stringResolverProvider.get(), navigatorProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), mailAppAnalyticsProvider.get(), kasperskyPreferencesProvider.get(), configurationRepositoryProvider.get(), dataManagerProvider.get());
    }

    /**
     * Keys are fully qualified worker class names. HiltWorkerFactory looks a worker up by the
     * class name it is asked to create, so a key that differs from the class's real name leaves
     * that worker without its assisted factory. ImmutableMap.Builder.build() throws on a duplicate
     * key, so two entries for one name fail at build time. The raw Provider casts only widen the
     * generic type; every entry is one of the worker assisted-factory providers set in
     * initialize().
     */
    private Map<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>> workerFactoryMap(
        ) {
      // The expected size of 19 matches the 19 put calls. It only presizes the builder, so adding
      // an entry without raising it still works, just with a resize.
      return ImmutableMap.<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>>builderWithExpectedSize(19).put("ru.pelraro.logic.sync.CheckInstalledPackagesWorker", ((Provider) checkInstalledPackagesWorkerFactoryProvider)).put("ru.pelraro.logic.sync.OfflineSyncWorker", ((Provider) offlineSyncWorkerFactoryProvider)).put("ru.pelraro.logic.sync.PollLocalPushesWorker", ((Provider) pollLocalPushesWorkerFactoryProvider)).put("ru.pelraro.logic.sync.PushFolderSyncWorker", ((Provider) pushFolderSyncWorkerFactoryProvider)).put("ru.pelraro.logic.cmd.prefetch.PushSmartRepliesPrefetchWorker", ((Provider) pushSmartRepliesPrefetchWorkerFactoryProvider)).put("ru.pelraro.util.push.PushTokenCheckWorker", ((Provider) pushTokenCheckWorkerFactoryProvider)).put("ru.pelraro.util.push.remote_exec.RemoteExecutionWorker", ((Provider) remoteExecutionWorkerFactoryProvider)).put("ru.pelraro.logic.navigation.restoreauth.ReturnWorker", ((Provider) returnWorker_AssistedFactoryProvider)).put("ru.pelraro.util.push.SendAllPongRequestWorker", ((Provider) sendAllPongRequestWorkerFactoryProvider)).put("ru.pelraro.logic.sync.SendRadarLogsWorker", ((Provider) sendRadarLogsWorkerFactoryProvider)).put("ru.pelraro.logic.shrink.service.ShrinkWorker", ((Provider) shrinkWorker_AssistedFactoryProvider)).put("ru.pelraro.util.background.StartServiceWorker", ((Provider) startServiceWorker_AssistedFactoryProvider)).put("ru.pelraro.util.analytics.storage.StorageAnalyticWorker", ((Provider) storageAnalyticWorker_AssistedFactoryProvider)).put("ru.pelraro.logic.sync.SyncCancelledTransactionsWorker", ((Provider) syncCancelledTransactionsWorker_AssistedFactoryProvider)).put("ru.pelraro.util.push.SyncPortalAppNotificationsWorker", ((Provider) syncPortalAppNotificationsWorker_AssistedFactoryProvider)).put("ru.pelraro.logic.sync.SyncSystemContactsWorker", ((Provider) syncSystemContactsWorker_AssistedFactoryProvider)).put("ru.pelraro.addressbook.backup.SystemContactsBackupWorker", ((Provider) systemContactsBackupWorker_AssistedFactoryProvider)).put("ru.pelraro.util.push.UpdateOrderStatusWorker", ((Provider) updateOrderStatusWorker_AssistedFactoryProvider)).put("ru.pelraro.util.push.UpdatePaymentMetaWorker", ((Provider) updatePaymentMetaWorker_AssistedFactoryProvider)).build();
    }

    /**
     * Like installedPackagesCheckAppStartup: a new action per call over the shared repository and
     * scheduler.
     */
    private SendRadarLogsAppStartup sendRadarLogsAppStartup() {
      return new SendRadarLogsAppStartup(configurationRepositoryProvider.get(), workSchedulerProvider.get());
    }

    /**
     * Because shrinkManagerProvider is unscoped, each action built here gets its own
     * ShrinkManager.
     */
    private ShrinkAppStartup shrinkAppStartup() {
      return new ShrinkAppStartup(shrinkManagerProvider.get());
    }

    /**
     * A new storage per call, built from the application context; no provider field caches it.
     */
    private ShrinkManagerStorage shrinkManagerStorage() {
      return AppModule_ProvideShrinkManagerStorageFactory.provideShrinkManagerStorage(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Each call returns a new builder bound to this component, so every service component it
      // creates shares these singletons.
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Returns a new instance on every call (see shrinkManagerProvider).
     */
    @Override
    public ShrinkManager shrinkManager() {
      return shrinkManagerProvider.get();
    }

    @Override
    public MyTargetBannerCache myTargetBannerCache() {
      return myTargetBannerCacheProvider.get();
    }

    @Override
    public Analytics authAnalytics() {
      return authAnalyticsProvider.get();
    }

    /**
     * Always an empty set; with no Boolean contributed, the caller sees the flag as unset.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public CMPConsentTool consentTool() {
      return cmpConsentToolProvider.get();
    }

    /**
     * Members are injected into the given application object, which is returned unchanged apart
     * from its injected fields.
     */
    @Override
    public void inject(MailApplication mailApplication) {
      injectMailApplication(mailApplication);
    }

    @Override
    public AdAnalyticSender adAnalyticSender() {
      return adAnalyticSenderProvider.get();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // A new builder per call; retained components built from it resolve singleton bindings
      // through this component.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * Provider keyed by an integer id; the id decides which binding get produces, so ids must stay
     * unique and match the assignments in initialize().
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      /**
       * Holds a back-reference to the component so bindings built later can reach its other
       * providers.
       */
      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }
    }
  }
}
