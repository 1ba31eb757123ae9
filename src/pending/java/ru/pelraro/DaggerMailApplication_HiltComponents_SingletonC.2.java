package ru.pelraro;

import android.content.Context;
import androidx.work.WorkerParameters;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DaggerGenerated;

import javax.inject.Provider;

import ru.pelraro.addressbook.backup.SystemContactsBackupWorker;
import ru.pelraro.addressbook.backup.SystemContactsBackupWorker_AssistedFactory;
import ru.pelraro.analytics.MailAnalytics;
import ru.pelraro.analytics.MailAnalyticsKt;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.dependencies.AdModule_ProvideAdAnalyticSenderFactory;
import ru.pelraro.dependencies.AdModule_ProvideMyTargetBannerCacheFactory;
import ru.pelraro.dependencies.AppModule_ProvideAccessCoroutineExecutorFactory;
import ru.pelraro.dependencies.AppModule_ProvideAppStartupsManagerFactory;
import ru.pelraro.dependencies.AppModule_ProvideConsentManagerFactory;
import ru.pelraro.dependencies.AppModule_ProvideErrorReporterFactory;
import ru.pelraro.dependencies.AppModule_ProvideGoToActionAnalyticTrackerFactory;
import ru.pelraro.dependencies.AppModule_ProvideGoToActionInMailsListHandlerFactory;
import ru.pelraro.dependencies.AppModule_ProvideMailAppAnalyticsFactory;
import ru.pelraro.dependencies.AppModule_ProvideShrinkManagerFactory;
import ru.pelraro.dependencies.AppModule_ProvideSmartSortManagerFactory;
import ru.pelraro.dependencies.AppModule_ProvideSoundServiceFactory;
import ru.pelraro.dependencies.AppModule_ProvideTimeProviderFactory;
import ru.pelraro.dependencies.AuthServiceModule;
import ru.pelraro.dependencies.AuthServiceModule_ProvideAuthOperationExecutorFactory;
import ru.pelraro.dependencies.AuthServiceModule_ProvideCommandAuthManagerFactory;
import ru.pelraro.dependencies.AuthServiceModule_ProvideManualAuthResolverFactory;
import ru.pelraro.dependencies.AuthServiceModule_ProvideNoAuthHandlerFactory;
import ru.pelraro.dependencies.AuthServiceModule_ProvideServerAnalyticsFactory;
import ru.pelraro.dependencies.AuthenticatorModule;
import ru.pelraro.dependencies.AuthenticatorModule_ProvideAuthenticatorAnalyticsFactory;
import ru.pelraro.dependencies.BaseModule_ProvideAccountManagerFactory;
import ru.pelraro.dependencies.BaseModule_ProvideActivityLifecycleHandlerFactory;
import ru.pelraro.dependencies.BaseModule_ProvideConfigurationRepositoryFactory;
import ru.pelraro.dependencies.BaseModule_ProvideContactDataManagerFactory;
import ru.pelraro.dependencies.BaseModule_ProvideDataManagerFactory;
import ru.pelraro.dependencies.BaseModule_ProvideDeeplinkInteractorFactory;
import ru.pelraro.dependencies.BaseModule_ProvideFoldersManagerFactory;
import ru.pelraro.dependencies.BaseModule_ProvideImageLoaderRepositoryFactory;
import ru.pelraro.dependencies.BaseModule_ProvideMailAnalyticsFactory;
import ru.pelraro.dependencies.BaseModule_ProvideMailAnalyticsKtFactory;
import ru.pelraro.dependencies.BaseModule_ProvideNavigatorFactory;
import ru.pelraro.dependencies.BaseModule_ProvideNetworkManagerFactory;
import ru.pelraro.dependencies.BaseModule_ProvideRequestArbiterFactory;
import ru.pelraro.dependencies.BaseModule_ProvideSafetyDependenciesProviderFactory;
import ru.pelraro.dependencies.BaseModule_ProvideStringResolverFactory;
import ru.pelraro.dependencies.BaseModule_ProvideTimeSpentTrackerStorageFactory;
import ru.pelraro.dependencies.BaseModule_ProvideUniversalLinkManagerFactory;
import ru.pelraro.dependencies.BaseModule_ProvideWorkSchedulerFactory;
import ru.pelraro.dependencies.FileManagerModule;
import ru.pelraro.dependencies.FileManagerModule_ProvideFileManagerAnalyticFactory;
import ru.pelraro.dependencies.KasperskyModule_ProvideKasperskyAnalyticsFactory;
import ru.pelraro.dependencies.KasperskyModule_ProvideKasperskyPreferencesFactory;
import ru.pelraro.dependencies.MiniappFeatureModule_ProvideMiniappAnalyticsFactory;
import ru.pelraro.dependencies.MiniappFeatureModule_ProvideTimeSpentSessionTrackerFactory;
import ru.pelraro.dependencies.PinModule_ProvideBackgroundSetterFactory;
import ru.pelraro.dependencies.PinModule_ProvidePinAnalyticsFactory;
import ru.pelraro.dependencies.PinModule_ProvidePinDataRepositoryFactory;
import ru.pelraro.dependencies.PinModule_ProvidePinNavigatorFactory;
import ru.pelraro.dependencies.PinModule_ProvidePinResolverFactory;
import ru.pelraro.dependencies.PinModule_ProvidePinValidationServiceFactory;
import ru.pelraro.dependencies.VkAuthModule_ProvideVkSignInDelegateFactory;
import ru.pelraro.dependencies.WebModule_ProvideCookieKitFactoryFactory;
import ru.pelraro.dependencies.WebModule_ProvideMessageContainerFactory;
import ru.pelraro.dependencies.WebModule_ProvideSSLCertificatesManagerFactory;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.interactor.AccessCoroutineExecutor;
import ru.pelraro.logic.cmd.prefetch.PushSmartRepliesPrefetchWorker;
import ru.pelraro.logic.cmd.prefetch.PushSmartRepliesPrefetchWorker_AssistedFactory;
import ru.pelraro.logic.content.ContactDataManager;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.NetworkManager;
import ru.pelraro.logic.kaspersky.KasperskyPreferences;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.logic.navigation.restoreauth.ReturnWorker;
import ru.pelraro.logic.navigation.restoreauth.ReturnWorker_AssistedFactory;
import ru.pelraro.logic.processors.auth.ManualAuthResolver;
import ru.pelraro.logic.processors.auth.NoAuthHandler;
import ru.pelraro.logic.shrink.service.ShrinkManager;
import ru.pelraro.logic.shrink.service.ShrinkWorker;
import ru.pelraro.logic.shrink.service.ShrinkWorker_AssistedFactory;
import ru.pelraro.logic.sync.CheckInstalledPackagesWorker;
import ru.pelraro.logic.sync.CheckInstalledPackagesWorker_AssistedFactory;
import ru.pelraro.logic.sync.OfflineSyncWorker;
import ru.pelraro.logic.sync.OfflineSyncWorker_AssistedFactory;
import ru.pelraro.logic.sync.PollLocalPushesWorker;
import ru.pelraro.logic.sync.PollLocalPushesWorker_AssistedFactory;
import ru.pelraro.logic.sync.PushFolderSyncWorker;
import ru.pelraro.logic.sync.PushFolderSyncWorker_AssistedFactory;
import ru.pelraro.logic.sync.SendRadarLogsWorker;
import ru.pelraro.logic.sync.SendRadarLogsWorker_AssistedFactory;
import ru.pelraro.logic.sync.SyncCancelledTransactionsWorker;
import ru.pelraro.logic.sync.SyncCancelledTransactionsWorker_AssistedFactory;
import ru.pelraro.logic.sync.SyncSystemContactsWorker;
import ru.pelraro.logic.sync.SyncSystemContactsWorker_AssistedFactory;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.pin.PinNavigator;
import ru.pelraro.serverapi.CommandAuthManager;
import ru.pelraro.timespent.storage.TimeSpentTrackerStorage;
import ru.pelraro.util.analytics.storage.StorageAnalyticWorker;
import ru.pelraro.util.analytics.storage.StorageAnalyticWorker_AssistedFactory;
import ru.pelraro.util.background.StartServiceWorker;
import ru.pelraro.util.background.StartServiceWorker_AssistedFactory;
import ru.pelraro.util.push.PushTokenCheckWorker;
import ru.pelraro.util.push.PushTokenCheckWorker_AssistedFactory;
import ru.pelraro.util.push.SendAllPongRequestWorker;
import ru.pelraro.util.push.SendAllPongRequestWorker_AssistedFactory;
import ru.pelraro.util.push.SyncPortalAppNotificationsWorker;
import ru.pelraro.util.push.SyncPortalAppNotificationsWorker_AssistedFactory;
import ru.pelraro.util.push.UpdateOrderStatusWorker;
import ru.pelraro.util.push.UpdateOrderStatusWorker_AssistedFactory;
import ru.pelraro.util.push.UpdatePaymentMetaWorker;
import ru.pelraro.util.push.UpdatePaymentMetaWorker_AssistedFactory;
import ru.pelraro.util.push.remote_exec.RemoteExecutionWorker;
import ru.pelraro.util.push.remote_exec.RemoteExecutionWorker_AssistedFactory;
import ru.pelraro.utils.TimeProvider;
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler;

/**
 * Dagger component for the application singleton scope. Every binding listed here is built through
 * the single SwitchingProvider switch below, keyed by an integer id rather than one factory class
 * per binding.
 */
@DaggerGenerated
public final class DaggerMailApplication_HiltComponents_SingletonC {
  /**
   * Holds the modules and the Provider fields that the switch cases read. A Provider field must be
   * assigned before any case that reads it runs, or that case throws a NullPointerException.
   */
  private static final class SingletonCImpl extends MailApplication_HiltComponents.SingletonC {
    /**
     * Passed into ApplicationContextModule_ProvideContextFactory.b by every case that needs a
     * Context, so all of those bindings get their Context from this one module instance.
     */
    private final ApplicationContextModule applicationContextModule;

    /**
     * Module instance passed explicitly to the AuthServiceModule provide methods in cases 47
     * through 50 and 53.
     */
    private final AuthServiceModule authServiceModule;

    /**
     * Module instance passed to the authenticator analytics provider in case 28.
     */
    private final AuthenticatorModule authenticatorModule;

    /**
     * Module instance passed to the file manager analytic provider in case 34.
     */
    private final FileManagerModule fileManagerModule;

    /**
     * Shared by many worker factories and by cases 23, 50, 58, 66 and 67. The worker factories
     * pass the Provider itself, not its result, so DataManager is only resolved when the worker
     * asks for it.
     */
    private Provider<DataManager> dataManager;

    private Provider<ConfigurationRepository> configurationRepository;

    private Provider<MailAppAnalytics> mailAppAnalytics;

    /**
     * This is the only dependency the worker factories resolve with get() inside create(). Each
     * worker therefore receives whatever instance this Provider returns at creation time, not a
     * Provider.
     */
    private Provider<SafetyDependenciesProvider> safetyDependenciesProvider;

    private Provider<WorkScheduler> workScheduler;

    private Provider<TimeProvider> timeProvider;

    /**
     * Passed as a Provider to ShrinkWorker in case 14. The ShrinkManager behind it comes from case
     * 15.
     */
    private Provider<ShrinkManager> shrinkManager;

    /**
     * Passed as a Provider to the two contact workers, cases 22 and 24. The value comes from case
     * 23, which needs dataManager.
     */
    private Provider<ContactDataManager> contactDataManager;

    private Provider<MailAnalytics> mailAnalytics;

    private Provider<AccountManagerWrapper> accountManagerWrapper;

    private Provider<RequestArbiter> requestArbiter;

    private Provider<ManualAuthResolver> manualAuthResolver;

    private Provider<ActivityLifecycleHandler> activityLifecycleHandler;

    /**
     * Read by both case 47 and case 50, so the auth executor and the no-auth handler depend on the
     * same Provider.
     */
    private Provider<CommandAuthManager> commandAuthManager;

    private Provider<ru.pelraro.serverapi.Analytics> serverAnalytics;

    /**
     * Case 47 needs this Provider. Case 50 builds the value, and case 50 itself reads seven other
     * Provider fields, so all of them must already be assigned.
     */
    private Provider<NoAuthHandler> noAuthHandler;

    private Provider<TimeSpentTrackerStorage> timeSpentTrackerStorage;

    private Provider<MailAnalyticsKt> mailAnalyticsKt;

    private Provider<KasperskyPreferences> kasperskyPreferences;

    private Provider<Navigator> navigator;

    private Provider<PinNavigator> pinNavigator;

    private Provider<ImageLoaderRepository> imageLoaderRepository;

    private Provider<NetworkManager> networkManager;

    private Provider<AccessCoroutineExecutor> accessCoroutineExecutor;

    /**
     * A single generic Provider that dispatches on id. One class serves all the bindings in the
     * switch. The T returned must match the type the caller's Provider field declares for the same
     * id, because the unchecked (T) casts are not checked here. A mismatch shows up as a
     * ClassCastException at the call site.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      /**
       * Selects the case in get(). Only the values 0 to 70 are handled. Any other value reaches
       * the default branch and throws an AssertionError carrying the id.
       */
      private final int id;

      // Builds the binding selected by id: either a provided dependency or a worker factory.
      @Override
      public T get() {
        // Cases come in two kinds. Some return an AssistedFactory that makes a WorkManager worker
        // from the runtime Context and WorkerParameters. The others call a module provide method
        // and return the resulting dependency.
        switch (id) {
          case 0:  {
            // The field is copied into a local so the anonymous factory below can capture it. The
            // factory keeps a reference to the component and reads its Provider fields each time
            // create() runs.
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            // Each call of get() for id 0 returns a new factory object. Only the Context and
            // WorkerParameters passed to create() vary from one worker to the next.
            return (T) new CheckInstalledPackagesWorker_AssistedFactory() {
              @Override
              public CheckInstalledPackagesWorker create(Context context,
                  WorkerParameters workerParameters) {
                // The first three dependencies go in as Providers and stay unresolved here. Only
                // safetyDependenciesProvider is resolved now, once for each worker instance.
                return new CheckInstalledPackagesWorker(context, workerParameters, singletonCImpl.dataManager, singletonCImpl.configurationRepository, singletonCImpl.mailAppAnalytics, singletonCImpl.safetyDependenciesProvider.get());
              }
            };
          }

          case 1:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            // Needs only the Context. dataManager has no other graph dependencies, so it can be
            // built first.
            return (T) BaseModule_ProvideDataManagerFactory.provideDataManager(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));
          }

          case 2:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) BaseModule_ProvideConfigurationRepositoryFactory.provideConfigurationRepository(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));
          }

          case 3:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) AppModule_ProvideMailAppAnalyticsFactory.provideMailAppAnalytics(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));
          }

          case 4:  {
            // Takes no arguments. The value is rebuilt every time get() runs for this id, unless
            // the field holding this Provider caches it.
            return (T) BaseModule_ProvideSafetyDependenciesProviderFactory.provideSafetyDependenciesProvider();
          }

          case 5:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) new OfflineSyncWorker_AssistedFactory() {
              @Override
              public OfflineSyncWorker create(Context context, WorkerParameters workerParameters) {
                return new OfflineSyncWorker(context, workerParameters, singletonCImpl.dataManager, singletonCImpl.mailAppAnalytics, singletonCImpl.safetyDependenciesProvider.get());
              }
            };
          }

          case 6:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) new PollLocalPushesWorker_AssistedFactory() {
              @Override
              public PollLocalPushesWorker create(Context context, WorkerParameters workerParameters) {
                return new PollLocalPushesWorker(context, workerParameters, singletonCImpl.dataManager, singletonCImpl.mailAppAnalytics, singletonCImpl.safetyDependenciesProvider.get());
              }
            };
          }

          case 7:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) new PushFolderSyncWorker_AssistedFactory() {
              @Override
              public PushFolderSyncWorker create(Context context, WorkerParameters workerParameters) {
                return new PushFolderSyncWorker(context, workerParameters, singletonCImpl.dataManager, singletonCImpl.mailAppAnalytics, singletonCImpl.safetyDependenciesProvider.get());
              }
            };
          }

          case 8:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) new PushSmartRepliesPrefetchWorker_AssistedFactory() {
              @Override
              public PushSmartRepliesPrefetchWorker create(Context context,
                  WorkerParameters workerParameters) {
                return new PushSmartRepliesPrefetchWorker(context, workerParameters, singletonCImpl.dataManager, singletonCImpl.mailAppAnalytics, singletonCImpl.safetyDependenciesProvider.get());
              }
            };
          }

          case 9:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) new PushTokenCheckWorker_AssistedFactory() {
              @Override
              public PushTokenCheckWorker create(Context context, WorkerParameters workerParameters) {
                return new PushTokenCheckWorker(context, workerParameters, singletonCImpl.dataManager, singletonCImpl.mailAppAnalytics, singletonCImpl.safetyDependenciesProvider.get());
              }
            };
          }

          case 10:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) new RemoteExecutionWorker_AssistedFactory() {
              @Override
              public RemoteExecutionWorker create(Context context, WorkerParameters workerParameters) {
                return new RemoteExecutionWorker(context, workerParameters, singletonCImpl.dataManager, singletonCImpl.mailAppAnalytics, singletonCImpl.safetyDependenciesProvider.get());
              }
            };
          }

          case 11:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) new ReturnWorker_AssistedFactory() {
              @Override
              public ReturnWorker create(Context context, WorkerParameters workerParameters) {
                // Unlike most workers, this one receives configurationRepository in place of
                // dataManager.
                return new ReturnWorker(context, workerParameters, singletonCImpl.configurationRepository, singletonCImpl.mailAppAnalytics, singletonCImpl.safetyDependenciesProvider.get());
              }
            };
          }

          case 12:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) new SendAllPongRequestWorker_AssistedFactory() {
              @Override
              public SendAllPongRequestWorker create(Context context, WorkerParameters workerParameters) {
                // The argument order differs from the sibling workers: configurationRepository
                // comes after mailAppAnalytics. The order must match the SendAllPongRequestWorker
                // constructor.
                return new SendAllPongRequestWorker(context, workerParameters, singletonCImpl.dataManager, singletonCImpl.mailAppAnalytics, singletonCImpl.configurationRepository, singletonCImpl.safetyDependenciesProvider.get());
              }
            };
          }

          case 13:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) new SendRadarLogsWorker_AssistedFactory() {
              @Override
              public SendRadarLogsWorker create(Context context, WorkerParameters workerParameters) {
                return new SendRadarLogsWorker(context, workerParameters, singletonCImpl.dataManager, singletonCImpl.mailAppAnalytics, singletonCImpl.safetyDependenciesProvider.get());
              }
            };
          }

          case 14:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) new ShrinkWorker_AssistedFactory() {
              @Override
              public ShrinkWorker create(Context context, WorkerParameters workerParameters) {
                // The only worker that also takes shrinkManager and timeProvider. Both go in as
                // Providers, so ShrinkManager is built lazily through case 15.
                return new ShrinkWorker(context, workerParameters, singletonCImpl.dataManager, singletonCImpl.mailAppAnalytics, singletonCImpl.shrinkManager, singletonCImpl.timeProvider, singletonCImpl.safetyDependenciesProvider.get());
              }
            };
          }

          case 15:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            // Unlike the worker factories, this case resolves its dependencies eagerly with get().
            // Building ShrinkManager therefore also builds workScheduler (case 16),
            // mailAppAnalytics, configurationRepository and timeProvider (case 17).
            // shrinkManagerStorage() is called directly, so it runs again each time this case
            // runs.
            return (T) AppModule_ProvideShrinkManagerFactory.provideShrinkManager(singletonCImpl.workScheduler.get(), singletonCImpl.mailAppAnalytics.get(), singletonCImpl.configurationRepository.get(), singletonCImpl.shrinkManagerStorage(), singletonCImpl.timeProvider.get());
          }

          case 16:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) BaseModule_ProvideWorkSchedulerFactory.provideWorkScheduler(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));
          }

          case 17:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) AppModule_ProvideTimeProviderFactory.provideTimeProvider(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));
          }

          case 18:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) new StartServiceWorker_AssistedFactory() {
              @Override
              public StartServiceWorker create(Context context, WorkerParameters workerParameters) {
                return new StartServiceWorker(context, workerParameters, singletonCImpl.dataManager, singletonCImpl.mailAppAnalytics, singletonCImpl.safetyDependenciesProvider.get());
              }
            };
          }

          case 19:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) new StorageAnalyticWorker_AssistedFactory() {
              @Override
              public StorageAnalyticWorker create(Context context, WorkerParameters workerParameters) {
                return new StorageAnalyticWorker(context, workerParameters, singletonCImpl.dataManager, singletonCImpl.mailAppAnalytics, singletonCImpl.safetyDependenciesProvider.get());
              }
            };
          }

          case 20:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) new SyncCancelledTransactionsWorker_AssistedFactory() {
              @Override
              public SyncCancelledTransactionsWorker create(Context context,
                  WorkerParameters workerParameters) {
                return new SyncCancelledTransactionsWorker(context, workerParameters, singletonCImpl.dataManager, singletonCImpl.mailAppAnalytics, singletonCImpl.safetyDependenciesProvider.get());
              }
            };
          }

          case 21:  {
            // Nothing is captured here because the worker needs only Context and WorkerParameters.
            // That is why there is no singletonCImpl local in this case.
            return (T) new SyncPortalAppNotificationsWorker_AssistedFactory() {
              @Override
              public SyncPortalAppNotificationsWorker create(Context context,
                  WorkerParameters workerParameters) {
                return new SyncPortalAppNotificationsWorker(context, workerParameters);
              }
            };
          }

          case 22:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) new SyncSystemContactsWorker_AssistedFactory() {
              @Override
              public SyncSystemContactsWorker create(Context context,
                  WorkerParameters workerParameters) {
                // Receives contactDataManager instead of dataManager. Both contact workers, here
                // and in case 24, share that Provider.
                return new SyncSystemContactsWorker(context, workerParameters, singletonCImpl.contactDataManager, singletonCImpl.mailAppAnalytics, singletonCImpl.safetyDependenciesProvider.get());
              }
            };
          }

          case 23:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            // ContactDataManager is derived from the resolved DataManager. Resolving it also
            // builds DataManager if that has not happened yet.
            return (T) BaseModule_ProvideContactDataManagerFactory.provideContactDataManager(singletonCImpl.dataManager.get());
          }

          case 24:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) new SystemContactsBackupWorker_AssistedFactory() {
              @Override
              public SystemContactsBackupWorker create(Context context,
                  WorkerParameters workerParameters) {
                return new SystemContactsBackupWorker(context, workerParameters, singletonCImpl.contactDataManager, singletonCImpl.mailAppAnalytics, singletonCImpl.safetyDependenciesProvider.get());
              }
            };
          }

          case 25:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) new UpdateOrderStatusWorker_AssistedFactory() {
              @Override
              public UpdateOrderStatusWorker create(Context context, WorkerParameters workerParameters) {
                return new UpdateOrderStatusWorker(context, workerParameters, singletonCImpl.dataManager, singletonCImpl.mailAppAnalytics, singletonCImpl.safetyDependenciesProvider.get());
              }
            };
          }

          case 26:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) new UpdatePaymentMetaWorker_AssistedFactory() {
              @Override
              public UpdatePaymentMetaWorker create(Context context, WorkerParameters workerParameters) {
                return new UpdatePaymentMetaWorker(context, workerParameters, singletonCImpl.dataManager, singletonCImpl.mailAppAnalytics, singletonCImpl.safetyDependenciesProvider.get());
              }
            };
          }

          case 27:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            // Calls the three startup builder methods on the component directly. Each call of this
            // case builds all three again and passes them to the startups manager.
            return (T) AppModule_ProvideAppStartupsManagerFactory.provideAppStartupsManager(singletonCImpl.shrinkAppStartup(), singletonCImpl.installedPackagesCheckAppStartup(), singletonCImpl.sendRadarLogsAppStartup());
          }

          case 28:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            // The authenticator module instance is passed as the receiver along with the resolved
            // MailAnalytics from case 29.
            return (T) AuthenticatorModule_ProvideAuthenticatorAnalyticsFactory.provideAuthenticatorAnalytics(singletonCImpl.authenticatorModule, singletonCImpl.mailAnalytics.get());
          }

          case 29:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) BaseModule_ProvideMailAnalyticsFactory.provideMailAnalytics(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));
          }

          case 30:  {
            // No Context and no dependencies. The result depends only on the module method.
            return (T) AdModule_ProvideMyTargetBannerCacheFactory.provideMyTargetBannerCache();
          }

          case 31:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) AdModule_ProvideAdAnalyticSenderFactory.provideAdAnalyticSender(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));
          }

          case 32:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            // Resolves configurationRepository and mailAppAnalytics eagerly, so a consent manager
            // cannot be built before both can be.
            return (T) AppModule_ProvideConsentManagerFactory.provideConsentManager(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule), singletonCImpl.configurationRepository.get(), singletonCImpl.mailAppAnalytics.get());
          }

          case 33:  {
            return (T) VkAuthModule_ProvideVkSignInDelegateFactory.provideVkSignInDelegate();
          }

          case 34:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            // The file manager module instance is passed as the receiver, together with
            // MailAnalytics from case 29.
            return (T) FileManagerModule_ProvideFileManagerAnalyticFactory.provideFileManagerAnalytic(singletonCImpl.fileManagerModule, singletonCImpl.mailAnalytics.get());
          }

          case 35:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            // Depends on the storage built in case 36 through the timeSpentTrackerStorage field.
            return (T) MiniappFeatureModule_ProvideTimeSpentSessionTrackerFactory.provideTimeSpentSessionTracker(singletonCImpl.timeSpentTrackerStorage.get());
          }

          case 36:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) BaseModule_ProvideTimeSpentTrackerStorageFactory.provideTimeSpentTrackerStorage(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));
          }

          case 37:  {
            return (T) PinModule_ProvidePinNavigatorFactory.providePinNavigator();
          }

          case 38:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) PinModule_ProvidePinDataRepositoryFactory.providePinDataRepository(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));
          }

          case 39:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) PinModule_ProvideBackgroundSetterFactory.provideBackgroundSetter(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));
          }

          case 40:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) AppModule_ProvideErrorReporterFactory.provideErrorReporter(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));
          }

          case 41:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) PinModule_ProvidePinValidationServiceFactory.providePinValidationService(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));
          }

          case 42:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            // Needs both analytics types. Case 29 supplies MailAnalytics and case 43 supplies
            // MailAnalyticsKt.
            return (T) PinModule_ProvidePinAnalyticsFactory.providePinAnalytics(singletonCImpl.mailAnalytics.get(), singletonCImpl.mailAnalyticsKt.get());
          }

          case 43:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) BaseModule_ProvideMailAnalyticsKtFactory.provideMailAnalyticsKt(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));
          }

          case 44:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) WebModule_ProvideSSLCertificatesManagerFactory.provideSSLCertificatesManager(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));
          }

          case 45:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) BaseModule_ProvideDeeplinkInteractorFactory.provideDeeplinkInteractor(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));
          }

          case 46:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) BaseModule_ProvideUniversalLinkManagerFactory.provideUniversalLinkManager(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));
          }

          case 47:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            // Resolves four Providers in turn: commandAuthManager (48), serverAnalytics (49),
            // noAuthHandler (50) and requestArbiter (51). The noAuthHandler call also resolves
            // requestArbiter, serverAnalytics and commandAuthManager on its own, so this one call
            // can pull in most of the auth graph.
            return (T) AuthServiceModule_ProvideAuthOperationExecutorFactory.provideAuthOperationExecutor(singletonCImpl.authServiceModule, singletonCImpl.commandAuthManager.get(), singletonCImpl.serverAnalytics.get(), singletonCImpl.noAuthHandler.get(), singletonCImpl.requestArbiter.get());
          }

          case 48:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            // The auth service module is the receiver and the Context is the only input, so this
            // can be built without any other auth binding.
            return (T) AuthServiceModule_ProvideCommandAuthManagerFactory.provideCommandAuthManager(singletonCImpl.authServiceModule, ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));
          }

          case 49:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) AuthServiceModule_ProvideServerAnalyticsFactory.provideServerAnalytics(singletonCImpl.authServiceModule, ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));
          }

          case 50:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            // The widest case in the switch. It resolves ten inputs in argument order. Any
            // Provider field among them that is still unassigned fails here with a
            // NullPointerException. A cycle back to noAuthHandler through any of these inputs
            // would recurse without end.
            return (T) AuthServiceModule_ProvideNoAuthHandlerFactory.provideNoAuthHandler(singletonCImpl.authServiceModule, ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule), singletonCImpl.mailAppAnalytics.get(), singletonCImpl.requestArbiter.get(), singletonCImpl.dataManager.get(), singletonCImpl.accountManagerWrapper.get(), singletonCImpl.configurationRepository.get(), singletonCImpl.manualAuthResolver.get(), singletonCImpl.serverAnalytics.get(), singletonCImpl.commandAuthManager.get());
          }

          case 51:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) BaseModule_ProvideRequestArbiterFactory.provideRequestArbiter(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));
          }

          case 52:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) BaseModule_ProvideAccountManagerFactory.provideAccountManager(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));
          }

          case 53:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            // Needs accountManagerWrapper (52) and activityLifecycleHandler (54). noAuthHandler in
            // case 50 pulls this in through manualAuthResolver.
            return (T) AuthServiceModule_ProvideManualAuthResolverFactory.provideManualAuthResolver(singletonCImpl.authServiceModule, singletonCImpl.accountManagerWrapper.get(), singletonCImpl.activityLifecycleHandler.get());
          }

          case 54:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) BaseModule_ProvideActivityLifecycleHandlerFactory.provideActivityLifecycleHandler(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));
          }

          case 55:  {
            return (T) WebModule_ProvideCookieKitFactoryFactory.provideCookieKitFactory();
          }

          case 56:  {
            return (T) WebModule_ProvideMessageContainerFactory.provideMessageContainer();
          }

          case 57:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            // The only dependency is the resolved MailAppAnalytics.
            return (T) KasperskyModule_ProvideKasperskyAnalyticsFactory.provideKasperskyAnalytics(singletonCImpl.mailAppAnalytics.get());
          }

          case 58:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            // Built from the resolved DataManager, like the network manager in case 66.
            return (T) PinModule_ProvidePinResolverFactory.providePinResolver(singletonCImpl.dataManager.get());
          }

          case 59:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) AppModule_ProvideSoundServiceFactory.provideSoundService(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));
          }

          case 60:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            // Resolves the navigator built in case 61 together with configurationRepository.
            return (T) AppModule_ProvideGoToActionInMailsListHandlerFactory.provideGoToActionInMailsListHandler(singletonCImpl.configurationRepository.get(), singletonCImpl.navigator.get());
          }

          case 61:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) BaseModule_ProvideNavigatorFactory.provideNavigator(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));
          }

          case 62:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) BaseModule_ProvideImageLoaderRepositoryFactory.provideImageLoaderRepository(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));
          }

          case 63:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            // Takes MailAnalyticsKt from case 43, not MailAnalytics from case 29.
            return (T) AppModule_ProvideGoToActionAnalyticTrackerFactory.provideGoToActionAnalyticTracker(singletonCImpl.mailAnalyticsKt.get());
          }

          case 64:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) BaseModule_ProvideStringResolverFactory.provideStringResolver(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));
          }

          case 65:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) KasperskyModule_ProvideKasperskyPreferencesFactory.provideKasperskyPreferences(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));
          }

          case 66:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) BaseModule_ProvideNetworkManagerFactory.provideNetworkManager(singletonCImpl.dataManager.get());
          }

          case 67:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            // Both inputs are resolved eagerly, so DataManager and MailAppAnalytics exist before
            // the executor is returned.
            return (T) AppModule_ProvideAccessCoroutineExecutorFactory.provideAccessCoroutineExecutor(singletonCImpl.dataManager.get(), singletonCImpl.mailAppAnalytics.get());
          }

          case 68:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) BaseModule_ProvideFoldersManagerFactory.provideFoldersManager(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));
          }

          case 69:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) MiniappFeatureModule_ProvideMiniappAnalyticsFactory.provideMiniappAnalytics(singletonCImpl.mailAnalytics.get());
          }

          case 70:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            // Needs both the Context and the resolved configurationRepository, in that order.
            return (T) AppModule_ProvideSmartSortManagerFactory.provideSmartSortManager(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule), singletonCImpl.configurationRepository.get());
          }

          // Reached only for an id outside 0 to 70. The AssertionError carries the id so the bad
          // mapping can be traced back to its Provider.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
