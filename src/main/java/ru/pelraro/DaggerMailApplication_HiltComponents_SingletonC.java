/*
 * Wires the application's object graph for Dagger Hilt. A Builder creates the singleton component,
 * and each component creates builders for the components below it: retained activity and service
 * from the singleton, activity from the retained component, then view model, fragment and view
 * from the activity, and view-with-fragment from the fragment. Each child keeps references to its
 * parents. Almost every binding lives in the singleton, which creates objects lazily through
 * integer-keyed switching providers. A DoubleCheck or SingleCheck wrapper keeps one instance,
 * while a bare provider builds a new object on each get(). Activities and fragments get their
 * fields set by members injectors that read singleton providers. View models and workers are found
 * through maps keyed by class name.
 */
package ru.pelraro;

import ru.pelraro.dependencies.ViewModelModule_ProvideConfirmMarSpamInteractorFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideVkSdkProviderFactory;
import ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage.BundleStorageInteractor;
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.VkSdkProvider;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import androidx.lifecycle.ViewModel;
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
import android.content.Context;
import androidx.work.WorkerParameters;
import ru.pelraro.addressbook.backup.SystemContactsBackupWorker;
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
import ru.pelraro.dependencies.AuthServiceModule_ProvideAuthOperationExecutorFactory;
import ru.pelraro.dependencies.AuthServiceModule_ProvideCommandAuthManagerFactory;
import ru.pelraro.dependencies.AuthServiceModule_ProvideManualAuthResolverFactory;
import ru.pelraro.dependencies.AuthServiceModule_ProvideNoAuthHandlerFactory;
import ru.pelraro.dependencies.AuthServiceModule_ProvideServerAnalyticsFactory;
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
import ru.pelraro.logic.cmd.prefetch.PushSmartRepliesPrefetchWorker;
import ru.pelraro.logic.navigation.restoreauth.ReturnWorker;
import ru.pelraro.logic.shrink.service.ShrinkWorker;
import ru.pelraro.logic.sync.CheckInstalledPackagesWorker;
import ru.pelraro.logic.sync.OfflineSyncWorker;
import ru.pelraro.logic.sync.PollLocalPushesWorker;
import ru.pelraro.logic.sync.PushFolderSyncWorker;
import ru.pelraro.logic.sync.SendRadarLogsWorker;
import ru.pelraro.logic.sync.SyncCancelledTransactionsWorker;
import ru.pelraro.logic.sync.SyncSystemContactsWorker;
import ru.pelraro.util.analytics.storage.StorageAnalyticWorker;
import ru.pelraro.util.background.StartServiceWorker;
import ru.pelraro.util.push.PushTokenCheckWorker;
import ru.pelraro.util.push.SendAllPongRequestWorker;
import ru.pelraro.util.push.SyncPortalAppNotificationsWorker;
import ru.pelraro.util.push.UpdateOrderStatusWorker;
import ru.pelraro.util.push.UpdatePaymentMetaWorker;
import ru.pelraro.util.push.remote_exec.RemoteExecutionWorker;
import android.app.Service;
import android.content.SharedPreferences;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.SavedStateHandle;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger;
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideCredentialsExchangerFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideForceVKIDAuthInteractorFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideInteractorAnalyticsProviderFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideMailFeatureProviderFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideSharedPreferencesProviderFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideUrlProviderFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideVKIDBindEmailPromoInteractorFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideVkAccountProviderFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideVkBindInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideCategoryFeedbackInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideDeleteAccountInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideEditNewMailInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideFeedbackInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideFilledMailInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideFolderChooserInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideFoldersRepositoryFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideFoldersWatcherInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideLoginLogsInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideMailViewInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideMarkOperationsInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideNotificationManagerFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvidePromoPlateFactoryFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvidePromoPlateInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvidePromoSheetInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvidePromoSheetProviderFactoryFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvidePushPromoInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideSharedPreferenceFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideTranslateLetterInteractorFactory;
import ru.pelraro.kaspersky.KasperskyViewModel;
import ru.pelraro.kaspersky.logo.KasperskyLogoViewModel;
import ru.pelraro.logic.content.impl.FoldersRepository;
import ru.pelraro.miniapp.di.MiniappModule_ProvideCredentialsExchangerFactory;
import ru.pelraro.miniapp.di.MiniappModule_ProvideUrlProviderFactory;
import ru.pelraro.miniapp.di.MiniappModule_ProvideVkAuthInteractorFactory;
import ru.pelraro.miniapp.interaction.VkAuthInteractor;
import ru.pelraro.miniapp.presentation.MiniAppsCatalogViewModel;
import ru.pelraro.miniapp.presentation.MiniappViewModel;
import ru.pelraro.ui.auth.universal.OneTapRegViewModel;
import ru.pelraro.ui.auth.universal.esia.EsiaAuthViewModel;
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthInteractor;
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthViewModel;
import ru.pelraro.ui.auth.universal.logscollector.LoginLogsInteractor;
import ru.pelraro.ui.auth.universal.logscollector.LoginLogsViewModel;
import ru.pelraro.ui.auth.universal.vkidbindpromo.VKIDBindEmailPromoViewModel;
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor;
import ru.pelraro.ui.dialogs.CreateFolderProgressViewModel;
import ru.pelraro.ui.dialogs.cleanfolder.presentation.CleanFolderViewModel;
import ru.pelraro.ui.dialogs.renamefolder.presentation.RenameFolderViewModel;
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamViewModel;
import ru.pelraro.ui.folder.chooser.FolderChooserInteractor;
import ru.pelraro.ui.folder.chooser.FolderChooserViewModel;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountInteractor;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountViewModel;
import ru.pelraro.ui.fragments.mailbox.EditViewModel;
import ru.pelraro.ui.fragments.mailbox.PromoSheetInteractor;
import ru.pelraro.ui.fragments.mailbox.PromoSheetViewModel;
import ru.pelraro.ui.fragments.mailbox.dialog.folder.FoldersDialogViewModel;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.mailview.MarkOperationsInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.TranslateSectionViewModel;
import ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage.BundleStorageViewModel;
import ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailInteractor;
import ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailViewModel;
import ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackInteractor;
import ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackViewModel;
import ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailInteractor;
import ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailViewModel;
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackInteractor;
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackViewModel;
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoInteractor;
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoViewModel;
import ru.pelraro.ui.fragments.mailbox.promoplate.PromoFactory;
import ru.pelraro.ui.fragments.mailbox.promoplate.PromoPlateInteractor;
import ru.pelraro.ui.fragments.mailbox.promoplate.PromoPlateViewModel;
import ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractor;
import ru.pelraro.ui.fragments.settings.security.vkbind.VkBindInteractor;
import ru.pelraro.ui.fragments.settings.security.vkbind.VkBindViewModel;
import ru.pelraro.ui.promosheet.PromoSheetProviderFactory;
import ru.pelraro.ui.quickactions.folders.FoldersWatcherInteractor;
import ru.pelraro.ui.quickactions.folders.FoldersWatcherViewModel;
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider;
import ru.pelraro.util.feature.MailFeatureProvider;
import ru.pelraro.util.shared_prefs.SharedPreferencesProvider;
import ru.pelraro.util.vk_account.VkAccountProvider;
import ru.pelraro.auth.AccountManagerPickerActivity;
import ru.pelraro.auth.AccountManagerPickerActivity_MembersInjector;
import ru.pelraro.auth.BaseAuthActivity_MembersInjector;
import ru.pelraro.auth.BaseSdkAuthActivity;
import ru.pelraro.auth.BaseSdkAuthActivity_MembersInjector;
import ru.pelraro.auth.LoginActivity;
import ru.pelraro.auth.LoginActivity_MembersInjector;
import ru.pelraro.filemanager.FileBrowserActivity;
import ru.pelraro.filemanager.FileBrowserActivity_MembersInjector;
import ru.pelraro.miniapp.view.MiniAppsCatalogActivity;
import ru.pelraro.miniapp.view.MiniAppsCatalogActivity_MembersInjector;
import ru.pelraro.portal.kit.single.SingleMailAppActivity;
import ru.pelraro.registration.RegistrationActivity_MembersInjector;
import ru.pelraro.registration.ui.BaseRegistrationConfirmActivity;
import ru.pelraro.registration.ui.BaseRegistrationConfirmActivity_MembersInjector;
import ru.pelraro.registration.ui.ConfirmationActivity;
import ru.pelraro.registration.ui.ConfirmationActivity_MembersInjector;
import ru.pelraro.ui.AdvancedFiltersPickersActivity;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.BaseMailActivity_MembersInjector;
import ru.pelraro.ui.CommonReadActivity;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.TwoPanelActivity;
import ru.pelraro.ui.auth.MailRuLoginActivity;
import ru.pelraro.ui.calls.CallsChatActivity;
import ru.pelraro.ui.calls.CallsChatActivity_MembersInjector;
import ru.pelraro.ui.calls.CallsSurveyActivity;
import ru.pelraro.ui.calls.CallsSurveyActivity_MembersInjector;
import ru.pelraro.ui.portal.MailPortalActivity;
import ru.pelraro.ui.portal.MailPortalActivity_MembersInjector;
import ru.pelraro.ui.registration.ConfirmationMailRuActivity;
import ru.pelraro.ui.registration.MailRuRegistrationActivity;
import ru.pelraro.ui.settings.DeleteAccountActivity;
import ru.pelraro.ui.settings.FoldersSettingsActivity;
import ru.pelraro.ui.theme.ThemePickerActivity;
import ru.pelraro.ui.theme.ThemePickerActivity_MembersInjector;
import ru.pelraro.ui.webview.AttachMoneyActivity;
import ru.pelraro.ui.webview.AttachMoneyActivity_MembersInjector;
import ru.pelraro.ui.webview.AuthorizedWebViewActivity;
import ru.pelraro.ui.webview.AuthorizedWebViewActivity_MembersInjector;
import ru.pelraro.ui.webview.ChangePasswordActivity;
import ru.pelraro.ui.webview.MessageAuthorizedWebViewActivity;
import ru.pelraro.ui.webview.MessageAuthorizedWebViewActivity_MembersInjector;
import ru.pelraro.ui.writemail.DraftActivity;
import ru.pelraro.ui.writemail.EditNewMailActivity;
import ru.pelraro.ui.writemail.FeedbackActivity;
import ru.pelraro.ui.writemail.FilledMailActivity;
import ru.pelraro.ui.writemail.ForwardActivity;
import ru.pelraro.ui.writemail.MailToMySelfActivity;
import ru.pelraro.ui.writemail.SharingActivity;
import ru.pelraro.ui.writemail.WriteActivity;
import android.view.View;
import androidx.fragment.app.Fragment;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import ru.pelraro.kaspersky.KasperskyViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.kaspersky.logo.KasperskyLogoViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.miniapp.presentation.MiniAppsCatalogViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.miniapp.presentation.MiniappViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.miniapp.view.MiniappActivity;
import ru.pelraro.pin.PinBaseActivity;
import ru.pelraro.pin.PinChangeActivity;
import ru.pelraro.pin.PinValidateActivity;
import ru.pelraro.pin.PinBaseActivity_MembersInjector;
import ru.pelraro.registration.RegistrationActivity;
import ru.pelraro.ui.ReadThreadMailsActivity;
import ru.pelraro.ui.SearchActivity;
import ru.pelraro.ui.auth.universal.OneTapRegViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.auth.universal.esia.EsiaAuthViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.auth.universal.logscollector.LoginLogsViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.auth.universal.vkidbindpromo.VKIDBindEmailPromoViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.dialogs.CreateFolderProgressViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.dialogs.cleanfolder.presentation.CleanFolderViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.dialogs.renamefolder.presentation.RenameFolderViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.folder.chooser.FolderChooserViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.AbstractWebViewHandlerFragment_MembersInjector;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore_MembersInjector;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.EditViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.PromoSheetViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.ReadMailsAccessorFragment;
import ru.pelraro.ui.fragments.mailbox.ReadMailsAccessorFragment_MembersInjector;
import ru.pelraro.ui.fragments.mailbox.dialog.folder.FoldersDialogViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.mailview.TranslateSectionViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.newmail.RedirectMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage.BundleStorageViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.promoplate.PromoPlateViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.settings.security.SecuritySettingsActivity;
import ru.pelraro.ui.fragments.settings.security.vkbind.VkBindViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.quickactions.folders.FoldersWatcherViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.readmail.ReadSearchActivity;
import ru.pelraro.ui.readmail.ReadThreadFirstMailActivity;
import ru.pelraro.ui.registration.RegistrationPhoneActivity;
import ru.pelraro.ui.webview.PaymentActivity;
import ru.pelraro.ui.webview.PaymentActivity_MembersInjector;
import ru.pelraro.ui.writemail.RedirectActivity;
import ru.pelraro.ui.writemail.ReplyActivity;
import ru.pelraro.auth.BaseLoginScreenFragment;
import ru.pelraro.auth.BaseLoginScreenFragment_MembersInjector;
import ru.pelraro.auth.LoginScreenFragment;
import ru.pelraro.auth.LoginScreenFragment_MembersInjector;
import ru.pelraro.auth.LoginSuggestFragment;
import ru.pelraro.auth.LoginSuggestFragment_MembersInjector;
import ru.pelraro.auth.MailLoginFragment;
import ru.pelraro.auth.MailLoginFragment_MembersInjector;
import ru.pelraro.auth.ServiceChooserFragment;
import ru.pelraro.auth.ServiceChooserFragment_MembersInjector;
import ru.pelraro.auth.webview.MailCodeAuthFragment;
import ru.pelraro.auth.webview.MailCodeAuthFragment_MembersInjector;
import ru.pelraro.auth.webview.NativeGoogleSignInFragment;
import ru.pelraro.auth.webview.NativeGoogleSignInFragment_MembersInjector;
import ru.pelraro.kaspersky.FeatureComingSoonPopup;
import ru.pelraro.kaspersky.FeatureComingSoonPopup_MembersInjector;
import ru.pelraro.pin.PinFragmentBase_MembersInjector;
import ru.pelraro.pin.SetPinConfirmFragment;
import ru.pelraro.pin.SetPinConfirmFragment_MembersInjector;
import ru.pelraro.pin.ValidatePinFragmentBase;
import ru.pelraro.pin.ValidatePinFragmentBase_MembersInjector;
import ru.pelraro.registration.ui.AbstractRegistrationFragment;
import ru.pelraro.registration.ui.AbstractRegistrationFragment_MembersInjector;
import ru.pelraro.registration.ui.ConfirmationCodeFragment;
import ru.pelraro.registration.ui.ConfirmationCodeFragment_MembersInjector;
import ru.pelraro.registration.ui.ConfirmationQuestionFragment;
import ru.pelraro.registration.ui.ConfirmationQuestionFragment_MembersInjector;
import ru.pelraro.registration.ui.RegistrationMailRuFragment;
import ru.pelraro.registration.ui.RegistrationMailRuFragment_MembersInjector;
import ru.pelraro.ui.auth.universal.LeelooUniversalLoginScreenFragment;
import ru.pelraro.ui.auth.universal.LeelooUniversalLoginScreenFragment_MembersInjector;
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment_MembersInjector;
import ru.pelraro.ui.dialogs.CreateFolderProgress;
import ru.pelraro.ui.dialogs.cleanfolder.presentation.CleanFolderDialog;
import ru.pelraro.ui.dialogs.cleanfolder.presentation.CleanFolderDialog_MembersInjector;
import ru.pelraro.ui.dialogs.renamefolder.presentation.RenameFolderProgress;
import ru.pelraro.ui.folder.settings.FoldersSettingsFragment;
import ru.pelraro.ui.fragments.AbstractDialogAccessFragment;
import ru.pelraro.ui.fragments.AbstractDialogAccessFragment_MembersInjector;
import ru.pelraro.ui.fragments.RegistrationLibverifyFragment;
import ru.pelraro.ui.fragments.RegistrationLibverifyFragment_MembersInjector;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore;
import ru.pelraro.ui.fragments.mailbox.AccountsDrawer;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountFragment;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountFragment_MembersInjector;
import ru.pelraro.ui.fragments.mailbox.FoldersDrawer;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment_MembersInjector;
import ru.pelraro.ui.fragments.mailbox.MailsAbstractFragment;
import ru.pelraro.ui.fragments.mailbox.MailsAbstractFragment_MembersInjector;
import ru.pelraro.ui.fragments.mailbox.dialog.CategoriesAndLabelsDialog;
import ru.pelraro.ui.fragments.mailbox.dialog.CategoriesAndLabelsDialog_MembersInjector;
import ru.pelraro.ui.fragments.mailbox.newmail.DraftMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.EditNewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.FeedbackFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.FilledMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.ForwardMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.FromShortcutToMyselfMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.MySelfMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.ReplyFromSentFolderMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.ReplyMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.SharingMailFragment;
import ru.pelraro.ui.fragments.settings.security.SecuritySettingsFragment;
import ru.pelraro.ui.fragments.settings.security.SecuritySettingsFragment_MembersInjector;
import android.app.Activity;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.internal.Preconditions;
import ru.pelraro.auth.webview.OAuthAccessTokenFragment;
import ru.pelraro.auth.webview.OAuthAccessTokenFragment_MembersInjector;
import ru.pelraro.kaspersky.promo.backdrop.PromoBackdropWithEnable;
import ru.pelraro.kaspersky.promo.backdrop.PromoBackdropWithEnableAndLater;
import ru.pelraro.pin.PinFragmentBase;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;

/**
 * Root Hilt component for the application. Each nested component holds direct references to its
 * parent components, so a child can reach singleton bindings without a lookup. Parents are passed
 * in by constructor and never change afterwards.
 */
// Fragment member injection of the singleton component: each method fills one fragment's
// injected members from the singleton component.
@DaggerGenerated
public final class DaggerMailApplication_HiltComponents_SingletonC {
  /**
   * Only the static builder() below creates a component. The outer class is never instantiated
   * because its one constructor is private and nothing in this class calls it.
   */
  private DaggerMailApplication_HiltComponents_SingletonC() {
  }

  /**
   * Returns a new, empty Builder on every call. The caller must set an ApplicationContextModule
   * before build(); build() creates the three other modules itself.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Holds the modules and the Provider fields that the switch cases read. A Provider field must be
   * assigned before any case that reads it runs, or that case throws a NullPointerException.
   */
  // Singleton-scope component: holds the application-wide providers and the worker factory map.
  private static final class SingletonCImpl extends MailApplication_HiltComponents.SingletonC {
    /**
     * initialize() assigns each Provider field in this class exactly once. After that, the switch
     * cases, the public accessors and the child components read them. The wrapper chosen there
     * decides sharing: DoubleCheck and SingleCheck keep the first object built, and a bare
     * SwitchingProvider builds a new one on each get().
     */
    private Provider<StartServiceWorker_AssistedFactory> startServiceWorker_AssistedFactoryProvider;

    private Provider<SmartSortManager> smartSortManagerProvider;

    private Provider<StorageAnalyticWorker_AssistedFactory> storageAnalyticWorker_AssistedFactoryProvider;

    private Provider<SyncCancelledTransactionsWorker_AssistedFactory> syncCancelledTransactionsWorker_AssistedFactoryProvider;

    private Provider<SyncPortalAppNotificationsWorker_AssistedFactory> syncPortalAppNotificationsWorker_AssistedFactoryProvider;

    /**
     * Case 23 builds this from the shared DataManager. The two contacts workers receive the
     * Provider itself, and the view-model mail-view helper calls get() on it.
     */
    private Provider<ContactDataManager> contactDataManagerProvider;

    private Provider<SyncSystemContactsWorker_AssistedFactory> syncSystemContactsWorker_AssistedFactoryProvider;

    private Provider<SystemContactsBackupWorker_AssistedFactory> systemContactsBackupWorker_AssistedFactoryProvider;

    private Provider<UpdateOrderStatusWorker_AssistedFactory> updateOrderStatusWorker_AssistedFactoryProvider;

    private Provider<UpdatePaymentMetaWorker_AssistedFactory> updatePaymentMetaWorker_AssistedFactoryProvider;

    /**
     * initialize() leaves this bare, so each get() runs case 27 and builds a new AppStartupManager
     * from three new startup actions. MailApplication receives the Provider, not a built manager.
     */
    private Provider<AppStartupManager> appStartupManagerProvider;

    private Provider<MailAnalytics> mailAnalyticsProvider;

    /**
     * The auth Analytics shared by most login, registration and confirmation screens. Case 28
     * builds it from the AuthenticatorModule and the cached MailAnalytics of id 29.
     */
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

    /**
     * Written with its full package name because the short name Analytics already refers to the
     * auth import. Cases 47 and 50 both read this cached instance, so the executor and the no-auth
     * handler share it.
     */
    private Provider<ru.pelraro.serverapi.Analytics> serverApiAnalyticsProvider;

    private Provider<RequestArbiter> requestArbiterProvider;

    private Provider<AccountManagerWrapper> accountManagerWrapperProvider;

    private Provider<ActivityLifecycleHandler> activityLifecycleHandlerProvider;

    /**
     * The most widely used binding. Many cases and view-model helpers call get() on it, while
     * worker factories pass the Provider itself so each worker resolves it when it needs it.
     * DoubleCheck keeps one DataManager per singleton component.
     */
    private Provider<DataManager> dataManagerProvider;

    private Provider<ManualAuthResolver> manualAuthResolverProvider;

    private Provider<ConfigurationRepository> configurationRepositoryProvider;

    private Provider<NoAuthHandler> noAuthHandlerProvider;

    private Provider<MailAppAnalytics> mailAppAnalyticsProvider;

    private Provider<AuthOperationExecutor> authOperationExecutorProvider;

    /**
     * Every worker factory's create() except case 21 calls get() on this, and so does
     * injectMailApplication. DoubleCheck makes them all receive the same object, built by case 4
     * with no arguments.
     */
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

    /**
     * Bare provider with id 17, so each get() calls the time-provider module function again. Case
     * 15 reads it once per ShrinkManager, and ShrinkWorker receives the Provider itself.
     */
    private Provider<TimeProvider> timeProvider;

    private Provider<AccessCoroutineExecutor> accessCoroutineExecutorProvider;

    /**
     * Bare provider with id 15. shrinkManager(), shrinkAppStartup() and every get() made by a
     * ShrinkWorker each receive a ShrinkManager built anew, each with its own
     * ShrinkManagerStorage.
     */
    private Provider<ShrinkManager> shrinkManagerProvider;

    private Provider<FoldersManager> foldersManagerProvider;

    private Provider<ShrinkWorker_AssistedFactory> shrinkWorker_AssistedFactoryProvider;

    private Provider<MiniappAnalytics> miniappAnalyticsProvider;

    /**
     * Self-reference handed to every SwitchingProvider and child builder so they can read this
     * component's fields.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Source of the application Context. Every ApplicationContextModule_ProvideContextFactory call
     * in this file reads it, and ActivityCImpl reads the Application from it for the view-model
     * factory.
     */
    private final ApplicationContextModule applicationContextModule;

    /**
     * Kept for the one case whose factory takes this module as its first argument, case 28.
     */
    private final AuthenticatorModule authenticatorModule;

    /**
     * Kept for case 34, whose factory method takes the module instance along with the cached
     * MailAnalytics.
     */
    private final FileManagerModule fileManagerModule;

    /**
     * Kept for the auth cases 47, 48, 49, 50 and 53, which all pass this module instance to their
     * factory methods.
     */
    private final AuthServiceModule authServiceModule;

    /**
     * Stores the four modules before initialize() runs, so the module fields are in place before
     * any provider can be asked for an object.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam,
        AuthServiceModule authServiceModuleParam, AuthenticatorModule authenticatorModuleParam,
        FileManagerModule fileManagerModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      this.authenticatorModule = authenticatorModuleParam;
      this.fileManagerModule = fileManagerModuleParam;
      this.authServiceModule = authServiceModuleParam;
      // Providers are created but not used here; no binding is built until someone calls get()
      // after the constructor returns.
      initialize(applicationContextModuleParam, authServiceModuleParam, authenticatorModuleParam, fileManagerModuleParam);
    }

    /**
     * Only case 16 calls this, once for each LoginLogsViewModel it builds. Nothing here caches the
     * scope, so each call goes back to the coroutines module for both the dispatcher and the
     * scope.
     */
    private CoroutineScope appCoroutineScope() {
      return CoroutinesModule_AppCoroutineScopeFactory.appCoroutineScope(CoroutinesModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());
    }

    /**
     * Builds a HiltWorkerFactory over a freshly built worker map. injectMailApplication is its
     * only caller, so each inject() call yields a new factory.
     */
    private HiltWorkerFactory workerFactory() {
      return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(workerFactoryMap());
    }

    /**
     * Gives each provider field its switch id. SwitchingProvider reads these fields only inside
     * get(), so what counts is that initialize() finishes before the first get(). Dependencies are
     * still assigned before the bindings that use them; for example ids 16 and 17 come before 15,
     * which comes before 14.
     */
    private void initialize(final ApplicationContextModule applicationContextModuleParam,
        final AuthServiceModule authServiceModuleParam,
        final AuthenticatorModule authenticatorModuleParam,
        final FileManagerModule fileManagerModuleParam) {
      // DoubleCheck runs case 1 on the first get() under a lock and returns the same DataManager
      // afterwards, so every screen, view model and worker shares it.
      this.dataManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 1));
      this.configurationRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 2));
      this.mailAppAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 3));
      this.safetyDependenciesProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 4));
      // SingleCheck keeps the anonymous factory from case 0 after the first get() but takes no
      // lock, so two threads racing on the first call may each build one. Each such factory holds
      // only the component reference.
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
      // Assigned before shrinkManagerProvider because case 15 reads the work scheduler.
      // DoubleCheck gives the shrink manager and the two startup actions one shared scheduler.
      this.workSchedulerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 16));
      // Left unwrapped, unlike nearly every other singleton binding, so each get() returns the
      // result of a new module call rather than a kept object.
      this.timeProvider = new SwitchingProvider<>(singletonCImpl, 17);
      // Also unwrapped; see the field comment. The worker factory on the next line keeps a
      // reference to this Provider, not to a ShrinkManager.
      this.shrinkManagerProvider = new SwitchingProvider<>(singletonCImpl, 15);
      this.shrinkWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 14));
      this.startServiceWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 18));
      this.storageAnalyticWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 19));
      this.syncCancelledTransactionsWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 20));
      this.syncPortalAppNotificationsWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 21));
      // Set before the contacts worker factories (ids 22 and 24) that pass it on. DoubleCheck
      // makes both workers and the mail-view interactor see one contact manager.
      this.contactDataManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 23));
      this.syncSystemContactsWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 22));
      this.systemContactsBackupWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 24));
      this.updateOrderStatusWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 25));
      this.updatePaymentMetaWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 26));
      // Bare: MailApplication gets this Provider, and each get() runs case 27 again.
      this.appStartupManagerProvider = new SwitchingProvider<>(singletonCImpl, 27);
      this.mailAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 29));
      // Case 28 reads mailAnalyticsProvider, assigned on the line above, so the auth Analytics
      // wraps the shared MailAnalytics.
      this.authAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 28));
      this.myTargetBannerCacheProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 30));
      this.adAnalyticSenderProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 31));
      this.cmpConsentToolProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 32));
      this.vkConnectSignInDelegateProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 33));
      this.fileManagerAnalyticProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 34));
      this.timeSpentTrackerStorageProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 36));
      // Depends on the tracker storage provider assigned just above; both are DoubleCheck, so the
      // activity injector and any later reader get one tracker over one storage.
      this.timeSpentSessionTrackerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 35));
      this.pinNavigatorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 37));
      this.pinDataRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 38));
      this.backgroundSetterProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 39));
      this.errorReporterProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 40));
      this.pinValidationServiceProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 41));
      this.mailAnalyticsKtProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 43));
      // Case 42 reads both MailAnalytics (29) and MailAnalyticsKt (43), each cached, so pin
      // analytics wraps the same analytics objects the rest of the app uses.
      this.pinAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 42));
      this.sslCertificatesManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 44));
      this.deeplinkInteractorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 45));
      this.universalLinkManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 46));
      // Ids 47 to 54 form the auth chain. The executor (47) needs the command auth manager (48),
      // server analytics (49), no-auth handler (50) and request arbiter (51). The handler also
      // needs the account manager (52) and the manual auth resolver (53), which in turn needs the
      // lifecycle handler (54). All are DoubleCheck, so the chain is built once, on the first
      // request for the executor.
      this.commandAuthManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 48));
      this.serverApiAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 49));
      this.requestArbiterProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 51));
      this.accountManagerWrapperProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 52));
      this.activityLifecycleHandlerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 54));
      this.manualAuthResolverProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 53));
      this.noAuthHandlerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 50));
      // Assigned last in the auth group, after every provider case 47 reads. Every activity and
      // fragment injector that sets an AuthOperationExecutor takes it from here.
      this.authOperationExecutorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 47));
      this.cookieKitFactoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 55));
      this.messageContainerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 56));
      this.kasperskyAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 57));
      this.pinResolverProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 58));
      this.soundServiceProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 59));
      this.navigatorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 61));
      // Case 60 reads navigatorProvider, assigned on the line above, so the go-to-action handler
      // shares the app's single Navigator.
      this.goToActionInMailsListHandlerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 60));
      this.imageLoaderRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 62));
      this.goToActionAnalyticTrackerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 63));
      this.stringResolverProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 64));
      this.kasperskyPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 65));
      this.networkManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 66));
      this.accessCoroutineExecutorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 67));
      this.foldersManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 68));
      this.miniappAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 69));
      // The last assignment. After it every id from 0 to 70 has a provider, and no id is used
      // twice.
      this.smartSortManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 70));
    }

    /**
     * Sets three members on the application: a worker factory over the 19-entry map, the
     * startup-manager Provider itself so MailApplication decides when to build a manager, and the
     * safety dependencies resolved now. A second inject() builds another HiltWorkerFactory but
     * reuses the cached safety object.
     */
    private MailApplication injectMailApplication(MailApplication instance) {
      MailApplication_MembersInjector.injectWorkerFactory(instance, workerFactory());
      MailApplication_MembersInjector.injectAppStartupManagerProvider(instance, appStartupManagerProvider);
      MailApplication_MembersInjector.injectSafetyDependenciesProvider(instance, safetyDependenciesProvider.get());
      return instance;
    }

    /**
     * Not cached. Each call builds a new startup action over the shared configuration repository
     * and work scheduler, and only case 27 calls it.
     */
    private InstalledPackagesCheckAppStartup installedPackagesCheckAppStartup() {
      return new InstalledPackagesCheckAppStartup(configurationRepositoryProvider.get(), workSchedulerProvider.get());
    }

    /**
     * Builds a new interactor on every call from the application Context and six cached
     * singletons. Cases 14 and 15, the promo-plate and promo-sheet helpers and
     * SecuritySettingsFragment each get their own copy, never a shared one.
     */
    private KasperskyInteractor kasperskyInteractor() {
      return KasperskyModule_ProvideKasperskyInteractorFactory.provideKasperskyInteractor(stringResolverProvider.get(), navigatorProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), mailAppAnalyticsProvider.get(), kasperskyPreferencesProvider.get(), configurationRepositoryProvider.get(), dataManagerProvider.get());
    }

    /**
     * Maps each worker's fully qualified class name to its SingleCheck factory Provider.
     * HiltWorkerFactory looks up the class name it is asked for and returns null for a name not in
     * the map, which leaves that worker to WorkManager's default creation. Each call builds a new
     * map. The raw Provider casts let each concrete factory type fit the WorkerAssistedFactory<?
     * extends ListenableWorker> value type.
     */
    private Map<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>> workerFactoryMap(
        ) {
      // Example: a request for ru.pelraro.logic.shrink.service.ShrinkWorker finds
      // shrinkWorker_AssistedFactoryProvider. Its first get() runs case 14, and the factory's
      // create() then builds the worker from the Context and WorkerParameters passed in. A
      // repeated key would make build() throw IllegalArgumentException, so each worker class may
      // appear only once.
      return ImmutableMap.<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>>builderWithExpectedSize(19).put("ru.pelraro.logic.sync.CheckInstalledPackagesWorker", ((Provider) checkInstalledPackagesWorkerFactoryProvider)).put("ru.pelraro.logic.sync.OfflineSyncWorker", ((Provider) offlineSyncWorkerFactoryProvider)).put("ru.pelraro.logic.sync.PollLocalPushesWorker", ((Provider) pollLocalPushesWorkerFactoryProvider)).put("ru.pelraro.logic.sync.PushFolderSyncWorker", ((Provider) pushFolderSyncWorkerFactoryProvider)).put("ru.pelraro.logic.cmd.prefetch.PushSmartRepliesPrefetchWorker", ((Provider) pushSmartRepliesPrefetchWorkerFactoryProvider)).put("ru.pelraro.util.push.PushTokenCheckWorker", ((Provider) pushTokenCheckWorkerFactoryProvider)).put("ru.pelraro.util.push.remote_exec.RemoteExecutionWorker", ((Provider) remoteExecutionWorkerFactoryProvider)).put("ru.pelraro.logic.navigation.restoreauth.ReturnWorker", ((Provider) returnWorker_AssistedFactoryProvider)).put("ru.pelraro.util.push.SendAllPongRequestWorker", ((Provider) sendAllPongRequestWorkerFactoryProvider)).put("ru.pelraro.logic.sync.SendRadarLogsWorker", ((Provider) sendRadarLogsWorkerFactoryProvider)).put("ru.pelraro.logic.shrink.service.ShrinkWorker", ((Provider) shrinkWorker_AssistedFactoryProvider)).put("ru.pelraro.util.background.StartServiceWorker", ((Provider) startServiceWorker_AssistedFactoryProvider)).put("ru.pelraro.util.analytics.storage.StorageAnalyticWorker", ((Provider) storageAnalyticWorker_AssistedFactoryProvider)).put("ru.pelraro.logic.sync.SyncCancelledTransactionsWorker", ((Provider) syncCancelledTransactionsWorker_AssistedFactoryProvider)).put("ru.pelraro.util.push.SyncPortalAppNotificationsWorker", ((Provider) syncPortalAppNotificationsWorker_AssistedFactoryProvider)).put("ru.pelraro.logic.sync.SyncSystemContactsWorker", ((Provider) syncSystemContactsWorker_AssistedFactoryProvider)).put("ru.pelraro.addressbook.backup.SystemContactsBackupWorker", ((Provider) systemContactsBackupWorker_AssistedFactoryProvider)).put("ru.pelraro.util.push.UpdateOrderStatusWorker", ((Provider) updateOrderStatusWorker_AssistedFactoryProvider)).put("ru.pelraro.util.push.UpdatePaymentMetaWorker", ((Provider) updatePaymentMetaWorker_AssistedFactoryProvider)).build();
    }

    /**
     * Same shape as installedPackagesCheckAppStartup(): a new action over the shared configuration
     * and scheduler, built only when case 27 runs.
     */
    private SendRadarLogsAppStartup sendRadarLogsAppStartup() {
      return new SendRadarLogsAppStartup(configurationRepositoryProvider.get(), workSchedulerProvider.get());
    }

    /**
     * Calls get() on the bare shrink provider, so every new startup action holds a ShrinkManager
     * of its own, built by case 15.
     */
    private ShrinkAppStartup shrinkAppStartup() {
      return new ShrinkAppStartup(shrinkManagerProvider.get());
    }

    /**
     * Returns the module's storage for the application Context. Nothing here keeps the result, so
     * each ShrinkManager built by case 15 gets the object from a separate call.
     */
    private ShrinkManagerStorage shrinkManagerStorage() {
      return AppModule_ProvideShrinkManagerStorageFactory.provideShrinkManagerStorage(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Returns a new ServiceCBuilder on each call. Its build() throws unless a Service was set
     * first.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * The provider is bare, so two calls return two different ShrinkManager objects built by case
     * 15.
     */
    @Override
    public ShrinkManager shrinkManager() {
      return shrinkManagerProvider.get();
    }

    /**
     * Returns the one cached banner cache; case 30 builds it with no arguments on the first call.
     */
    @Override
    public MyTargetBannerCache myTargetBannerCache() {
      return myTargetBannerCacheProvider.get();
    }

    @Override
    public Analytics authAnalytics() {
      return authAnalyticsProvider.get();
    }

    /**
     * An empty set means no module here adds a value to this Boolean multibinding. A new empty
     * ImmutableSet is returned on each call.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    /**
     * Case 32 builds the consent tool from Context, configuration and app analytics on the first
     * call; later calls return that same object.
     */
    @Override
    public CMPConsentTool consentTool() {
      return cmpConsentToolProvider.get();
    }

    /**
     * Public entry for application injection; all the work happens in injectMailApplication.
     */
    @Override
    public void inject(MailApplication mailApplication) {
      injectMailApplication(mailApplication);
    }

    @Override
    public AdAnalyticSender adAnalyticSender() {
      return adAnalyticSenderProvider.get();
    }

    /**
     * Each call starts a new retained-activity component builder, which needs no input before
     * build().
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * One class serves every singleton binding: the id picks a case in get(), so initialize() can
     * create all providers cheaply and no object exists until it is first asked for. An id and the
     * field it is stored in must match the case that builds that field's type, or the unchecked
     * cast fails later at the caller.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      /**
       * Fixed at construction; initialize() uses ids 0 to 70.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      // Builds the binding selected by id: either a provided dependency or a worker factory.
      @Override
      public T get() {
        // Each case reads other bindings through the component's fields when it runs, so provider
        // chains resolve recursively. For example, get() on id 15 calls get() on 16, 3, 2 and 17
        // and builds a storage before calling the module.
        switch (id) {
          // SingleCheck keeps the factory this case returns, but the factory builds a new worker
          // on each create(). Data manager, configuration and app analytics go in as Providers so
          // the worker resolves them itself, while the safety dependencies are resolved at
          // creation.
          case 0:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) new CheckInstalledPackagesWorker_AssistedFactory() {
              @Override
              public CheckInstalledPackagesWorker create(Context context,
                  WorkerParameters workerParameters) {
                return new CheckInstalledPackagesWorker(context, workerParameters, singletonCImpl.dataManagerProvider, singletonCImpl.configurationRepositoryProvider, singletonCImpl.mailAppAnalyticsProvider, singletonCImpl.safetyDependenciesProvider.get());
              }
            };
          }

          // Builds the shared DataManager from the application Context alone. Cases 23, 50, 58, 66
          // and 67 and many view-model helpers depend on it.
          case 1:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) BaseModule_ProvideDataManagerFactory.provideDataManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
          }

          case 2:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            // Builds the configuration repository from the application Context. Most feature
            // bindings read this cached instance, including the consent tool, shrink manager and
            // startup actions.
            return (T) BaseModule_ProvideConfigurationRepositoryFactory.provideConfigurationRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
          }

          case 3:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) AppModule_ProvideMailAppAnalyticsFactory.provideMailAppAnalytics(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
          }

          // Needs no Context or module. Every worker factory except case 21 and the application
          // injector read this object through its DoubleCheck provider.
          case 4:  {
            return (T) BaseModule_ProvideSafetyDependenciesProviderFactory.provideSafetyDependenciesProvider();
          }

          // Same shape as case 0 minus the configuration Provider: DataManager and app analytics
          // go in as Providers, and the safety dependencies are resolved in create().
          case 5:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) new OfflineSyncWorker_AssistedFactory() {
              @Override
              public OfflineSyncWorker create(Context context, WorkerParameters workerParameters) {
                return new OfflineSyncWorker(context, workerParameters, singletonCImpl.dataManagerProvider, singletonCImpl.mailAppAnalyticsProvider, singletonCImpl.safetyDependenciesProvider.get());
              }
            };
          }

          // Identical wiring to case 5. Only the worker class and its map key differ.
          case 6:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) new PollLocalPushesWorker_AssistedFactory() {
              @Override
              public PollLocalPushesWorker create(Context context, WorkerParameters workerParameters) {
                return new PollLocalPushesWorker(context, workerParameters, singletonCImpl.dataManagerProvider, singletonCImpl.mailAppAnalyticsProvider, singletonCImpl.safetyDependenciesProvider.get());
              }
            };
          }

          // Identical wiring to case 5. The factory keeps the component reference so that create()
          // can read the providers later.
          case 7:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) new PushFolderSyncWorker_AssistedFactory() {
              @Override
              public PushFolderSyncWorker create(Context context, WorkerParameters workerParameters) {
                return new PushFolderSyncWorker(context, workerParameters, singletonCImpl.dataManagerProvider, singletonCImpl.mailAppAnalyticsProvider, singletonCImpl.safetyDependenciesProvider.get());
              }
            };
          }

          // Same three inputs as case 5. Nothing is resolved until WorkManager asks this factory
          // for a worker.
          case 8:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) new PushSmartRepliesPrefetchWorker_AssistedFactory() {
              @Override
              public PushSmartRepliesPrefetchWorker create(Context context,
                  WorkerParameters workerParameters) {
                return new PushSmartRepliesPrefetchWorker(context, workerParameters, singletonCImpl.dataManagerProvider, singletonCImpl.mailAppAnalyticsProvider, singletonCImpl.safetyDependenciesProvider.get());
              }
            };
          }

          // Same three inputs as case 5; one factory instance is kept, and each create() returns a
          // new worker.
          case 9:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) new PushTokenCheckWorker_AssistedFactory() {
              @Override
              public PushTokenCheckWorker create(Context context, WorkerParameters workerParameters) {
                return new PushTokenCheckWorker(context, workerParameters, singletonCImpl.dataManagerProvider, singletonCImpl.mailAppAnalyticsProvider, singletonCImpl.safetyDependenciesProvider.get());
              }
            };
          }

          // Same three inputs as case 5. The worker receives the DataManager as a Provider, so the
          // DataManager is not built until the worker calls get() on it.
          case 10:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) new RemoteExecutionWorker_AssistedFactory() {
              @Override
              public RemoteExecutionWorker create(Context context, WorkerParameters workerParameters) {
                return new RemoteExecutionWorker(context, workerParameters, singletonCImpl.dataManagerProvider, singletonCImpl.mailAppAnalyticsProvider, singletonCImpl.safetyDependenciesProvider.get());
              }
            };
          }

          // Unlike its neighbours, this worker gets the configuration repository Provider in place
          // of the DataManager one; the analytics and safety inputs are the same.
          case 11:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) new ReturnWorker_AssistedFactory() {
              @Override
              public ReturnWorker create(Context context, WorkerParameters workerParameters) {
                return new ReturnWorker(context, workerParameters, singletonCImpl.configurationRepositoryProvider, singletonCImpl.mailAppAnalyticsProvider, singletonCImpl.safetyDependenciesProvider.get());
              }
            };
          }

          // This worker takes four shared inputs: data manager, app analytics and configuration as
          // Providers, and safety dependencies as a resolved object.
          case 12:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) new SendAllPongRequestWorker_AssistedFactory() {
              @Override
              public SendAllPongRequestWorker create(Context context, WorkerParameters workerParameters) {
                return new SendAllPongRequestWorker(context, workerParameters, singletonCImpl.dataManagerProvider, singletonCImpl.mailAppAnalyticsProvider, singletonCImpl.configurationRepositoryProvider, singletonCImpl.safetyDependenciesProvider.get());
              }
            };
          }

          // Same three inputs as case 5. The startup action built by sendRadarLogsAppStartup() is
          // a separate binding that only reads configuration and the scheduler.
          case 13:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) new SendRadarLogsWorker_AssistedFactory() {
              @Override
              public SendRadarLogsWorker create(Context context, WorkerParameters workerParameters) {
                return new SendRadarLogsWorker(context, workerParameters, singletonCImpl.dataManagerProvider, singletonCImpl.mailAppAnalyticsProvider, singletonCImpl.safetyDependenciesProvider.get());
              }
            };
          }

          // ShrinkWorker receives the bare shrink-manager and time Providers. Each get() it makes
          // therefore returns a new ShrinkManager, with its own storage, or a new TimeProvider,
          // not a shared one.
          case 14:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) new ShrinkWorker_AssistedFactory() {
              @Override
              public ShrinkWorker create(Context context, WorkerParameters workerParameters) {
                return new ShrinkWorker(context, workerParameters, singletonCImpl.dataManagerProvider, singletonCImpl.mailAppAnalyticsProvider, singletonCImpl.shrinkManagerProvider, singletonCImpl.timeProvider, singletonCImpl.safetyDependenciesProvider.get());
              }
            };
          }

          // Resolves its inputs in argument order: work scheduler (16, cached), app analytics (3,
          // cached), configuration (2, cached), a new ShrinkManagerStorage, then a new
          // TimeProvider (17, bare). Because shrinkManagerProvider itself is bare, every request
          // repeats this whole step.
          case 15:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) AppModule_ProvideShrinkManagerFactory.provideShrinkManager(singletonCImpl.workSchedulerProvider.get(), singletonCImpl.mailAppAnalyticsProvider.get(), singletonCImpl.configurationRepositoryProvider.get(), singletonCImpl.shrinkManagerStorage(), singletonCImpl.timeProvider.get());
          }

          // Builds the work scheduler from the application Context. DoubleCheck shares it between
          // the shrink manager and both startup actions that schedule work.
          case 16:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) BaseModule_ProvideWorkSchedulerFactory.provideWorkScheduler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
          }

          // Builds a new TimeProvider from the Context on each call, because its provider field
          // has no cache wrapper.
          case 17:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) AppModule_ProvideTimeProviderFactory.provideTimeProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
          }

          // Same three inputs as case 5. The map key for this factory is
          // ru.pelraro.util.background.StartServiceWorker.
          case 18:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) new StartServiceWorker_AssistedFactory() {
              @Override
              public StartServiceWorker create(Context context, WorkerParameters workerParameters) {
                return new StartServiceWorker(context, workerParameters, singletonCImpl.dataManagerProvider, singletonCImpl.mailAppAnalyticsProvider, singletonCImpl.safetyDependenciesProvider.get());
              }
            };
          }

          // Same three inputs as case 5.
          case 19:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) new StorageAnalyticWorker_AssistedFactory() {
              @Override
              public StorageAnalyticWorker create(Context context, WorkerParameters workerParameters) {
                return new StorageAnalyticWorker(context, workerParameters, singletonCImpl.dataManagerProvider, singletonCImpl.mailAppAnalyticsProvider, singletonCImpl.safetyDependenciesProvider.get());
              }
            };
          }

          // Same three inputs as case 5.
          case 20:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) new SyncCancelledTransactionsWorker_AssistedFactory() {
              @Override
              public SyncCancelledTransactionsWorker create(Context context,
                  WorkerParameters workerParameters) {
                return new SyncCancelledTransactionsWorker(context, workerParameters, singletonCImpl.dataManagerProvider, singletonCImpl.mailAppAnalyticsProvider, singletonCImpl.safetyDependenciesProvider.get());
              }
            };
          }

          // The only worker factory that neither keeps the component reference nor reads the
          // safety dependencies. Its worker gets just the Context and WorkerParameters.
          case 21:  {
            return (T) new SyncPortalAppNotificationsWorker_AssistedFactory() {
              @Override
              public SyncPortalAppNotificationsWorker create(Context context,
                  WorkerParameters workerParameters) {
                return new SyncPortalAppNotificationsWorker(context, workerParameters);
              }
            };
          }

          // The contacts worker gets the contact-manager Provider (id 23) in place of the
          // DataManager one. The contact manager still wraps the shared DataManager.
          case 22:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) new SyncSystemContactsWorker_AssistedFactory() {
              @Override
              public SyncSystemContactsWorker create(Context context,
                  WorkerParameters workerParameters) {
                return new SyncSystemContactsWorker(context, workerParameters, singletonCImpl.contactDataManagerProvider, singletonCImpl.mailAppAnalyticsProvider, singletonCImpl.safetyDependenciesProvider.get());
              }
            };
          }

          // Calls get() on the cached DataManager, so the contact manager wraps the same
          // DataManager that every other binding sees.
          case 23:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) BaseModule_ProvideContactDataManagerFactory.provideContactDataManager(singletonCImpl.dataManagerProvider.get());
          }

          // Same contact-manager wiring as case 22, under the backup worker's class name in the
          // map.
          case 24:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) new SystemContactsBackupWorker_AssistedFactory() {
              @Override
              public SystemContactsBackupWorker create(Context context,
                  WorkerParameters workerParameters) {
                return new SystemContactsBackupWorker(context, workerParameters, singletonCImpl.contactDataManagerProvider, singletonCImpl.mailAppAnalyticsProvider, singletonCImpl.safetyDependenciesProvider.get());
              }
            };
          }

          // Same three inputs as case 5.
          case 25:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) new UpdateOrderStatusWorker_AssistedFactory() {
              @Override
              public UpdateOrderStatusWorker create(Context context, WorkerParameters workerParameters) {
                return new UpdateOrderStatusWorker(context, workerParameters, singletonCImpl.dataManagerProvider, singletonCImpl.mailAppAnalyticsProvider, singletonCImpl.safetyDependenciesProvider.get());
              }
            };
          }

          // Same three inputs as case 5; this is the last of the 19 factories registered in
          // workerFactoryMap().
          case 26:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) new UpdatePaymentMetaWorker_AssistedFactory() {
              @Override
              public UpdatePaymentMetaWorker create(Context context, WorkerParameters workerParameters) {
                return new UpdatePaymentMetaWorker(context, workerParameters, singletonCImpl.dataManagerProvider, singletonCImpl.mailAppAnalyticsProvider, singletonCImpl.safetyDependenciesProvider.get());
              }
            };
          }

          // Builds three new startup actions on each run: shrink first, then installed packages,
          // then radar logs, in the argument order the module receives. Because
          // appStartupManagerProvider is bare, every get() on it repeats this.
          case 27:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) AppModule_ProvideAppStartupsManagerFactory.provideAppStartupsManager(singletonCImpl.shrinkAppStartup(), singletonCImpl.installedPackagesCheckAppStartup(), singletonCImpl.sendRadarLogsAppStartup());
          }

          // Passes the AuthenticatorModule kept by the constructor. Builder.build() created that
          // module with its no-argument constructor.
          case 28:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) AuthenticatorModule_ProvideAuthenticatorAnalyticsFactory.provideAuthenticatorAnalytics(singletonCImpl.authenticatorModule, singletonCImpl.mailAnalyticsProvider.get());
          }

          case 29:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            // Builds MailAnalytics from the application Context. Cases 28, 34, 42 and 69 all wrap
            // this one cached object.
            return (T) BaseModule_ProvideMailAnalyticsFactory.provideMailAnalytics(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
          }

          // Needs no input, so the banner cache exists only once the first caller asks for it.
          case 30:  {
            return (T) AdModule_ProvideMyTargetBannerCacheFactory.provideMyTargetBannerCache();
          }

          case 31:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) AdModule_ProvideAdAnalyticSenderFactory.provideAdAnalyticSender(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
          }

          // Consent tool inputs: the Context plus two cached singletons, configuration (id 2) and
          // app analytics (id 3).
          case 32:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) AppModule_ProvideConsentManagerFactory.provideConsentManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.configurationRepositoryProvider.get(), singletonCImpl.mailAppAnalyticsProvider.get());
          }

          // No inputs. The sign-in delegate is shared by every auth activity injector below
          // through its DoubleCheck provider.
          case 33:  {
            return (T) VkAuthModule_ProvideVkSignInDelegateFactory.provideVkSignInDelegate();
          }

          // Passes the FileManagerModule instance and the cached MailAnalytics. Only
          // FileBrowserActivity's injector reads the result.
          case 34:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) FileManagerModule_ProvideFileManagerAnalyticFactory.provideFileManagerAnalytic(singletonCImpl.fileManagerModule, singletonCImpl.mailAnalyticsProvider.get());
          }

          // Needs the tracker storage of id 36, which initialize() assigns just before this
          // provider.
          case 35:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) MiniappFeatureModule_ProvideTimeSpentSessionTrackerFactory.provideTimeSpentSessionTracker(singletonCImpl.timeSpentTrackerStorageProvider.get());
          }

          case 36:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) BaseModule_ProvideTimeSpentTrackerStorageFactory.provideTimeSpentTrackerStorage(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
          }

          // No inputs; the pin navigator is shared by the three pin activities' injectors.
          case 37:  {
            return (T) PinModule_ProvidePinNavigatorFactory.providePinNavigator();
          }

          case 38:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) PinModule_ProvidePinDataRepositoryFactory.providePinDataRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
          }

          case 39:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) PinModule_ProvideBackgroundSetterFactory.provideBackgroundSetter(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
          }

          case 40:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) AppModule_ProvideErrorReporterFactory.provideErrorReporter(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
          }

          case 41:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) PinModule_ProvidePinValidationServiceFactory.providePinValidationService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
          }

          // Combines MailAnalytics (29) and MailAnalyticsKt (43). Both are cached, and this
          // binding is cached too, so the case runs once per component.
          case 42:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) PinModule_ProvidePinAnalyticsFactory.providePinAnalytics(singletonCImpl.mailAnalyticsProvider.get(), singletonCImpl.mailAnalyticsKtProvider.get());
          }

          case 43:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) BaseModule_ProvideMailAnalyticsKtFactory.provideMailAnalyticsKt(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
          }

          // Builds the certificate manager from the Context. Every BaseMailActivity-level injector
          // and the feedback interactor share it.
          case 44:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) WebModule_ProvideSSLCertificatesManagerFactory.provideSSLCertificatesManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
          }

          case 45:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) BaseModule_ProvideDeeplinkInteractorFactory.provideDeeplinkInteractor(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
          }

          case 46:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) BaseModule_ProvideUniversalLinkManagerFactory.provideUniversalLinkManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
          }

          // Top of the auth chain. On first use, resolving it triggers cases 48, 49, 50 and 51,
          // and case 50 in turn pulls in 52, 53 and 54.
          case 47:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) AuthServiceModule_ProvideAuthOperationExecutorFactory.provideAuthOperationExecutor(singletonCImpl.authServiceModule, singletonCImpl.commandAuthManagerProvider.get(), singletonCImpl.serverApiAnalyticsProvider.get(), singletonCImpl.noAuthHandlerProvider.get(), singletonCImpl.requestArbiterProvider.get());
          }

          // Takes the AuthServiceModule instance and the Context. Cases 47 and 50 both read this
          // cached result.
          case 48:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) AuthServiceModule_ProvideCommandAuthManagerFactory.provideCommandAuthManager(singletonCImpl.authServiceModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
          }

          case 49:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) AuthServiceModule_ProvideServerAnalyticsFactory.provideServerAnalytics(singletonCImpl.authServiceModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
          }

          // The widest factory call here, with ten inputs, all cached singletons except the
          // Context and the module. Its command auth manager and server analytics are the same
          // instances the executor in case 47 receives.
          case 50:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) AuthServiceModule_ProvideNoAuthHandlerFactory.provideNoAuthHandler(singletonCImpl.authServiceModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.mailAppAnalyticsProvider.get(), singletonCImpl.requestArbiterProvider.get(), singletonCImpl.dataManagerProvider.get(), singletonCImpl.accountManagerWrapperProvider.get(), singletonCImpl.configurationRepositoryProvider.get(), singletonCImpl.manualAuthResolverProvider.get(), singletonCImpl.serverApiAnalyticsProvider.get(), singletonCImpl.commandAuthManagerProvider.get());
          }

          // Built from the Context. The no-auth handler and the executor both get this same
          // arbiter from its DoubleCheck provider.
          case 51:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) BaseModule_ProvideRequestArbiterFactory.provideRequestArbiter(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
          }

          case 52:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) BaseModule_ProvideAccountManagerFactory.provideAccountManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
          }

          // Needs the account manager (52) and lifecycle handler (54); initialize() assigns both
          // before this provider.
          case 53:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) AuthServiceModule_ProvideManualAuthResolverFactory.provideManualAuthResolver(singletonCImpl.authServiceModule, singletonCImpl.accountManagerWrapperProvider.get(), singletonCImpl.activityLifecycleHandlerProvider.get());
          }

          case 54:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) BaseModule_ProvideActivityLifecycleHandlerFactory.provideActivityLifecycleHandler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
          }

          // No inputs. Web view activities and the calls and theme screens all receive this one
          // cookie kit factory.
          case 55:  {
            return (T) WebModule_ProvideCookieKitFactoryFactory.provideCookieKitFactory();
          }

          case 56:  {
            return (T) WebModule_ProvideMessageContainerFactory.provideMessageContainer();
          }

          // Wraps the cached app analytics; FeatureComingSoonPopup is the only injector that reads
          // it.
          case 57:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) KasperskyModule_ProvideKasperskyAnalyticsFactory.provideKasperskyAnalytics(singletonCImpl.mailAppAnalyticsProvider.get());
          }

          // Built over the shared DataManager. PinFragmentBase and its subclasses share the
          // result.
          case 58:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) PinModule_ProvidePinResolverFactory.providePinResolver(singletonCImpl.dataManagerProvider.get());
          }

          case 59:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) AppModule_ProvideSoundServiceFactory.provideSoundService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
          }

          // Needs the Navigator of id 61 and the configuration; both are DoubleCheck, so all
          // fragments using this handler share them.
          case 60:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) AppModule_ProvideGoToActionInMailsListHandlerFactory.provideGoToActionInMailsListHandler(singletonCImpl.configurationRepositoryProvider.get(), singletonCImpl.navigatorProvider.get());
          }

          case 61:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) BaseModule_ProvideNavigatorFactory.provideNavigator(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
          }

          case 62:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) BaseModule_ProvideImageLoaderRepositoryFactory.provideImageLoaderRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
          }

          case 63:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            // Uses the Kotlin analytics binding of id 43, the same instance pin analytics wraps.
            return (T) AppModule_ProvideGoToActionAnalyticTrackerFactory.provideGoToActionAnalyticTracker(singletonCImpl.mailAnalyticsKtProvider.get());
          }

          case 64:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) BaseModule_ProvideStringResolverFactory.provideStringResolver(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
          }

          case 65:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) KasperskyModule_ProvideKasperskyPreferencesFactory.provideKasperskyPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
          }

          case 66:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            // Built over the shared DataManager; only the delete-account interactor reads it in
            // this file.
            return (T) BaseModule_ProvideNetworkManagerFactory.provideNetworkManager(singletonCImpl.dataManagerProvider.get());
          }

          case 67:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            // Combines the shared DataManager with app analytics; FoldersDialogViewModel is its
            // consumer.
            return (T) AppModule_ProvideAccessCoroutineExecutorFactory.provideAccessCoroutineExecutor(singletonCImpl.dataManagerProvider.get(), singletonCImpl.mailAppAnalyticsProvider.get());
          }

          case 68:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) BaseModule_ProvideFoldersManagerFactory.provideFoldersManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
          }

          case 69:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            return (T) MiniappFeatureModule_ProvideMiniappAnalyticsFactory.provideMiniappAnalytics(singletonCImpl.mailAnalyticsProvider.get());
          }

          case 70:  {
            SingletonCImpl singletonCImpl = this.singletonCImpl;
            // Context plus configuration. PromoSheetProviderFactory is the only consumer in this
            // file.
            return (T) AppModule_ProvideSmartSortManagerFactory.provideSmartSortManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.configurationRepositoryProvider.get());
          }

          // Any id outside 0 to 70 throws AssertionError carrying the id.
          default: throw new AssertionError(id);
        }
      }

  }
  }
  /**
   * Service-scoped component with no providers of its own. It reaches shared objects only through
   * the singleton reference.
   */
  private static final class ServiceCImpl extends MailApplication_HiltComponents.ServiceC {
    private final ServiceCImpl serviceCImpl = this;

    private final SingletonCImpl singletonC;

    private ServiceCImpl(SingletonCImpl singletonC, Service serviceParam) {
      this.singletonC = singletonC;
    }
  }

  /**
   * One of these exists per retained-activity scope, which in Hilt outlives configuration changes
   * of its activity. It owns the ActivityRetainedLifecycle and passes itself and the singleton to
   * every ActivityCBuilder.
   */
  private static final class ActivityRetainedCImpl extends MailApplication_HiltComponents.ActivityRetainedC {
    private Provider<ActivityRetainedLifecycle> lifecycleProvider;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private final SingletonCImpl singletonC;

    /**
     * Creates the lifecycle provider before the constructor returns, so
     * getActivityRetainedLifecycle() works at once.
     */
    private ActivityRetainedCImpl(SingletonCImpl singletonC) {
      this.singletonC = singletonC;
      initializeLifecycle();
    }

    @SuppressWarnings("unchecked")
    private void initializeLifecycle() {
      // DoubleCheck keeps one lifecycle object per retained component, so every caller observes
      // the same lifecycle.
      this.lifecycleProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonC, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // New builder per call; every activity component built from it shares this retained
      // component.
      return new ActivityCBuilder(singletonC, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // Builds the lifecycle on first call and returns the same one afterwards.
      return lifecycleProvider.get();
    }

    /**
     * A separate switch from the singleton's, with its own id space; only id 0 exists here.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonC;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.singletonC = singletonC;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle
          // The lifecycle has no dependencies, so the case only calls the factory's newInstance().
          return (T) ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();

          // No other id is assigned in this component.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * One instance per view model requested through ViewModelCBuilder. Its helper methods keep
   * nothing, so each view model gets fresh interactors, while shared services come from the
   * singleton's cached providers.
   */
  private static final class ViewModelCImpl extends MailApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    private Provider<CleanFolderViewModel> cleanFolderViewModelProvider;

    private Provider<ConfirmMarkSpamViewModel> confirmMarkSpamViewModelProvider;

    private Provider<CreateFolderProgressViewModel> createFolderProgressViewModelProvider;

    private Provider<DeleteAccountViewModel> deleteAccountViewModelProvider;

    private Provider<EditNewMailViewModel> editNewMailViewModelProvider;

    private Provider<EditViewModel> editViewModelProvider;

    private Provider<EsiaAuthViewModel> esiaAuthViewModelProvider;

    private Provider<FeedbackViewModel> feedbackViewModelProvider;

    private Provider<FilledMailViewModel> filledMailViewModelProvider;

    private Provider<FolderChooserViewModel> folderChooserViewModelProvider;

    private Provider<FoldersDialogViewModel> foldersDialogViewModelProvider;

    private Provider<FoldersWatcherViewModel> foldersWatcherViewModelProvider;

    private Provider<ForceVKIDAuthViewModel> forceVKIDAuthViewModelProvider;

    private Provider<KasperskyLogoViewModel> kasperskyLogoViewModelProvider;

    private Provider<KasperskyViewModel> kasperskyViewModelProvider;

    private Provider<LoginLogsViewModel> loginLogsViewModelProvider;

    private Provider<MailCategoryFeedbackViewModel> mailCategoryFeedbackViewModelProvider;

    private Provider<MailViewViewModel> mailViewViewModelProvider;

    private Provider<MiniAppsCatalogViewModel> miniAppsCatalogViewModelProvider;

    private Provider<MiniappViewModel> miniappViewModelProvider;

    private Provider<OneTapRegViewModel> oneTapRegViewModelProvider;

    private Provider<PromoPlateViewModel> promoPlateViewModelProvider;

    private Provider<PromoSheetViewModel> promoSheetViewModelProvider;

    private Provider<PushPromoViewModel> pushPromoViewModelProvider;

    private Provider<RenameFolderViewModel> renameFolderViewModelProvider;

    private Provider<TranslateSectionViewModel> translateSectionViewModelProvider;

    private Provider<VKIDBindEmailPromoViewModel> vKIDBindEmailPromoViewModelProvider;

    private Provider<VkBindViewModel> vkBindViewModelProvider;

    private Provider<BundleStorageViewModel> bundleStorageViewModelProvider;

    /**
     * Both parent references are stored before initialize(), which passes them to every
     * SwitchingProvider it creates.
     */
    private ViewModelCImpl(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedCImpl,
        SavedStateHandle savedStateHandleParam) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
      initialize(savedStateHandleParam);
    }

    /**
     * Not cached: each DeleteAccountViewModel (case 4) gets a new interactor over the shared
     * DataManager, NetworkManager and app analytics.
     */
    private DeleteAccountInteractor deleteAccountInteractor() {
      return ViewModelModule_ProvideDeleteAccountInteractorFactory.provideDeleteAccountInteractor((DataManager) singletonC.dataManagerProvider.get(), (NetworkManager) singletonC.networkManagerProvider.get(), (MailAppAnalytics) singletonC.mailAppAnalyticsProvider.get());
    }

    /**
     * A new interactor over the shared DataManager for each EditNewMailViewModel.
     */
    private EditNewMailInteractor editNewMailInteractor() {
      return ViewModelModule_ProvideEditNewMailInteractorFactory.provideEditNewMailInteractor((DataManager) singletonC.dataManagerProvider.get());
    }

    /**
     * Gives the feedback flow the shared DataManager, certificate manager and configuration.
     */
    private FeedbackInteractor feedbackInteractor() {
      return ViewModelModule_ProvideFeedbackInteractorFactory.provideFeedbackInteractor((DataManager) singletonC.dataManagerProvider.get(), (SSLCertificatesManager) singletonC.sslCertificatesManagerProvider.get(), (ConfigurationRepository) singletonC.configurationRepositoryProvider.get());
    }

    private FilledMailInteractor filledMailInteractor() {
      return ViewModelModule_ProvideFilledMailInteractorFactory.provideFilledMailInteractor((DataManager) singletonC.dataManagerProvider.get());
    }

    /**
     * The only input is the interactor, which combines the shared DataManager with app analytics.
     */
    private FolderChooserInteractor folderChooserInteractor() {
      return ViewModelModule_ProvideFolderChooserInteractorFactory.provideFolderChooserInteractor((DataManager) singletonC.dataManagerProvider.get(), (MailAppAnalytics) singletonC.mailAppAnalyticsProvider.get());
    }

    /**
     * Called separately by the clean, create and rename folder view models (cases 1, 3 and 25), so
     * each gets its own FoldersRepository over the shared DataManager.
     */
    private FoldersRepository foldersRepository() {
      return ViewModelModule_ProvideFoldersRepositoryFactory.provideFoldersRepository((DataManager) singletonC.dataManagerProvider.get());
    }

    private FoldersWatcherInteractor foldersWatcherInteractor() {
      return ViewModelModule_ProvideFoldersWatcherInteractorFactory.provideFoldersWatcherInteractor((DataManager) singletonC.dataManagerProvider.get());
    }

    /**
     * Takes a new SDK provider from the helper below and a credentials exchanger from the auth
     * module's no-argument factory. Only case 13 uses it.
     */
    private ForceVKIDAuthInteractor forceVKIDAuthInteractor() {
      return AuthViewModelModule_ProvideForceVKIDAuthInteractorFactory.provideForceVKIDAuthInteractor((ConfigurationRepository) singletonC.configurationRepositoryProvider.get(), vkSdkProvider(), AuthViewModelModule_ProvideCredentialsExchangerFactory.provideCredentialsExchanger());
    }

    /**
     * Gives every view model provider an id from 0 to 28. The map in getHiltViewModelMap ties each
     * class name to one of these fields, so adding a view model means a new id here, a new case
     * and a new map entry.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam) {
      this.bundleStorageViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 0);
      this.cleanFolderViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 1);
      this.confirmMarkSpamViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 2);
      this.createFolderProgressViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 3);
      this.deleteAccountViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 4);
      this.editNewMailViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 5);
      this.editViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 6);
      this.esiaAuthViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 7);
      this.feedbackViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 8);
      this.filledMailViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 9);
      this.folderChooserViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 10);
      this.foldersDialogViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 11);
      this.foldersWatcherViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 12);
      this.forceVKIDAuthViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 13);
      this.kasperskyLogoViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 14);
      this.kasperskyViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 15);
      this.loginLogsViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 16);
      this.mailCategoryFeedbackViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 17);
      this.mailViewViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 18);
      this.miniAppsCatalogViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 19);
      this.miniappViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 20);
      this.oneTapRegViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 21);
      this.promoPlateViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 22);
      this.promoSheetViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 23);
      this.pushPromoViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 24);
      this.renameFolderViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 25);
      this.translateSectionViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 26);
      this.vKIDBindEmailPromoViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 27);
      this.vkBindViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 28);
    }

    /**
     * A new analytics provider per call; both bind interactor helpers call it, so they never share
     * one.
     */
    private InteractorAnalyticsProvider interactorAnalyticsProvider() {
      return AuthViewModelModule_ProvideInteractorAnalyticsProviderFactory.provideInteractorAnalyticsProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));
    }

    /**
     * Context plus the shared DataManager; only LoginLogsViewModel uses it.
     */
    private LoginLogsInteractor loginLogsInteractor() {
      return ViewModelModule_ProvideLoginLogsInteractorFactory.provideLoginLogsInteractor(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule), (DataManager) singletonC.dataManagerProvider.get());
    }

    private MailCategoryFeedbackInteractor mailCategoryFeedbackInteractor() {
      return ViewModelModule_ProvideCategoryFeedbackInteractorFactory.provideCategoryFeedbackInteractor((DataManager) singletonC.dataManagerProvider.get(), (MailAppAnalytics) singletonC.mailAppAnalyticsProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));
    }

    /**
     * Called by both bind interactor helpers, each getting its own feature provider.
     */
    private MailFeatureProvider mailFeatureProvider() {
      return AuthViewModelModule_ProvideMailFeatureProviderFactory.provideMailFeatureProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule), (DataManager) singletonC.dataManagerProvider.get());
    }

    /**
     * Pairs the shared DataManager with the shared contact manager (id 23). Case 18 adds a
     * separate mark-operations interactor.
     */
    private MailViewInteractor mailViewInteractor() {
      return ViewModelModule_ProvideMailViewInteractorFactory.provideMailViewInteractor((DataManager) singletonC.dataManagerProvider.get(), (ContactDataManager) singletonC.contactDataManagerProvider.get());
    }

    /**
     * Called by cases 6, 9 and 18, and each call returns a new interactor.
     */
    private MarkOperationsInteractor markOperationsInteractor() {
      return ViewModelModule_ProvideMarkOperationsInteractorFactory.provideMarkOperationsInteractor((DataManager) singletonC.dataManagerProvider.get());
    }

    /**
     * Builds its exchanger from the miniapp module's UrlProvider, unlike the auth helpers, which
     * take an exchanger from the auth module. The two kinds never share an object.
     */
    private CredentialsExchanger miniappCredentialsExchanger() {
      return MiniappModule_ProvideCredentialsExchangerFactory.provideCredentialsExchanger(miniappUrlProvider());
    }

    private UrlProvider miniappUrlProvider() {
      return MiniappModule_ProvideUrlProviderFactory.provideUrlProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));
    }

    /**
     * Asks the module for a NotificationManagerCompat on each call; only pushPromoInteractor()
     * uses it.
     */
    private NotificationManagerCompat notificationManagerCompat() {
      return ViewModelModule_ProvideNotificationManagerFactory.provideNotificationManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));
    }

    /**
     * Gives the promo factory its own interactor from the singleton's uncached helper, plus the
     * shared configuration. promoPlateInteractor() wraps the result.
     */
    private PromoFactory promoFactory() {
      return ViewModelModule_ProvidePromoPlateFactoryFactory.providePromoPlateFactory(singletonC.kasperskyInteractor(), (ConfigurationRepository) singletonC.configurationRepositoryProvider.get());
    }

    private PromoPlateInteractor promoPlateInteractor() {
      return ViewModelModule_ProvidePromoPlateInteractorFactory.providePromoPlateInteractor(promoFactory());
    }

    /**
     * Builds the provider factory first, then passes it and the shared DataManager to the module.
     */
    private PromoSheetInteractor promoSheetInteractor() {
      return ViewModelModule_ProvidePromoSheetInteractorFactory.providePromoSheetInteractor(promoSheetProviderFactory(), (DataManager) singletonC.dataManagerProvider.get());
    }

    /**
     * Six inputs: four cached singletons, the application Context and a new interactor from the
     * singleton's uncached helper.
     */
    private PromoSheetProviderFactory promoSheetProviderFactory() {
      return ViewModelModule_ProvidePromoSheetProviderFactoryFactory.providePromoSheetProviderFactory((DataManager) singletonC.dataManagerProvider.get(), (ConfigurationRepository) singletonC.configurationRepositoryProvider.get(), (AccountManagerWrapper) singletonC.accountManagerWrapperProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule), (SmartSortManager) singletonC.smartSortManagerProvider.get(), singletonC.kasperskyInteractor());
    }

    /**
     * Each PushPromoViewModel gets a new interactor with a newly requested
     * NotificationManagerCompat and SharedPreferences. Nothing here keeps either between calls.
     */
    private PushPromoInteractor pushPromoInteractor() {
      return ViewModelModule_ProvidePushPromoInteractorFactory.providePushPromoInteractor(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule), notificationManagerCompat(), sharedPreferences());
    }

    private SharedPreferences sharedPreferences() {
      return ViewModelModule_ProvideSharedPreferenceFactory.provideSharedPreference(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));
    }

    private SharedPreferencesProvider sharedPreferencesProvider() {
      return AuthViewModelModule_ProvideSharedPreferencesProviderFactory.provideSharedPreferencesProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));
    }

    /**
     * A new translate interactor over the shared DataManager and app analytics for each
     * TranslateSectionViewModel.
     */
    private TranslateLetterInteractor translateLetterInteractor() {
      return ViewModelModule_ProvideTranslateLetterInteractorFactory.provideTranslateLetterInteractor((DataManager) singletonC.dataManagerProvider.get(), (MailAppAnalytics) singletonC.mailAppAnalyticsProvider.get());
    }

    /**
     * Separate from miniappUrlProvider(): this one comes from the auth view-model module, and only
     * case 21 uses it.
     */
    private UrlProvider authUrlProvider() {
      return AuthViewModelModule_ProvideUrlProviderFactory.provideUrlProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));
    }

    /**
     * Eight inputs: three cached singletons, four new helper objects (account, feature,
     * shared-preferences and analytics providers) and an exchanger from the auth module's
     * no-argument factory.
     */
    private VKIDBindEmailPromoInteractor vkidBindEmailPromoInteractor() {
      return AuthViewModelModule_ProvideVKIDBindEmailPromoInteractorFactory.provideVKIDBindEmailPromoInteractor((ConfigurationRepository) singletonC.configurationRepositoryProvider.get(), vkAccountProvider(), (DataManager) singletonC.dataManagerProvider.get(), (AccountManagerWrapper) singletonC.accountManagerWrapperProvider.get(), AuthViewModelModule_ProvideCredentialsExchangerFactory.provideCredentialsExchanger(), mailFeatureProvider(), sharedPreferencesProvider(), interactorAnalyticsProvider());
    }

    private VkAccountProvider vkAccountProvider() {
      return AuthViewModelModule_ProvideVkAccountProviderFactory.provideVkAccountProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));
    }

    /**
     * Shared shape for cases 19 and 20. Each view model gets its own interactor, exchanger and URL
     * provider; only the miniapp analytics is shared.
     */
    private VkAuthInteractor vkAuthInteractor() {
      return MiniappModule_ProvideVkAuthInteractorFactory.provideVkAuthInteractor(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule), miniappCredentialsExchanger(), (MiniappAnalytics) singletonC.miniappAnalyticsProvider.get());
    }

    /**
     * Seven inputs, built fresh for each VkBindViewModel. It shares only configuration,
     * DataManager and account manager with other view models.
     */
    private VkBindInteractor vkBindInteractor() {
      return AuthViewModelModule_ProvideVkBindInteractorFactory.provideVkBindInteractor((ConfigurationRepository) singletonC.configurationRepositoryProvider.get(), mailFeatureProvider(), vkAccountProvider(), (DataManager) singletonC.dataManagerProvider.get(), (AccountManagerWrapper) singletonC.accountManagerWrapperProvider.get(), AuthViewModelModule_ProvideCredentialsExchangerFactory.provideCredentialsExchanger(), interactorAnalyticsProvider());
    }

    /**
     * A new SDK provider per call; the force-auth helper and case 21 each call it.
     */
    private VkSdkProvider vkSdkProvider() {
      return AuthViewModelModule_ProvideVkSdkProviderFactory.provideVkSdkProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));
    }

    /**
     * Keys are the view models' class names; the Hilt view model factory looks a view model up by
     * its class name here.
     */
    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // Example: a request for FoldersWatcherViewModel finds its fully qualified name as a key,
      // whose provider has id 12. get() then runs case 12 and returns a new
      // FoldersWatcherViewModel over a new interactor. There are 29 keys, the map is rebuilt on
      // each call, and a repeated key would make build() throw.
      return ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(29).put("ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage.BundleStorageViewModel", ((Provider) bundleStorageViewModelProvider)).put("ru.pelraro.ui.dialogs.cleanfolder.presentation.CleanFolderViewModel", ((Provider) cleanFolderViewModelProvider)).put("ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamViewModel", ((Provider) confirmMarkSpamViewModelProvider)).put("ru.pelraro.ui.dialogs.CreateFolderProgressViewModel", ((Provider) createFolderProgressViewModelProvider)).put("ru.pelraro.ui.fragments.mailbox.DeleteAccountViewModel", ((Provider) deleteAccountViewModelProvider)).put("ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailViewModel", ((Provider) editNewMailViewModelProvider)).put("ru.pelraro.ui.fragments.mailbox.EditViewModel", ((Provider) editViewModelProvider)).put("ru.pelraro.ui.auth.universal.esia.EsiaAuthViewModel", ((Provider) esiaAuthViewModelProvider)).put("ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackViewModel", ((Provider) feedbackViewModelProvider)).put("ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailViewModel", ((Provider) filledMailViewModelProvider)).put("ru.pelraro.ui.folder.chooser.FolderChooserViewModel", ((Provider) folderChooserViewModelProvider)).put("ru.pelraro.ui.fragments.mailbox.dialog.folder.FoldersDialogViewModel", ((Provider) foldersDialogViewModelProvider)).put("ru.pelraro.ui.quickactions.folders.FoldersWatcherViewModel", ((Provider) foldersWatcherViewModelProvider)).put("ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthViewModel", ((Provider) forceVKIDAuthViewModelProvider)).put("ru.pelraro.kaspersky.logo.KasperskyLogoViewModel", ((Provider) kasperskyLogoViewModelProvider)).put("ru.pelraro.kaspersky.KasperskyViewModel", ((Provider) kasperskyViewModelProvider)).put("ru.pelraro.ui.auth.universal.logscollector.LoginLogsViewModel", ((Provider) loginLogsViewModelProvider)).put("ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackViewModel", ((Provider) mailCategoryFeedbackViewModelProvider)).put("ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel", ((Provider) mailViewViewModelProvider)).put("ru.pelraro.miniapp.presentation.MiniAppsCatalogViewModel", ((Provider) miniAppsCatalogViewModelProvider)).put("ru.pelraro.miniapp.presentation.MiniappViewModel", ((Provider) miniappViewModelProvider)).put("ru.pelraro.ui.auth.universal.OneTapRegViewModel", ((Provider) oneTapRegViewModelProvider)).put("ru.pelraro.ui.fragments.mailbox.promoplate.PromoPlateViewModel", ((Provider) promoPlateViewModelProvider)).put("ru.pelraro.ui.fragments.mailbox.PromoSheetViewModel", ((Provider) promoSheetViewModelProvider)).put("ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoViewModel", ((Provider) pushPromoViewModelProvider)).put("ru.pelraro.ui.dialogs.renamefolder.presentation.RenameFolderViewModel", ((Provider) renameFolderViewModelProvider)).put("ru.pelraro.ui.fragments.mailbox.mailview.TranslateSectionViewModel", ((Provider) translateSectionViewModelProvider)).put("ru.pelraro.ui.auth.universal.vkidbindpromo.VKIDBindEmailPromoViewModel", ((Provider) vKIDBindEmailPromoViewModelProvider)).put("ru.pelraro.ui.fragments.settings.security.vkbind.VkBindViewModel", ((Provider) vkBindViewModelProvider)).build();
    }

    /**
     * Builds the view model its id names; the ids are the ones initialize() gives the provider
     * fields. Every get() builds a new view model.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      /**
       * Parents kept so the cases can read singleton providers and call this component's helper
       * methods.
       */
      private final SingletonCImpl singletonC;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonC = singletonC;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each case constructs its view model with new, gathering inputs from ViewModelCImpl
        // helpers, which keep nothing, and from singleton providers, which are cached.
        switch (id) {
          case 0: // ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage.BundleStorageViewModel
          // The only case that creates its interactor inline with new rather than through a helper
          // or module function. The interactor gets just the application Context.
          return (T) new BundleStorageViewModel(new BundleStorageInteractor(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule)), CoroutinesModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher(), (MailAppAnalytics) singletonC.mailAppAnalyticsProvider.get());

          case 1: // ru.pelraro.ui.dialogs.cleanfolder.presentation.CleanFolderViewModel
          // Same pattern as cases 3 and 25: a new FoldersRepository plus the default dispatcher
          // from the coroutines module.
          return (T) new CleanFolderViewModel(viewModelCImpl.foldersRepository(), CoroutinesModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 2: // ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamViewModel
          // The interactor comes straight from its module function with the shared DataManager,
          // and the string resolver is the cached one from id 64.
          return (T) new ConfirmMarkSpamViewModel(ViewModelModule_ProvideConfirmMarSpamInteractorFactory.provideConfirmMarSpamInteractor((DataManager) singletonC.dataManagerProvider.get()), (StringResolver) singletonC.stringResolverProvider.get());

          case 3: // ru.pelraro.ui.dialogs.CreateFolderProgressViewModel
          // A new folders repository per view model, so concurrent create and rename dialogs do
          // not share repository state.
          return (T) new CreateFolderProgressViewModel(viewModelCImpl.foldersRepository(), CoroutinesModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 4: // ru.pelraro.ui.fragments.mailbox.DeleteAccountViewModel
          return (T) new DeleteAccountViewModel(viewModelCImpl.deleteAccountInteractor());

          case 5: // ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailViewModel
          return (T) new EditNewMailViewModel(viewModelCImpl.editNewMailInteractor());

          case 6: // ru.pelraro.ui.fragments.mailbox.EditViewModel
          // Gets a new mark-operations interactor and the shared configuration repository.
          return (T) new EditViewModel(viewModelCImpl.markOperationsInteractor(), (ConfigurationRepository) singletonC.configurationRepositoryProvider.get());

          case 7: // ru.pelraro.ui.auth.universal.esia.EsiaAuthViewModel
          // Takes two cached singletons directly, with no interactor in between.
          return (T) new EsiaAuthViewModel((DataManager) singletonC.dataManagerProvider.get(), (AccountManagerWrapper) singletonC.accountManagerWrapperProvider.get());

          case 8: // ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackViewModel
          return (T) new FeedbackViewModel(viewModelCImpl.feedbackInteractor());

          case 9: // ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailViewModel
          // Receives two separate interactors. The mark-operations one is new for this view model,
          // not shared with cases 6 or 18.
          return (T) new FilledMailViewModel(viewModelCImpl.filledMailInteractor(), viewModelCImpl.markOperationsInteractor());

          case 10: // ru.pelraro.ui.folder.chooser.FolderChooserViewModel
          return (T) new FolderChooserViewModel(viewModelCImpl.folderChooserInteractor());

          case 11: // ru.pelraro.ui.fragments.mailbox.dialog.folder.FoldersDialogViewModel
          // Reads the folders manager (68) and access coroutine executor (67); both are cached, so
          // every FoldersDialogViewModel shares them.
          return (T) new FoldersDialogViewModel((FoldersManager) singletonC.foldersManagerProvider.get(), (AccessCoroutineExecutor) singletonC.accessCoroutineExecutorProvider.get());

          case 12: // ru.pelraro.ui.quickactions.folders.FoldersWatcherViewModel
          return (T) new FoldersWatcherViewModel(viewModelCImpl.foldersWatcherInteractor());

          case 13: // ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthViewModel
          return (T) new ForceVKIDAuthViewModel(viewModelCImpl.forceVKIDAuthInteractor());

          case 14: // ru.pelraro.kaspersky.logo.KasperskyLogoViewModel
          // Cases 14 and 15 each call the singleton's uncached interactor helper, so these two
          // view models never share an interactor, even on one screen.
          return (T) new KasperskyLogoViewModel(singletonC.kasperskyInteractor());

          case 15: // ru.pelraro.kaspersky.KasperskyViewModel
          return (T) new KasperskyViewModel(singletonC.kasperskyInteractor());

          case 16: // ru.pelraro.ui.auth.universal.logscollector.LoginLogsViewModel
          // The only view model given a coroutine scope, taken from appCoroutineScope(), which
          // calls the coroutines module again on each build.
          return (T) new LoginLogsViewModel(viewModelCImpl.loginLogsInteractor(), singletonC.appCoroutineScope(), CoroutinesModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 17: // ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackViewModel
          return (T) new MailCategoryFeedbackViewModel(viewModelCImpl.mailCategoryFeedbackInteractor());

          case 18: // ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel
          // Mail-view and mark-operations interactors are both new here. The contact manager
          // inside the first is the shared one from id 23.
          return (T) new MailViewViewModel(viewModelCImpl.mailViewInteractor(), viewModelCImpl.markOperationsInteractor());

          case 19: // ru.pelraro.miniapp.presentation.MiniAppsCatalogViewModel
          // Calls vkAuthInteractor(), so this view model and case 20 each hold a separate
          // interactor chain.
          return (T) new MiniAppsCatalogViewModel(viewModelCImpl.vkAuthInteractor());

          case 20: // ru.pelraro.miniapp.presentation.MiniappViewModel
          return (T) new MiniappViewModel(viewModelCImpl.vkAuthInteractor());

          case 21: // ru.pelraro.ui.auth.universal.OneTapRegViewModel
          // Both inputs are new for each view model: an SDK provider and the auth URL provider.
          return (T) new OneTapRegViewModel(viewModelCImpl.vkSdkProvider(), viewModelCImpl.authUrlProvider());

          case 22: // ru.pelraro.ui.fragments.mailbox.promoplate.PromoPlateViewModel
          // Chain for this case: PromoPlateViewModel gets promoPlateInteractor(), which calls
          // promoFactory(), which calls the singleton's interactor helper and reads the cached
          // configuration. Each plate view model therefore owns a whole new chain.
          return (T) new PromoPlateViewModel(viewModelCImpl.promoPlateInteractor());

          case 23: // ru.pelraro.ui.fragments.mailbox.PromoSheetViewModel
          // The sheet interactor builds a provider factory that in turn makes another interactor
          // from the singleton's helper, so this chain is new per view model as well.
          return (T) new PromoSheetViewModel(viewModelCImpl.promoSheetInteractor());

          case 24: // ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoViewModel
          return (T) new PushPromoViewModel(viewModelCImpl.pushPromoInteractor());

          case 25: // ru.pelraro.ui.dialogs.renamefolder.presentation.RenameFolderViewModel
          // Third user of foldersRepository(), with the same default dispatcher as cases 1 and 3.
          return (T) new RenameFolderViewModel(viewModelCImpl.foldersRepository(), CoroutinesModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 26: // ru.pelraro.ui.fragments.mailbox.mailview.TranslateSectionViewModel
          return (T) new TranslateSectionViewModel(viewModelCImpl.translateLetterInteractor());

          case 27: // ru.pelraro.ui.auth.universal.vkidbindpromo.VKIDBindEmailPromoViewModel
          // Pulls eight inputs through vkidBindEmailPromoInteractor(), four of them new helper
          // objects.
          return (T) new VKIDBindEmailPromoViewModel(viewModelCImpl.vkidBindEmailPromoInteractor());

          case 28: // ru.pelraro.ui.fragments.settings.security.vkbind.VkBindViewModel
          return (T) new VkBindViewModel(viewModelCImpl.vkBindInteractor());

          // Only ids 0 to 28 are assigned in initialize(); any other id throws AssertionError.
          default: throw new AssertionError(id);
        }
      }
    }
  }
  /**
   * Activity-scoped component. One instance serves one activity; the public inject methods only
   * forward to private helpers that set fields through the generated members injectors.
   */
  // Members-injection helpers for activities, reading dependencies from the singleton component.
  private static final class ActivityCImpl extends MailApplication_HiltComponents.ActivityC {
    /**
     * Set from the same constructor argument as singletonCImpl, so both fields always point at the
     * same singleton.
     */
    private final SingletonCImpl singletonC;

    /**
     * Sets only the analytics member declared on RegistrationActivity. The other
     * registration-activity helper below uses the same single injector line.
     */
    private RegistrationActivity injectRegistrationActivity2(RegistrationActivity instance) {
      RegistrationActivity_MembersInjector.injectAnalytics(instance, singletonC.authAnalyticsProvider.get());
      return instance;
    }

    /**
     * Goes through the BaseAuthActivity and BaseRegistrationConfirmActivity injectors, so the auth
     * Analytics is set twice at two class levels, both times to the one cached instance.
     */
    private RegistrationPhoneActivity injectRegistrationPhoneActivity2(
        RegistrationPhoneActivity instance) {
      BaseAuthActivity_MembersInjector.injectVkConnectSignInDelegate(instance, singletonC.vkConnectSignInDelegateProvider.get());
      BaseAuthActivity_MembersInjector.injectAnalytics(instance, singletonC.authAnalyticsProvider.get());
      BaseRegistrationConfirmActivity_MembersInjector.injectAnalytics(instance, singletonC.authAnalyticsProvider.get());
      return instance;
    }

    private MailRuRegistrationActivity injectMailRuRegistrationActivity2(
        MailRuRegistrationActivity instance) {
      RegistrationActivity_MembersInjector.injectAnalytics(instance, singletonC.authAnalyticsProvider.get());
      return instance;
    }

    /**
     * Sets only the time-spent session tracker, which case 35 builds once over the cached tracker
     * storage.
     */
    private MiniAppsCatalogActivity injectMiniAppsCatalogActivity2(
        MiniAppsCatalogActivity instance) {
      MiniAppsCatalogActivity_MembersInjector.injectTimeSpentSessionTracker(instance, singletonC.timeSpentSessionTrackerProvider.get());
      return instance;
    }

    /**
     * Also uses the AuthorizedWebViewActivity injector, which compiles only because this activity
     * is an AuthorizedWebViewActivity. It therefore gets the shared CookieKitFactory on top of the
     * four BaseMailActivity members.
     */
    private ChangePasswordActivity injectChangePasswordActivity2(
        ChangePasswordActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      AuthorizedWebViewActivity_MembersInjector.injectCookieKitFactory(instance, singletonC.cookieKitFactoryProvider.get());
      return instance;
    }

    /**
     * Sets the four BaseMailActivity members, the pattern every plain mail activity helper here
     * repeats. Asking for the AuthOperationExecutor can build the whole auth chain (ids 47 to 54)
     * the first time; later injections reuse it.
     */
    private MailToMySelfActivity injectMailToMySelfActivity2(MailToMySelfActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      return instance;
    }

    private AdvancedFiltersPickersActivity injectAdvancedFiltersPickersActivity2(
        AdvancedFiltersPickersActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      return instance;
    }

    /**
     * Four BaseMailActivity members plus the cookie kit factory declared at
     * AuthorizedWebViewActivity level, the same set the change-password helper uses.
     */
    private AuthorizedWebViewActivity injectAuthorizedWebViewActivity2(
        AuthorizedWebViewActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      AuthorizedWebViewActivity_MembersInjector.injectCookieKitFactory(instance, singletonC.cookieKitFactoryProvider.get());
      return instance;
    }

    private DeleteAccountActivity injectDeleteAccountActivity2(DeleteAccountActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      return instance;
    }

    /**
     * Three injector levels: BaseMailActivity, AuthorizedWebViewActivity and its own. The last one
     * adds the shared MessageContainer from id 56.
     */
    private MessageAuthorizedWebViewActivity injectMessageAuthorizedWebViewActivity2(
        MessageAuthorizedWebViewActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      AuthorizedWebViewActivity_MembersInjector.injectCookieKitFactory(instance, singletonC.cookieKitFactoryProvider.get());
      MessageAuthorizedWebViewActivity_MembersInjector.injectMessageContainer(instance, singletonC.messageContainerProvider.get());
      return instance;
    }

    /**
     * Only the auth Analytics is set; it is the same cached object the other auth activities
     * receive.
     */
    private BaseSdkAuthActivity injectBaseSdkAuthActivity2(BaseSdkAuthActivity instance) {
      BaseSdkAuthActivity_MembersInjector.injectAnalytics(instance, singletonC.authAnalyticsProvider.get());
      return instance;
    }

    /**
     * One member, the shared auth Analytics, set through the picker activity's own injector.
     */
    private AccountManagerPickerActivity injectAccountManagerPickerActivity2(
        AccountManagerPickerActivity instance) {
      AccountManagerPickerActivity_MembersInjector.injectAnalytics(instance, singletonC.authAnalyticsProvider.get());
      return instance;
    }

    /**
     * Its cookie kit factory is set through CallsChatActivity's own injector rather than the
     * AuthorizedWebViewActivity one, but the object is the same cached one from id 55.
     */
    private CallsChatActivity injectCallsChatActivity2(CallsChatActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      CallsChatActivity_MembersInjector.injectCookieKitFactory(instance, singletonC.cookieKitFactoryProvider.get());
      return instance;
    }

    private CommonReadActivity injectCommonReadActivity2(CommonReadActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      return instance;
    }

    private DraftActivity injectDraftActivity2(DraftActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      return instance;
    }

    /**
     * Same three lines as the registration-phone helper: the sign-in delegate plus the auth
     * Analytics set at two class levels.
     */
    private BaseRegistrationConfirmActivity injectBaseRegistrationConfirmActivity2(
        BaseRegistrationConfirmActivity instance) {
      BaseAuthActivity_MembersInjector.injectVkConnectSignInDelegate(instance, singletonC.vkConnectSignInDelegateProvider.get());
      BaseAuthActivity_MembersInjector.injectAnalytics(instance, singletonC.authAnalyticsProvider.get());
      BaseRegistrationConfirmActivity_MembersInjector.injectAnalytics(instance, singletonC.authAnalyticsProvider.get());
      return instance;
    }

    private FoldersSettingsActivity injectFoldersSettingsActivity2(
        FoldersSettingsActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      return instance;
    }

    /**
     * The auth Analytics is set at the BaseAuthActivity and LoginActivity levels, plus the shared
     * sign-in delegate from id 33.
     */
    private LoginActivity injectLoginActivity2(LoginActivity instance) {
      BaseAuthActivity_MembersInjector.injectVkConnectSignInDelegate(instance, singletonC.vkConnectSignInDelegateProvider.get());
      BaseAuthActivity_MembersInjector.injectAnalytics(instance, singletonC.authAnalyticsProvider.get());
      LoginActivity_MembersInjector.injectAnalytics(instance, singletonC.authAnalyticsProvider.get());
      return instance;
    }

    private SingleMailAppActivity injectSingleMailAppActivity2(SingleMailAppActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      return instance;
    }

    private SlideStackActivity injectSlideStackActivity2(SlideStackActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      return instance;
    }

    /**
     * Line for line the same as injectLoginActivity2; this activity type is also handled through
     * the LoginActivity injector.
     */
    private MailRuLoginActivity injectMailRuLoginActivity2(MailRuLoginActivity instance) {
      BaseAuthActivity_MembersInjector.injectVkConnectSignInDelegate(instance, singletonC.vkConnectSignInDelegateProvider.get());
      BaseAuthActivity_MembersInjector.injectAnalytics(instance, singletonC.authAnalyticsProvider.get());
      LoginActivity_MembersInjector.injectAnalytics(instance, singletonC.authAnalyticsProvider.get());
      return instance;
    }

    private TwoPanelActivity injectTwoPanelActivity2(TwoPanelActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      return instance;
    }

    private EditNewMailActivity injectEditNewMailActivity2(EditNewMailActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      return instance;
    }

    /**
     * Adds the shared cookie kit factory through CallsSurveyActivity's own injector, after the
     * four BaseMailActivity members.
     */
    private CallsSurveyActivity injectCallsSurveyActivity2(CallsSurveyActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      CallsSurveyActivity_MembersInjector.injectCookieKitFactory(instance, singletonC.cookieKitFactoryProvider.get());
      return instance;
    }

    private WriteActivity injectWriteActivity2(WriteActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      return instance;
    }

    /**
     * Same extra member as the calls screens, the cookie kit factory, set through
     * AttachMoneyActivity's own injector.
     */
    private AttachMoneyActivity injectAttachMoneyActivity2(AttachMoneyActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      AttachMoneyActivity_MembersInjector.injectCookieKitFactory(instance, singletonC.cookieKitFactoryProvider.get());
      return instance;
    }

    private FilledMailActivity injectFilledMailActivity2(FilledMailActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      return instance;
    }

    /**
     * Four lines over three class levels; the auth Analytics is set three times, always to the
     * same cached object.
     */
    private ConfirmationActivity injectConfirmationActivity2(ConfirmationActivity instance) {
      BaseAuthActivity_MembersInjector.injectVkConnectSignInDelegate(instance, singletonC.vkConnectSignInDelegateProvider.get());
      BaseAuthActivity_MembersInjector.injectAnalytics(instance, singletonC.authAnalyticsProvider.get());
      BaseRegistrationConfirmActivity_MembersInjector.injectAnalytics(instance, singletonC.authAnalyticsProvider.get());
      ConfirmationActivity_MembersInjector.injectAnalytics(instance, singletonC.authAnalyticsProvider.get());
      return instance;
    }

    /**
     * Uses only its own injector with two members, so unlike the BaseMailActivity helpers it gets
     * no deeplink interactor or universal link manager.
     */
    private MailPortalActivity injectMailPortalActivity2(MailPortalActivity instance) {
      MailPortalActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      MailPortalActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      return instance;
    }

    private FeedbackActivity injectFeedbackActivity2(FeedbackActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      return instance;
    }

    private ReadSearchActivity injectReadSearchActivity2(ReadSearchActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      return instance;
    }

    private ReadThreadFirstMailActivity injectReadThreadFirstMailActivity2(ReadThreadFirstMailActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      return instance;
    }

    private ReadThreadMailsActivity injectReadThreadMailsActivity2(ReadThreadMailsActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      return instance;
    }

    private RedirectActivity injectRedirectActivity2(RedirectActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      return instance;
    }

    private ReplyActivity injectReplyActivity2(ReplyActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      return instance;
    }

    private SearchActivity injectSearchActivity2(SearchActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      return instance;
    }

    /**
     * The base case for a BaseMailActivity with no subclass-specific members.
     */
    private BaseMailActivity injectBaseMailActivity2(BaseMailActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      return instance;
    }

    private SharingActivity injectSharingActivity2(SharingActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      return instance;
    }

    /**
     * Sets only the file-manager analytic of id 34, built once from the FileManagerModule and
     * MailAnalytics.
     */
    private FileBrowserActivity injectFileBrowserActivity2(FileBrowserActivity instance) {
      FileBrowserActivity_MembersInjector.injectFileManagerAnalytic(instance, singletonC.fileManagerAnalyticProvider.get());
      return instance;
    }

    private ForwardActivity injectForwardActivity2(ForwardActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      return instance;
    }

    /**
     * Repeats the ConfirmationActivity helper line for line.
     */
    private ConfirmationMailRuActivity injectConfirmationMailRuActivity2(
        ConfirmationMailRuActivity instance) {
      BaseAuthActivity_MembersInjector.injectVkConnectSignInDelegate(instance, singletonC.vkConnectSignInDelegateProvider.get());
      BaseAuthActivity_MembersInjector.injectAnalytics(instance, singletonC.authAnalyticsProvider.get());
      BaseRegistrationConfirmActivity_MembersInjector.injectAnalytics(instance, singletonC.authAnalyticsProvider.get());
      ConfirmationActivity_MembersInjector.injectAnalytics(instance, singletonC.authAnalyticsProvider.get());
      return instance;
    }

    /**
     * Four BaseMailActivity members plus the cookie kit factory through ThemePickerActivity's own
     * injector.
     */
    private ThemePickerActivity injectThemePickerActivity2(ThemePickerActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      ThemePickerActivity_MembersInjector.injectCookieKitFactory(instance, singletonC.cookieKitFactoryProvider.get());
      return instance;
    }
    /**
     * Self-reference passed to the fragment and view builders so those components can reach this
     * activity component.
     */
    private final DaggerMailApplication_HiltComponents_SingletonC.ActivityCImpl activityCImpl = this;

    private final DaggerMailApplication_HiltComponents_SingletonC.SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Assigns the singleton to both of its fields and keeps the retained component for the
     * view-model builders it creates.
     */
    private ActivityCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.singletonC = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * Each call returns a new ViewModelCBuilder bound to this activity's retained component;
     * build() then needs a SavedStateHandle.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Returns the factory object used by Hilt's default view-model factories, built from the
     * Application, the key set from getViewModelKeys() and a new ViewModelCBuilder. A view model
     * class whose name is in that set is built through a new ViewModelCImpl and its map; other
     * classes are left to the delegate factory.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * New builder per call; each fragment component built from it keeps this activity component as
     * its parent.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * New builder per call; it needs a View before build().
     */
    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Each public inject method below forwards to a private helper for the same activity type. The
     * names come from the supertype's declarations, so both inject(...) overloads and injectX
     * names appear.
     */
    @Override
    public void injectAccountManagerPickerActivity(AccountManagerPickerActivity accountManagerPickerActivity) {
      injectAccountManagerPickerActivity2(accountManagerPickerActivity);
    }

    @Override
    public void inject(AdvancedFiltersPickersActivity advancedFiltersPickersActivity) {
      injectAdvancedFiltersPickersActivity2(advancedFiltersPickersActivity);
    }

    @Override
    public void injectAttachMoneyActivity(AttachMoneyActivity attachMoneyActivity) {
      injectAttachMoneyActivity2(attachMoneyActivity);
    }

    @Override
    public void inject(AuthorizedWebViewActivity authorizedWebViewActivity) {
      injectAuthorizedWebViewActivity2(authorizedWebViewActivity);
    }

    /**
     * inject is overloaded across many activity types, and Java picks the overload from the
     * argument's static type. A subclass passed as BaseMailActivity gets only the four
     * BaseMailActivity members, not its own extra ones.
     */
    @Override
    public void inject(BaseMailActivity baseMailActivity) {
      injectBaseMailActivity2(baseMailActivity);
    }

    @Override
    public void injectBaseRegistrationConfirmActivity(BaseRegistrationConfirmActivity baseRegistrationConfirmActivity) {
      injectBaseRegistrationConfirmActivity2(baseRegistrationConfirmActivity);
    }

    /**
     * injectActivity has two overloads, for BaseSdkAuthActivity and for MailPortalActivity, and
     * they set unrelated members.
     */
    @Override
    public void injectActivity(BaseSdkAuthActivity baseSdkAuthActivity) {
      injectBaseSdkAuthActivity2(baseSdkAuthActivity);
    }

    @Override
    public void injectCallsChatActivity(CallsChatActivity callsChatActivity) {
      injectCallsChatActivity2(callsChatActivity);
    }

    @Override
    public void inject(CallsSurveyActivity callsSurveyActivity) {
      injectCallsSurveyActivity2(callsSurveyActivity);
    }

    @Override
    public void injectChangePasswordActivity(ChangePasswordActivity changePasswordActivity) {
      injectChangePasswordActivity2(changePasswordActivity);
    }

    @Override
    public void inject(CommonReadActivity commonReadActivity) {
      injectCommonReadActivity2(commonReadActivity);
    }

    @Override
    public void injectConfirmationActivity(ConfirmationActivity confirmationActivity) {
      injectConfirmationActivity2(confirmationActivity);
    }

    @Override
    public void injectConfirmationMailRuActivity(ConfirmationMailRuActivity confirmationMailRuActivity) {
      injectConfirmationMailRuActivity2(confirmationMailRuActivity);
    }

    @Override
    public void inject(DeleteAccountActivity deleteAccountActivity) {
      injectDeleteAccountActivity2(deleteAccountActivity);
    }

    @Override
    public void injectDraftActivity(DraftActivity draftActivity) {
      injectDraftActivity2(draftActivity);
    }

    @Override
    public void injectEditNewMailActivity(EditNewMailActivity editNewMailActivity) {
      injectEditNewMailActivity2(editNewMailActivity);
    }

    @Override
    public void injectFeedbackActivity(FeedbackActivity feedbackActivity) {
      injectFeedbackActivity2(feedbackActivity);
    }

    @Override
    public void injectFileBrowserActivity(FileBrowserActivity fileBrowserActivity) {
      injectFileBrowserActivity2(fileBrowserActivity);
    }

    @Override
    public void injectFilledMailActivity(FilledMailActivity filledMailActivity) {
      injectFilledMailActivity2(filledMailActivity);
    }

    @Override
    public void inject(FoldersSettingsActivity foldersSettingsActivity) {
      injectFoldersSettingsActivity2(foldersSettingsActivity);
    }

    @Override
    public void injectForwardActivity(ForwardActivity forwardActivity) {
      injectForwardActivity2(forwardActivity);
    }

    @Override
    public void injectLoginActivity(LoginActivity loginActivity) {
      injectLoginActivity2(loginActivity);
    }

    @Override
    public void injectActivity(MailPortalActivity mailPortalActivity) {
      injectMailPortalActivity2(mailPortalActivity);
    }

    @Override
    public void injectMailRuLoginActivity(MailRuLoginActivity mailRuLoginActivity) {
      injectMailRuLoginActivity2(mailRuLoginActivity);
    }

    @Override
    public void injectMailRuRegistrationActivity(MailRuRegistrationActivity mailRuRegistrationActivity) {
      injectMailRuRegistrationActivity2(mailRuRegistrationActivity);
    }

    @Override
    public void injectMailToMySelfActivity(MailToMySelfActivity mailToMySelfActivity) {
      injectMailToMySelfActivity2(mailToMySelfActivity);
    }

    @Override
    public void injectMessageAuthorizedWebViewActivity(MessageAuthorizedWebViewActivity messageAuthorizedWebViewActivity) {
      injectMessageAuthorizedWebViewActivity2(messageAuthorizedWebViewActivity);
    }

    @Override
    public void injectMiniAppsCatalogActivity(MiniAppsCatalogActivity miniAppsCatalogActivity) {
      injectMiniAppsCatalogActivity2(miniAppsCatalogActivity);
    }

    /**
     * PinBaseActivity and its two subclasses each have their own method, and all three set the
     * same navigator and background setter.
     */
    @Override
    public void injectPinBaseActivity(PinBaseActivity pinBaseActivity) {
      injectPinBaseActivity2(pinBaseActivity);
    }

    @Override
    public void injectPinChangeActivity(PinChangeActivity pinChangeActivity) {
      injectPinChangeActivity2(pinChangeActivity);
    }

    @Override
    public void injectPinValidateActivity(PinValidateActivity pinValidateActivity) {
      injectPinValidateActivity2(pinValidateActivity);
    }

    @Override
    public void inject(ReadSearchActivity readSearchActivity) {
      injectReadSearchActivity2(readSearchActivity);
    }

    @Override
    public void inject(ReadThreadFirstMailActivity readThreadFirstMailActivity) {
      injectReadThreadFirstMailActivity2(readThreadFirstMailActivity);
    }

    @Override
    public void inject(ReadThreadMailsActivity readThreadMailsActivity) {
      injectReadThreadMailsActivity2(readThreadMailsActivity);
    }

    @Override
    public void injectRedirectActivity(RedirectActivity redirectActivity) {
      injectRedirectActivity2(redirectActivity);
    }

    @Override
    public void injectRegistrationActivity(RegistrationActivity registrationActivity) {
      injectRegistrationActivity2(registrationActivity);
    }

    @Override
    public void injectRegistrationPhoneActivity(RegistrationPhoneActivity registrationPhoneActivity) {
      injectRegistrationPhoneActivity2(registrationPhoneActivity);
    }

    @Override
    public void injectReplyActivity(ReplyActivity replyActivity) {
      injectReplyActivity2(replyActivity);
    }

    @Override
    public void inject(SearchActivity searchActivity) {
      injectSearchActivity2(searchActivity);
    }

    /**
     * The settings activity gets only the BaseMailActivity members; its settings fragment is
     * injected separately by FragmentCImpl.
     */
    @Override
    public void injectSecuritySettingsActivity(SecuritySettingsActivity securitySettingsActivity) {
      injectSecuritySettingsActivity2(securitySettingsActivity);
    }

    @Override
    public void inject(SharingActivity sharingActivity) {
      injectSharingActivity2(sharingActivity);
    }

    @Override
    public void injectSingleMailAppActivity(SingleMailAppActivity singleMailAppActivity) {
      injectSingleMailAppActivity2(singleMailAppActivity);
    }

    @Override
    public void inject(SlideStackActivity slideStackActivity) {
      injectSlideStackActivity2(slideStackActivity);
    }

    @Override
    public void inject(ThemePickerActivity themePickerActivity) {
      injectThemePickerActivity2(themePickerActivity);
    }

    @Override
    public void injectTwoPanelActivity(TwoPanelActivity twoPanelActivity) {
      injectTwoPanelActivity2(twoPanelActivity);
    }

    @Override
    public void inject(WriteActivity writeActivity) {
      injectWriteActivity2(writeActivity);
    }

    @Override
    public void injectMiniappActivity(MiniappActivity miniappActivity) {
    }

    @Override
    public void injectPaymentActivity(PaymentActivity paymentActivity) {
      injectPaymentActivity2(paymentActivity);
    }

    /**
     * Four BaseMailActivity members plus the cookie kit factory and message container through
     * PaymentActivity's own injector, all cached singletons.
     */
    private PaymentActivity injectPaymentActivity2(PaymentActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
      PaymentActivity_MembersInjector.injectCookieKitFactory(instance, (CookieKitFactory) singletonCImpl.cookieKitFactoryProvider.get());
      PaymentActivity_MembersInjector.injectMessageContainer(instance, (MessageContainer) singletonCImpl.messageContainerProvider.get());
      return instance;
    }

    private SecuritySettingsActivity injectSecuritySettingsActivity2(SecuritySettingsActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      return instance;
    }

    /**
     * Sets the pin navigator (37) and background setter (39), both DoubleCheck, so every pin
     * screen shares them.
     */
    private PinBaseActivity injectPinBaseActivity2(PinBaseActivity instance) {
      PinBaseActivity_MembersInjector.injectNavigator(instance, singletonCImpl.pinNavigatorProvider.get());
      PinBaseActivity_MembersInjector.injectBackgroundSetter(instance, singletonCImpl.backgroundSetterProvider.get());
      return instance;
    }

    private PinChangeActivity injectPinChangeActivity2(PinChangeActivity instance) {
      PinBaseActivity_MembersInjector.injectNavigator(instance, singletonCImpl.pinNavigatorProvider.get());
      PinBaseActivity_MembersInjector.injectBackgroundSetter(instance, singletonCImpl.backgroundSetterProvider.get());
      return instance;
    }

    private PinValidateActivity injectPinValidateActivity2(PinValidateActivity instance) {
      PinBaseActivity_MembersInjector.injectNavigator(instance, singletonCImpl.pinNavigatorProvider.get());
      PinBaseActivity_MembersInjector.injectBackgroundSetter(instance, singletonCImpl.backgroundSetterProvider.get());
      return instance;
    }

    /**
     * 29 keys, one for each view model the map in ViewModelCImpl serves, each taken from that view
     * model's KeyModule. ImmutableSet.of builds a new set per call and drops a repeated key
     * without error, so this set and that map have to be kept in step.
     */
    public Set<String> getViewModelKeys() {
      return ImmutableSet.<String>of(BundleStorageViewModel_HiltModules_KeyModule_ProvideFactory.provide(), CleanFolderViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ConfirmMarkSpamViewModel_HiltModules_KeyModule_ProvideFactory.provide(), CreateFolderProgressViewModel_HiltModules_KeyModule_ProvideFactory.provide(), DeleteAccountViewModel_HiltModules_KeyModule_ProvideFactory.provide(), EditNewMailViewModel_HiltModules_KeyModule_ProvideFactory.provide(), EditViewModel_HiltModules_KeyModule_ProvideFactory.provide(), EsiaAuthViewModel_HiltModules_KeyModule_ProvideFactory.provide(), FeedbackViewModel_HiltModules_KeyModule_ProvideFactory.provide(), FilledMailViewModel_HiltModules_KeyModule_ProvideFactory.provide(), FolderChooserViewModel_HiltModules_KeyModule_ProvideFactory.provide(), FoldersDialogViewModel_HiltModules_KeyModule_ProvideFactory.provide(), FoldersWatcherViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ForceVKIDAuthViewModel_HiltModules_KeyModule_ProvideFactory.provide(), KasperskyLogoViewModel_HiltModules_KeyModule_ProvideFactory.provide(), KasperskyViewModel_HiltModules_KeyModule_ProvideFactory.provide(), LoginLogsViewModel_HiltModules_KeyModule_ProvideFactory.provide(), MailCategoryFeedbackViewModel_HiltModules_KeyModule_ProvideFactory.provide(), MailViewViewModel_HiltModules_KeyModule_ProvideFactory.provide(), MiniAppsCatalogViewModel_HiltModules_KeyModule_ProvideFactory.provide(), MiniappViewModel_HiltModules_KeyModule_ProvideFactory.provide(), OneTapRegViewModel_HiltModules_KeyModule_ProvideFactory.provide(), PromoPlateViewModel_HiltModules_KeyModule_ProvideFactory.provide(), PromoSheetViewModel_HiltModules_KeyModule_ProvideFactory.provide(), PushPromoViewModel_HiltModules_KeyModule_ProvideFactory.provide(), RenameFolderViewModel_HiltModules_KeyModule_ProvideFactory.provide(), TranslateSectionViewModel_HiltModules_KeyModule_ProvideFactory.provide(), VKIDBindEmailPromoViewModel_HiltModules_KeyModule_ProvideFactory.provide(), VkBindViewModel_HiltModules_KeyModule_ProvideFactory.provide());
    }

  }

  /**
   * A view component with no providers of its own; it only keeps references to its singleton,
   * retained and activity parents.
   */
  private static final class ViewCImpl extends MailApplication_HiltComponents.ViewC {
    private final DaggerMailApplication_HiltComponents_SingletonC.ViewCImpl viewCImpl = this;

    private final DaggerMailApplication_HiltComponents_SingletonC.SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }
  }

  /**
   * Fragment-scoped component, one per fragment, created by FragmentCBuilder. It fills fragment
   * members from singleton providers and forwards view-model factory requests to its activity
   * component.
   */
  private static final class FragmentCImpl extends MailApplication_HiltComponents.FragmentC {
    private final DaggerMailApplication_HiltComponents_SingletonC.FragmentCImpl fragmentCImpl = this;

    private final DaggerMailApplication_HiltComponents_SingletonC.SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Stores the singleton under two names, singletonCImpl and singletonComponent. The helpers
     * below use both, and they always point at the same object.
     */
    private FragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.singletonComponent = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    /**
     * The executor is set at two class levels, AbstractAccessFragmentCore and
     * ReadMailsAccessorFragment, both times to the cached instance from id 47. The go-to-action
     * handler and tracker come from ids 60 and 63.
     */
    private ReadMailsAccessorFragment injectReadMailsAccessorFragment2(
        ReadMailsAccessorFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionHandler(instance, (GoToActionInMailsListHandler) singletonCImpl.goToActionInMailsListHandlerProvider.get());
      ReadMailsAccessorFragment_MembersInjector.injectAuthOperationExecutor(instance, (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
      ReadMailsAccessorFragment_MembersInjector.injectGoToActionAnalyticTracker(instance, (GoToActionAnalyticTracker) singletonCImpl.goToActionAnalyticTrackerProvider.get());
      return instance;
    }

    /**
     * Pattern shared by the mail-composing fragments: the two AbstractAccessFragmentCore members
     * plus the deeplink interactor declared at AbstractWebViewHandlerFragment level.
     */
    private RedirectMailFragment injectRedirectMailFragment2(RedirectMailFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionHandler(instance, (GoToActionInMailsListHandler) singletonCImpl.goToActionInMailsListHandlerProvider.get());
      AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
      return instance;
    }
    /**
     * Declared after the helpers that use it but assigned in the constructor, which Java accepts
     * for a final field.
     */
    private final SingletonCImpl singletonComponent;

    /**
     * Four members over three class levels: the auth Analytics twice (AbstractRegistrationFragment
     * and RegistrationMailRuFragment), then the app analytics and configuration repository
     * declared on the fragment itself.
     */
    private RegistrationLibverifyFragment injectRegistrationLibverifyFragment(
        RegistrationLibverifyFragment instance) {
      AbstractRegistrationFragment_MembersInjector.injectAnalytics(instance, singletonComponent.authAnalyticsProvider.get());
      RegistrationMailRuFragment_MembersInjector.injectAnalytics(instance, singletonComponent.authAnalyticsProvider.get());
      RegistrationLibverifyFragment_MembersInjector.injectAnalytics(instance, singletonComponent.mailAppAnalyticsProvider.get());
      RegistrationLibverifyFragment_MembersInjector.injectConfigurationRepository(instance, singletonComponent.configurationRepositoryProvider.get());
      return instance;
    }

    private RegistrationMailRuFragment injectRegistrationMailRuFragment2(
        RegistrationMailRuFragment instance) {
      AbstractRegistrationFragment_MembersInjector.injectAnalytics(instance, singletonComponent.authAnalyticsProvider.get());
      RegistrationMailRuFragment_MembersInjector.injectAnalytics(instance, singletonComponent.authAnalyticsProvider.get());
      return instance;
    }

    /**
     * Dialog fragments on the AbstractAccessDialogFragment line get only the shared
     * AuthOperationExecutor.
     */
    private RenameFolderProgress injectRenameFolderProgress(RenameFolderProgress instance) {
      AbstractAccessDialogFragment_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutorProvider.get());
      return instance;
    }

    private ReplyFromSentFolderMailFragment injectReplyFromSentFolderMailFragment(
        ReplyFromSentFolderMailFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutorProvider.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionHandler(instance, singletonComponent.goToActionInMailsListHandlerProvider.get());
      AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, singletonComponent.deeplinkInteractorProvider.get());
      return instance;
    }

    private ReplyMailFragment injectReplyMailFragment(ReplyMailFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutorProvider.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionHandler(instance, singletonComponent.goToActionInMailsListHandlerProvider.get());
      AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, singletonComponent.deeplinkInteractorProvider.get());
      return instance;
    }

    /**
     * Besides the two core members, gets a new interactor from the singleton's uncached helper on
     * every injection, so a re-created fragment holds a different interactor.
     */
    private SecuritySettingsFragment injectSecuritySettingsFragment(
        SecuritySettingsFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutorProvider.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionHandler(instance, singletonComponent.goToActionInMailsListHandlerProvider.get());
      SecuritySettingsFragment_MembersInjector.injectKasperskyInteractor(instance, singletonComponent.kasperskyInteractor());
      SecuritySettingsFragment_MembersInjector.injectAnalytics(instance, singletonComponent.mailAppAnalyticsProvider.get());
      return instance;
    }

    /**
     * One member, the shared auth Analytics, set through the chooser's own injector.
     */
    private ServiceChooserFragment injectServiceChooserFragment2(ServiceChooserFragment instance) {
      ServiceChooserFragment_MembersInjector.injectAnalytics(instance, singletonComponent.authAnalyticsProvider.get());
      return instance;
    }

    /**
     * Runs the whole ValidatePinFragmentBase chain and then sets the error reporter again at
     * SetPinConfirmFragment level. Both fields get the same cached ErrorReporter from id 40.
     */
    private SetPinConfirmFragment injectSetPinConfirmFragment(SetPinConfirmFragment instance) {
      PinFragmentBase_MembersInjector.injectPinResolver(instance, singletonComponent.pinResolverProvider.get());
      PinFragmentBase_MembersInjector.injectPinAnalytics(instance, singletonComponent.pinAnalyticsProvider.get());
      ValidatePinFragmentBase_MembersInjector.injectValidationService(instance, singletonComponent.pinValidationServiceProvider.get());
      ValidatePinFragmentBase_MembersInjector.injectRepository(instance, singletonComponent.pinDataRepositoryProvider.get());
      ValidatePinFragmentBase_MembersInjector.injectErrorReporter(instance, singletonComponent.errorReporterProvider.get());
      SetPinConfirmFragment_MembersInjector.injectErrorReporter(instance, singletonComponent.errorReporterProvider.get());
      return instance;
    }

    private SharingMailFragment injectSharingMailFragment(SharingMailFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutorProvider.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionHandler(instance, singletonComponent.goToActionInMailsListHandlerProvider.get());
      AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, singletonComponent.deeplinkInteractorProvider.get());
      return instance;
    }

    /**
     * Two PinFragmentBase members and three of its own: validation service (41), data repository
     * (38) and error reporter (40), all cached.
     */
    private ValidatePinFragmentBase injectValidatePinFragmentBase(
        ValidatePinFragmentBase instance) {
      PinFragmentBase_MembersInjector.injectPinResolver(instance, singletonComponent.pinResolverProvider.get());
      PinFragmentBase_MembersInjector.injectPinAnalytics(instance, singletonComponent.pinAnalyticsProvider.get());
      ValidatePinFragmentBase_MembersInjector.injectValidationService(instance, singletonComponent.pinValidationServiceProvider.get());
      ValidatePinFragmentBase_MembersInjector.injectRepository(instance, singletonComponent.pinDataRepositoryProvider.get());
      ValidatePinFragmentBase_MembersInjector.injectErrorReporter(instance, singletonComponent.errorReporterProvider.get());
      return instance;
    }

    private AbstractAccessDialogFragment injectAbstractAccessDialogFragment(
        AbstractAccessDialogFragment instance) {
      AbstractAccessDialogFragment_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutorProvider.get());
      return instance;
    }

    /**
     * Injects only the two core members; subclasses with more fields have their own helpers and
     * overloads.
     */
    private AbstractAccessFragmentCore injectAbstractAccessFragmentCore(
        AbstractAccessFragmentCore instance) {
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutorProvider.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionHandler(instance, singletonComponent.goToActionInMailsListHandlerProvider.get());
      return instance;
    }

    /**
     * AbstractDialogAccessFragment has its own injector, separate from
     * AbstractAccessDialogFragment's. The two drawers go through this one.
     */
    private AbstractDialogAccessFragment injectAbstractDialogAccessFragment(
        AbstractDialogAccessFragment instance) {
      AbstractDialogAccessFragment_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutorProvider.get());
      return instance;
    }

    private AbstractRegistrationFragment injectAbstractRegistrationFragment2(
        AbstractRegistrationFragment instance) {
      AbstractRegistrationFragment_MembersInjector.injectAnalytics(instance, singletonComponent.authAnalyticsProvider.get());
      return instance;
    }

    private AccountsDrawer injectAccountsDrawer(AccountsDrawer instance) {
      AbstractDialogAccessFragment_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutorProvider.get());
      return instance;
    }

    /**
     * The base login screen gets only the auth Analytics; the subclass helpers add their own
     * members on top of this line.
     */
    private BaseLoginScreenFragment injectBaseLoginScreenFragment(BaseLoginScreenFragment instance) {
      BaseLoginScreenFragment_MembersInjector.injectAnalytics(instance, singletonComponent.authAnalyticsProvider.get());
      return instance;
    }

    /**
     * Takes configuration and DataManager directly rather than an AuthOperationExecutor.
     */
    private CategoriesAndLabelsDialog injectCategoriesAndLabelsDialog(
        CategoriesAndLabelsDialog instance) {
      CategoriesAndLabelsDialog_MembersInjector.injectConfigurationRepository(instance, singletonComponent.configurationRepositoryProvider.get());
      CategoriesAndLabelsDialog_MembersInjector.injectDataManager(instance, singletonComponent.dataManagerProvider.get());
      return instance;
    }

    /**
     * Adds the cached SoundService (id 59) to the executor that dialog fragments receive.
     */
    private CleanFolderDialog injectCleanFolderDialog2(CleanFolderDialog instance) {
      AbstractAccessDialogFragment_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutorProvider.get());
      CleanFolderDialog_MembersInjector.injectSoundService(instance, singletonComponent.soundServiceProvider.get());
      return instance;
    }

    private ConfirmationCodeFragment injectConfirmationCodeFragment2(
        ConfirmationCodeFragment instance) {
      ConfirmationCodeFragment_MembersInjector.injectAnalytics(instance, singletonComponent.authAnalyticsProvider.get());
      return instance;
    }

    private ConfirmationQuestionFragment injectConfirmationQuestionFragment2(
        ConfirmationQuestionFragment instance) {
      ConfirmationQuestionFragment_MembersInjector.injectAnalytics(instance, singletonComponent.authAnalyticsProvider.get());
      return instance;
    }

    private CreateFolderProgress injectCreateFolderProgress(CreateFolderProgress instance) {
      AbstractAccessDialogFragment_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutorProvider.get());
      return instance;
    }

    /**
     * Adds three members on DeleteAccountFragment itself: app analytics, error reporter and image
     * loader repository, all cached singletons.
     */
    private DeleteAccountFragment injectDeleteAccountFragment(DeleteAccountFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutorProvider.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionHandler(instance, singletonComponent.goToActionInMailsListHandlerProvider.get());
      DeleteAccountFragment_MembersInjector.injectMAnalytics(instance, singletonComponent.mailAppAnalyticsProvider.get());
      DeleteAccountFragment_MembersInjector.injectMErrorReporter(instance, singletonComponent.errorReporterProvider.get());
      DeleteAccountFragment_MembersInjector.injectMImageLoaderRepository(instance, singletonComponent.imageLoaderRepositoryProvider.get());
      return instance;
    }

    private DraftMailFragment injectDraftMailFragment2(DraftMailFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutorProvider.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionHandler(instance, singletonComponent.goToActionInMailsListHandlerProvider.get());
      AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, singletonComponent.deeplinkInteractorProvider.get());
      return instance;
    }

    private EditNewMailFragment injectEditNewMailFragment2(EditNewMailFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutorProvider.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionHandler(instance, singletonComponent.goToActionInMailsListHandlerProvider.get());
      AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, singletonComponent.deeplinkInteractorProvider.get());
      return instance;
    }

    /**
     * Sets only the analytics of id 57, which wraps the shared app analytics.
     */
    private FeatureComingSoonPopup injectFeatureComingSoonPopup2(FeatureComingSoonPopup instance) {
      FeatureComingSoonPopup_MembersInjector.injectKasperskyAnalytics(instance, singletonComponent.kasperskyAnalyticsProvider.get());
      return instance;
    }

    private FeedbackFragment injectFeedbackFragment2(FeedbackFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutorProvider.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionHandler(instance, singletonComponent.goToActionInMailsListHandlerProvider.get());
      AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, singletonComponent.deeplinkInteractorProvider.get());
      return instance;
    }

    private FilledMailFragment injectFilledMailFragment2(FilledMailFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutorProvider.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionHandler(instance, singletonComponent.goToActionInMailsListHandlerProvider.get());
      AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, singletonComponent.deeplinkInteractorProvider.get());
      return instance;
    }

    /**
     * Same single executor line as the accounts drawer, through the AbstractDialogAccessFragment
     * injector.
     */
    private FoldersDrawer injectFoldersDrawer2(FoldersDrawer instance) {
      AbstractDialogAccessFragment_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutorProvider.get());
      return instance;
    }

    /**
     * Core members only; this settings fragment does not use the web-view handler injector.
     */
    private FoldersSettingsFragment injectFoldersSettingsFragment(FoldersSettingsFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutorProvider.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionHandler(instance, singletonComponent.goToActionInMailsListHandlerProvider.get());
      return instance;
    }

    private ForwardMailFragment injectForwardMailFragment(ForwardMailFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutorProvider.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionHandler(instance, singletonComponent.goToActionInMailsListHandlerProvider.get());
      AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, singletonComponent.deeplinkInteractorProvider.get());
      return instance;
    }

    private FromShortcutToMyselfMailFragment injectFromShortcutToMyselfMailFragment(
        FromShortcutToMyselfMailFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutorProvider.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionHandler(instance, singletonComponent.goToActionInMailsListHandlerProvider.get());
      AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, singletonComponent.deeplinkInteractorProvider.get());
      return instance;
    }

    /**
     * The universal login screen gets the auth Analytics at base level, then app analytics and
     * configuration at its own level.
     */
    private LeelooUniversalLoginScreenFragment injectLeelooUniversalLoginScreenFragment(
        LeelooUniversalLoginScreenFragment instance) {
      BaseLoginScreenFragment_MembersInjector.injectAnalytics(instance, singletonComponent.authAnalyticsProvider.get());
      LeelooUniversalLoginScreenFragment_MembersInjector.injectAnalytics(instance, singletonComponent.mailAppAnalyticsProvider.get());
      LeelooUniversalLoginScreenFragment_MembersInjector.injectConfigRepository(instance, singletonComponent.configurationRepositoryProvider.get());
      return instance;
    }

    /**
     * The auth Analytics is set at the BaseLoginScreenFragment and LoginScreenFragment levels,
     * both to the same cached object.
     */
    private LoginScreenFragment injectLoginScreenFragment2(LoginScreenFragment instance) {
      BaseLoginScreenFragment_MembersInjector.injectAnalytics(instance, singletonComponent.authAnalyticsProvider.get());
      LoginScreenFragment_MembersInjector.injectAnalytics(instance, singletonComponent.authAnalyticsProvider.get());
      return instance;
    }

    private LoginSuggestFragment injectLoginSuggestFragment2(LoginSuggestFragment instance) {
      LoginSuggestFragment_MembersInjector.injectAnalytics(instance, singletonComponent.authAnalyticsProvider.get());
      return instance;
    }

    private MailCodeAuthFragment injectMailCodeAuthFragment2(MailCodeAuthFragment instance) {
      MailCodeAuthFragment_MembersInjector.injectAnalytics(instance, singletonComponent.authAnalyticsProvider.get());
      return instance;
    }

    private MailLoginFragment injectMailLoginFragment2(MailLoginFragment instance) {
      MailLoginFragment_MembersInjector.injectAnalytics(instance, singletonComponent.authAnalyticsProvider.get());
      return instance;
    }

    /**
     * The executor is set twice, at core and at MailViewFragment level, alongside the handler and
     * deeplink interactor.
     */
    private MailViewFragment injectMailViewFragment2(MailViewFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutorProvider.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionHandler(instance, singletonComponent.goToActionInMailsListHandlerProvider.get());
      AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, singletonComponent.deeplinkInteractorProvider.get());
      MailViewFragment_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutorProvider.get());
      return instance;
    }

    /**
     * Like the read-mails accessor: the executor at two levels plus the go-to-action handler and
     * tracker.
     */
    private MailsAbstractFragment injectMailsAbstractFragment2(MailsAbstractFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutorProvider.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionHandler(instance, singletonComponent.goToActionInMailsListHandlerProvider.get());
      MailsAbstractFragment_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutorProvider.get());
      MailsAbstractFragment_MembersInjector.injectGoToActionAnalyticTracker(instance, singletonComponent.goToActionAnalyticTrackerProvider.get());
      return instance;
    }

    private MySelfMailFragment injectMySelfMailFragment(MySelfMailFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutorProvider.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionHandler(instance, singletonComponent.goToActionInMailsListHandlerProvider.get());
      AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, singletonComponent.deeplinkInteractorProvider.get());
      return instance;
    }

    private NativeGoogleSignInFragment injectNativeGoogleSignInFragment2(NativeGoogleSignInFragment instance) {
      NativeGoogleSignInFragment_MembersInjector.injectAnalytics(instance, singletonComponent.authAnalyticsProvider.get());
      return instance;
    }

    /**
     * The same three members as the other mail-composing fragments.
     */
    private NewMailFragment injectNewMailFragment(NewMailFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionHandler(instance, (GoToActionInMailsListHandler) singletonCImpl.goToActionInMailsListHandlerProvider.get());
      AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
      return instance;
    }

    private OAuthAccessTokenFragment injectOAuthAccessTokenFragment2(OAuthAccessTokenFragment instance) {
      OAuthAccessTokenFragment_MembersInjector.injectAnalytics(instance, (Analytics) singletonCImpl.authAnalyticsProvider.get());
      return instance;
    }

    /**
     * Only the two base members; subclasses that validate pins use the longer helpers above.
     */
    private PinFragmentBase injectPinFragmentBase2(PinFragmentBase instance) {
      PinFragmentBase_MembersInjector.injectPinResolver(instance, (PinResolver) singletonCImpl.pinResolverProvider.get());
      PinFragmentBase_MembersInjector.injectPinAnalytics(instance, (PinAnalytics) singletonCImpl.pinAnalyticsProvider.get());
      return instance;
    }

    /**
     * The request goes to the owning activity component, which builds a new factory object on each
     * call.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * New builder per call carrying all four parents; it needs a View before build().
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    /**
     * The public methods below forward to the private helpers. Overloads of inject and
     * injectFragment are chosen by the argument's static type.
     */
    @Override
    public void inject(SetPinConfirmFragment arg0) {
      injectSetPinConfirmFragment(arg0);
    }

    @Override
    public void injectOAuthAccessTokenFragment(OAuthAccessTokenFragment arg0) {
      injectOAuthAccessTokenFragment2(arg0);
    }

    @Override
    public void injectNativeGoogleSignInFragment(NativeGoogleSignInFragment arg0) {
      injectNativeGoogleSignInFragment2(arg0);
    }

    @Override
    public void injectMailLoginFragment(MailLoginFragment mailLoginFragment) {
      injectMailLoginFragment2(mailLoginFragment);
    }

    @Override
    public void injectMailCodeAuthFragment(MailCodeAuthFragment arg0) {
      injectMailCodeAuthFragment2(arg0);
    }

    @Override
    public void injectLoginSuggestFragment(LoginSuggestFragment arg0) {
      injectLoginSuggestFragment2(arg0);
    }

    @Override
    public void injectLoginScreenFragment(LoginScreenFragment arg0) {
      injectLoginScreenFragment2(arg0);
    }

    /**
     * injectFragment has several overloads; this one is picked only when the argument's static
     * type is the universal login screen class.
     */
    @Override
    public void injectFragment(LeelooUniversalLoginScreenFragment arg0) {
      injectLeelooUniversalLoginScreenFragment(arg0);
    }

    @Override
    public void injectFragment(BaseLoginScreenFragment arg0) {
      injectBaseLoginScreenFragment(arg0);
    }

    @Override
    public void injectFragment(RegistrationLibverifyFragment arg0) {
      injectRegistrationLibverifyFragment(arg0);
    }

    @Override
    public void injectServiceChooserFragment(ServiceChooserFragment arg0) {
      injectServiceChooserFragment2(arg0);
    }

    /**
     * A SetPinConfirmFragment passed with static type ValidatePinFragmentBase lands here and skips
     * the extra SetPinConfirmFragment error-reporter line; inject(SetPinConfirmFragment) covers
     * that case.
     */
    @Override
    public void inject(ValidatePinFragmentBase validatePinFragmentBase) {
      injectValidatePinFragmentBase(validatePinFragmentBase);
    }

    @Override
    public void injectFragment(DeleteAccountFragment arg0) {
      injectDeleteAccountFragment(arg0);
    }

    @Override
    public void injectEditNewMailFragment(EditNewMailFragment arg0) {
      injectEditNewMailFragment2(arg0);
    }

    @Override
    public void inject(ForwardMailFragment arg0) {
      injectForwardMailFragment(arg0);
    }

    @Override
    public void inject(FoldersSettingsFragment arg0) {
      injectFoldersSettingsFragment(arg0);
    }

    /**
     * Chosen for a NewMailFragment reference. A subclass reference with its own overload, such as
     * ReplyMailFragment, goes to that overload instead.
     */
    @Override
    public void inject(NewMailFragment newMailFragment) {
      injectNewMailFragment(newMailFragment);
    }

    @Override
    public void inject(RedirectMailFragment arg0) {
      injectRedirectMailFragment2(arg0);
    }

    @Override
    public void inject(ReplyFromSentFolderMailFragment arg0) {
      injectReplyFromSentFolderMailFragment(arg0);
    }

    @Override
    public void inject(ReplyMailFragment arg0) {
      injectReplyMailFragment(arg0);
    }

    @Override
    public void inject(SharingMailFragment arg0) {
      injectSharingMailFragment(arg0);
    }

    @Override
    public void injectDraftMailFragment(DraftMailFragment arg0) {
      injectDraftMailFragment2(arg0);
    }

    @Override
    public void inject(MySelfMailFragment arg0) {
      injectMySelfMailFragment(arg0);
    }

    @Override
    public void injectFragment(FromShortcutToMyselfMailFragment arg0) {
      injectFromShortcutToMyselfMailFragment(arg0);
    }

    @Override
    public void injectFilledMailFragment(FilledMailFragment arg0) {
      injectFilledMailFragment2(arg0);
    }

    @Override
    public void injectFeedbackFragment(FeedbackFragment arg0) {
      injectFeedbackFragment2(arg0);
    }

    @Override
    public void inject(CategoriesAndLabelsDialog arg0) {
      injectCategoriesAndLabelsDialog(arg0);
    }

    @Override
    public void injectFragment(ReadMailsAccessorFragment arg0) {
      injectReadMailsAccessorFragment2(arg0);
    }

    @Override
    public void injectMailViewFragment(MailViewFragment arg0) {
      injectMailViewFragment2(arg0);
    }

    @Override
    public void injectMailsAbstractFragment(MailsAbstractFragment arg0) {
      injectMailsAbstractFragment2(arg0);
    }

    @Override
    public void inject(AccountsDrawer arg0) {
      injectAccountsDrawer(arg0);
    }

    /**
     * Sets only the two core members; a subclass needs its own overload to receive more.
     */
    @Override
    public void inject(AbstractAccessFragmentCore arg0) {
      injectAbstractAccessFragmentCore(arg0);
    }

    @Override
    public void inject(AbstractAccessDialogFragment arg0) {
      injectAbstractAccessDialogFragment(arg0);
    }

    @Override
    public void inject(AbstractDialogAccessFragment arg0) {
      injectAbstractDialogAccessFragment(arg0);
    }

    @Override
    public void injectFeatureComingSoonPopup(FeatureComingSoonPopup featureComingSoonPopup) {
      injectFeatureComingSoonPopup2(featureComingSoonPopup);
    }

    @Override
    public void injectFragment(SecuritySettingsFragment securitySettingsFragment) {
      injectSecuritySettingsFragment(securitySettingsFragment);
    }

    @Override
    public void injectCleanFolderDialog(CleanFolderDialog arg0) {
      injectCleanFolderDialog2(arg0);
    }

    @Override
    public void inject(RenameFolderProgress arg0) {
      injectRenameFolderProgress(arg0);
    }

    @Override
    public void inject(CreateFolderProgress arg0) {
      injectCreateFolderProgress(arg0);
    }

    @Override
    public void injectFoldersDrawer(FoldersDrawer arg0) {
      injectFoldersDrawer2(arg0);
    }

    @Override
    public void injectPromoBackdropWithEnable(PromoBackdropWithEnable arg0) {
    }

    /**
     * Sets only the pin resolver and analytics; validation members need the
     * inject(ValidatePinFragmentBase) path.
     */
    @Override
    public void injectPinFragmentBase(PinFragmentBase pinFragmentBase) {
      injectPinFragmentBase2(pinFragmentBase);
    }

    @Override
    public void injectPromoBackdropWithEnableAndLater(PromoBackdropWithEnableAndLater arg0) {
    }

    @Override
    public void injectAbstractRegistrationFragment(AbstractRegistrationFragment arg0) {
      injectAbstractRegistrationFragment2(arg0);
    }

    @Override
    public void injectConfirmationCodeFragment(ConfirmationCodeFragment arg0) {
      injectConfirmationCodeFragment2(arg0);
    }

    @Override
    public void injectConfirmationQuestionFragment(ConfirmationQuestionFragment arg0) {
      injectConfirmationQuestionFragment2(arg0);
    }

    @Override
    public void injectRegistrationMailRuFragment(RegistrationMailRuFragment arg0) {
      injectRegistrationMailRuFragment2(arg0);
    }

  }

  /**
   * Collects the modules for SingletonCImpl. applicationContextModule is the only one a caller can
   * set; build() fills in the rest.
   */
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private AuthServiceModule authserviceModule;

    private AuthenticatorModule authenticatorModule;

    private FileManagerModule fileManagerModule;

    private Builder() {
    }

    /**
     * Rejects null at once with NullPointerException; calling it again replaces the earlier
     * module.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Fails with IllegalStateException if applicationContextModule was never set; otherwise it
     * creates any missing modules and returns a new SingletonCImpl. Each build() returns a
     * separate component with its own cached singletons.
     */
    public MailApplication_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // These null checks let a second build() on the same Builder reuse the modules the first
      // call created.
      if (authserviceModule == null) {
        this.authserviceModule = new AuthServiceModule();
      }
      if (authenticatorModule == null) {
        this.authenticatorModule = new AuthenticatorModule();
      }
      if (fileManagerModule == null) {
        this.fileManagerModule = new FileManagerModule();
      }
      return new SingletonCImpl(applicationContextModule, authserviceModule, authenticatorModule, fileManagerModule);
    }
  }

  /**
   * Builder for a view attached to a fragment. It carries all four parent components and requires
   * a View.
   */
  private static final class ViewWithFragmentCBuilder implements MailApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    /**
     * Null is rejected immediately with NullPointerException.
     */
    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    /**
     * Throws IllegalStateException if view() was never called; otherwise returns a new component
     * holding the four parents.
     */
    @Override
    public MailApplication_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Has no providers of its own; it only keeps its four parent components.
   */
  private static final class ViewWithFragmentCImpl extends MailApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewArg) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }
  }

  /**
   * Builder for a view whose parent is an activity; it needs a View before build().
   */
  private static final class ViewCBuilder implements MailApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    /**
     * Throws IllegalStateException without a View; otherwise returns a new ViewCImpl.
     */
    @Override
    public MailApplication_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Creates one ActivityCImpl per build(), sharing the retained component it was given.
   */
  private static final class ActivityCBuilder implements MailApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * Null is rejected immediately; the activity must be set before build().
     */
    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    /**
     * Throws IllegalStateException if no activity was set; every build() returns a separate
     * activity component.
     */
    @Override
    public MailApplication_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Creates fragment components under a given activity component.
   */
  private static final class FragmentCBuilder implements MailApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    /**
     * Throws IllegalStateException if no fragment was set; otherwise returns a new FragmentCImpl
     * with all three parents.
     */
    @Override
    public MailApplication_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * ActivityCImpl creates one of these per request. The caller sets the SavedStateHandle and calls
   * build(), which yields a new ViewModelCImpl and so new providers for every view model.
   */
  private static final class ViewModelCBuilder implements MailApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * Null is rejected with NullPointerException, since build() requires a handle.
     */
    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    /**
     * Throws IllegalStateException without a handle; otherwise builds the view-model component.
     */
    @Override
    public MailApplication_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle);
    }
  }

  /**
   * Needs no input: build() always returns a new retained component around the singleton.
   */
  private static final class ActivityRetainedCBuilder implements MailApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public MailApplication_HiltComponents.ActivityRetainedC build() {
      return new ActivityRetainedCImpl(singletonCImpl);
    }
  }

  /**
   * Builder for service components; it needs a Service before build().
   */
  private static final class ServiceCBuilder implements MailApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    /**
     * Null is rejected immediately with NullPointerException.
     */
    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    /**
     * Throws IllegalStateException if no Service was set; otherwise returns a new ServiceCImpl.
     */
    @Override
    public MailApplication_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }
}
