package ru.pelraro;

import android.app.Service;
import android.content.SharedPreferences;

import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.config.ConfigurationRepository;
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
import ru.pelraro.logic.content.ContactDataManager;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.NetworkManager;
import ru.pelraro.logic.content.impl.FoldersRepository;
import ru.pelraro.miniapp.MiniappAnalytics;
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
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager;
import ru.pelraro.ui.promosheet.PromoSheetProviderFactory;
import ru.pelraro.ui.quickactions.folders.FoldersWatcherInteractor;
import ru.pelraro.ui.quickactions.folders.FoldersWatcherViewModel;
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider;
import ru.pelraro.util.feature.MailFeatureProvider;
import ru.pelraro.util.shared_prefs.SharedPreferencesProvider;
import ru.pelraro.util.vk_account.VkAccountProvider;
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager;

/**
 * Root component holder. Each nested Impl keeps a reference to the singleton component and
 * resolves shared objects through its providers, so whatever those providers cache is shared by
 * every child component.
 */
@DaggerGenerated
public final class DaggerMailApplication_HiltComponents_SingletonC {
  /**
   * Service-level component. It keeps only the singleton component; the Service passed in is not
   * stored, so service-scoped bindings reach shared objects through singletonC.
   */
  private static final class ServiceCImpl extends MailApplication_HiltComponents.ServiceC {
    /**
     * Self-reference handed to child objects, in the same way as the other components.
     */
    private final ServiceCImpl serviceCImpl = this;

    private final SingletonCImpl singletonC;

    private ServiceCImpl(SingletonCImpl singletonC, Service serviceParam) {
      this.singletonC = singletonC;
    }
  }

  /**
   * Component that lives across activity recreation. It owns a single lifecycle object for that
   * span and creates activity component builders tied to itself.
   */
  private static final class ActivityRetainedCImpl extends MailApplication_HiltComponents.ActivityRetainedC {
    /**
     * Set in the constructor by initializeLifecycle(). It stays null until then, so b() must not
     * be called before construction finishes.
     */
    private Provider<ActivityRetainedLifecycle> lifecycleProvider;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private final SingletonCImpl singletonC;

    /**
     * singletonC must be assigned before initializeLifecycle(), because the SwitchingProvider
     * created there captures it.
     */
    private ActivityRetainedCImpl(SingletonCImpl singletonC) {
      this.singletonC = singletonC;
      initializeLifecycle();
    }

    @SuppressWarnings("unchecked")
    private void initializeLifecycle() {
      // DoubleCheck caches the first value, so every call to b() on this component returns the
      // same ActivityRetainedLifecycle. Without the wrapper, each call would build a new
      // lifecycle, and callbacks registered on one instance would not be seen through another.
      this.lifecycleProvider = DoubleCheck.b(new SwitchingProvider<>(singletonC, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder a() {
      // Each call returns a new builder, but all of them share this retained component and its
      // lifecycle.
      return new ActivityCBuilder(singletonC, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle b() {
      // The first call creates the lifecycle and later calls return the cached one.
      return lifecycleProvider.get();
    }

    /**
     * A single Provider class that chooses what to build from an integer id, instead of needing
     * one class per binding. The id is fixed at construction.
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
        // The id must match the value given when the provider was created. Here 0 is the only
        // valid value.
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle
          // The result is cast without a check. If the id is mapped to the wrong type, the error
          // shows up as a ClassCastException at the caller, not here.
          return (T) ActivityRetainedComponentManager_Lifecycle_Factory.b();

          // An unknown id is a wiring mistake, so it fails right away instead of returning null.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * View-model component, created once for each SavedStateHandle. Its providers are not wrapped in
   * DoubleCheck, so each get() builds a new view model. The private helper methods also build a
   * new interactor on every call. Only objects taken from singletonC providers (DataManager,
   * analytics, configuration and similar) can be shared.
   */
  private static final class ViewModelCImpl extends MailApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * All provider fields are assigned in initialize() and are null before it runs.
     */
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
     * The SavedStateHandle goes to initialize() but is not stored in a field here.
     */
    private ViewModelCImpl(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedCImpl,
        SavedStateHandle savedStateHandleParam) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
      // Must run after singletonC and activityRetainedCImpl are set, because each
      // SwitchingProvider captures both.
      initialize(savedStateHandleParam);
    }

    /**
     * Builds a new interactor on each call. DataManager, NetworkManager and analytics come from
     * singleton providers, so every delete-account view model uses the same instances of these.
     */
    private DeleteAccountInteractor deleteAccountInteractor() {
      return ViewModelModule_ProvideDeleteAccountInteractorFactory.provideDeleteAccountInteractor((DataManager) singletonC.dataManager.get(), (NetworkManager) singletonC.networkManager.get(), (MailAppAnalytics) singletonC.mailAppAnalytics.get());
    }

    private EditNewMailInteractor editNewMailInteractor() {
      return ViewModelModule_ProvideEditNewMailInteractorFactory.provideEditNewMailInteractor((DataManager) singletonC.dataManager.get());
    }

    private FeedbackInteractor feedbackInteractor() {
      return ViewModelModule_ProvideFeedbackInteractorFactory.provideFeedbackInteractor((DataManager) singletonC.dataManager.get(), (SSLCertificatesManager) singletonC.sslCertificatesManager.get(), (ConfigurationRepository) singletonC.configurationRepository.get());
    }

    private FilledMailInteractor filledMailInteractor() {
      return ViewModelModule_ProvideFilledMailInteractorFactory.provideFilledMailInteractor((DataManager) singletonC.dataManager.get());
    }

    private FolderChooserInteractor folderChooserInteractor() {
      return ViewModelModule_ProvideFolderChooserInteractorFactory.provideFolderChooserInteractor((DataManager) singletonC.dataManager.get(), (MailAppAnalytics) singletonC.mailAppAnalytics.get());
    }

    private FoldersRepository foldersRepository() {
      return ViewModelModule_ProvideFoldersRepositoryFactory.provideFoldersRepository((DataManager) singletonC.dataManager.get());
    }

    private FoldersWatcherInteractor foldersWatcherInteractor() {
      return ViewModelModule_ProvideFoldersWatcherInteractorFactory.provideFoldersWatcherInteractor((DataManager) singletonC.dataManager.get());
    }

    private ForceVKIDAuthInteractor forceVKIDAuthInteractor() {
      // This uses the credentials exchanger from AuthViewModelModule, which takes no URL provider.
      // The miniapp exchanger below is built from a separate UrlProvider, so the two are different
      // bindings and cannot be swapped for each other.
      return AuthViewModelModule_ProvideForceVKIDAuthInteractorFactory.provideForceVKIDAuthInteractor((ConfigurationRepository) singletonC.configurationRepository.get(), vkSdkProvider(), AuthViewModelModule_ProvideCredentialsExchangerFactory.provideCredentialsExchanger());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam) {
      // Each id chooses which view model the provider builds. Ids run from 0 to 28 with no gaps or
      // repeats. Renumbering one, or giving two fields the same id, makes a field produce a
      // different view model type, and that fails only when a cast is made at use.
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

    private InteractorAnalyticsProvider interactorAnalyticsProvider() {
      // The application Context comes from the singleton's context module, never from an Activity.
      // That keeps this provider from holding on to a screen that has been destroyed.
      return AuthViewModelModule_ProvideInteractorAnalyticsProviderFactory.provideInteractorAnalyticsProvider(ApplicationContextModule_ProvideContextFactory.b(singletonC.applicationContextModule));
    }

    private LoginLogsInteractor loginLogsInteractor() {
      return ViewModelModule_ProvideLoginLogsInteractorFactory.provideLoginLogsInteractor(ApplicationContextModule_ProvideContextFactory.b(singletonC.applicationContextModule), (DataManager) singletonC.dataManager.get());
    }

    private MailCategoryFeedbackInteractor mailCategoryFeedbackInteractor() {
      return ViewModelModule_ProvideCategoryFeedbackInteractorFactory.provideCategoryFeedbackInteractor((DataManager) singletonC.dataManager.get(), (MailAppAnalytics) singletonC.mailAppAnalytics.get(), ApplicationContextModule_ProvideContextFactory.b(singletonC.applicationContextModule));
    }

    private MailFeatureProvider mailFeatureProvider() {
      return AuthViewModelModule_ProvideMailFeatureProviderFactory.provideMailFeatureProvider(ApplicationContextModule_ProvideContextFactory.b(singletonC.applicationContextModule), (DataManager) singletonC.dataManager.get());
    }

    private MailViewInteractor mailViewInteractor() {
      return ViewModelModule_ProvideMailViewInteractorFactory.provideMailViewInteractor((DataManager) singletonC.dataManager.get(), (ContactDataManager) singletonC.contactDataManager.get());
    }

    private MarkOperationsInteractor markOperationsInteractor() {
      return ViewModelModule_ProvideMarkOperationsInteractorFactory.provideMarkOperationsInteractor((DataManager) singletonC.dataManager.get());
    }

    private CredentialsExchanger miniappCredentialsExchanger() {
      // The miniapp exchanger is built on miniappUrlProvider(), not on authUrlProvider(). Each
      // call builds both objects anew.
      return MiniappModule_ProvideCredentialsExchangerFactory.provideCredentialsExchanger(miniappUrlProvider());
    }

    private UrlProvider miniappUrlProvider() {
      return MiniappModule_ProvideUrlProviderFactory.provideUrlProvider(ApplicationContextModule_ProvideContextFactory.b(singletonC.applicationContextModule));
    }

    private NotificationManagerCompat notificationManagerCompat() {
      return ViewModelModule_ProvideNotificationManagerFactory.provideNotificationManager(ApplicationContextModule_ProvideContextFactory.b(singletonC.applicationContextModule));
    }

    private PromoFactory promoFactory() {
      // kasperskyInteractor() is a method call on the singleton, not a cached provider, so this
      // code gives no guarantee that two promo factories share one instance.
      return ViewModelModule_ProvidePromoPlateFactoryFactory.providePromoPlateFactory(singletonC.kasperskyInteractor(), (ConfigurationRepository) singletonC.configurationRepository.get());
    }

    private PromoPlateInteractor promoPlateInteractor() {
      // Each call builds a new PromoFactory, so separate promo plate interactors never share a
      // factory.
      return ViewModelModule_ProvidePromoPlateInteractorFactory.providePromoPlateInteractor(promoFactory());
    }

    private PromoSheetInteractor promoSheetInteractor() {
      // The provider factory is built before the interactor and is new on every call.
      return ViewModelModule_ProvidePromoSheetInteractorFactory.providePromoSheetInteractor(promoSheetProviderFactory(), (DataManager) singletonC.dataManager.get());
    }

    private PromoSheetProviderFactory promoSheetProviderFactory() {
      // This needs six collaborators, and five of them come from the singleton. The Kaspersky
      // interactor is fetched again by a method call, the same as in promoFactory().
      return ViewModelModule_ProvidePromoSheetProviderFactoryFactory.providePromoSheetProviderFactory((DataManager) singletonC.dataManager.get(), (ConfigurationRepository) singletonC.configurationRepository.get(), (AccountManagerWrapper) singletonC.accountManagerWrapper.get(), ApplicationContextModule_ProvideContextFactory.b(singletonC.applicationContextModule), (SmartSortManager) singletonC.smartSortManager.get(), singletonC.kasperskyInteractor());
    }

    private PushPromoInteractor pushPromoInteractor() {
      // The NotificationManagerCompat and SharedPreferences come from the helper methods below.
      // Each is new per call and built from the application context.
      return ViewModelModule_ProvidePushPromoInteractorFactory.providePushPromoInteractor(ApplicationContextModule_ProvideContextFactory.b(singletonC.applicationContextModule), notificationManagerCompat(), sharedPreferences());
    }

    private SharedPreferences sharedPreferences() {
      // This is the ViewModelModule SharedPreferences binding. It is separate from
      // sharedPreferencesProvider(), which comes from AuthViewModelModule.
      return ViewModelModule_ProvideSharedPreferenceFactory.provideSharedPreference(ApplicationContextModule_ProvideContextFactory.b(singletonC.applicationContextModule));
    }

    private SharedPreferencesProvider sharedPreferencesProvider() {
      return AuthViewModelModule_ProvideSharedPreferencesProviderFactory.provideSharedPreferencesProvider(ApplicationContextModule_ProvideContextFactory.b(singletonC.applicationContextModule));
    }

    private TranslateLetterInteractor translateLetterInteractor() {
      return ViewModelModule_ProvideTranslateLetterInteractorFactory.provideTranslateLetterInteractor((DataManager) singletonC.dataManager.get(), (MailAppAnalytics) singletonC.mailAppAnalytics.get());
    }

    private UrlProvider authUrlProvider() {
      // Auth-side UrlProvider, kept separate from miniappUrlProvider() even though both take only
      // the application context.
      return AuthViewModelModule_ProvideUrlProviderFactory.provideUrlProvider(ApplicationContextModule_ProvideContextFactory.b(singletonC.applicationContextModule));
    }

    private VKIDBindEmailPromoInteractor vkidBindEmailPromoInteractor() {
      // The argument order follows the module method's signature. Several arguments share the same
      // module, so changing the order with matching types would compile but pass the wrong
      // dependency. Every call builds new VK account, feature, preferences and analytics helpers.
      return AuthViewModelModule_ProvideVKIDBindEmailPromoInteractorFactory.provideVKIDBindEmailPromoInteractor((ConfigurationRepository) singletonC.configurationRepository.get(), vkAccountProvider(), (DataManager) singletonC.dataManager.get(), (AccountManagerWrapper) singletonC.accountManagerWrapper.get(), AuthViewModelModule_ProvideCredentialsExchangerFactory.provideCredentialsExchanger(), mailFeatureProvider(), sharedPreferencesProvider(), interactorAnalyticsProvider());
    }

    private VkAccountProvider vkAccountProvider() {
      return AuthViewModelModule_ProvideVkAccountProviderFactory.provideVkAccountProvider(ApplicationContextModule_ProvideContextFactory.b(singletonC.applicationContextModule));
    }

    private VkAuthInteractor vkAuthInteractor() {
      // Each call builds a new chain: URL provider, then credentials exchanger, then interactor.
      // Only MiniappAnalytics is shared, through the singleton provider.
      return MiniappModule_ProvideVkAuthInteractorFactory.provideVkAuthInteractor(ApplicationContextModule_ProvideContextFactory.b(singletonC.applicationContextModule), miniappCredentialsExchanger(), (MiniappAnalytics) singletonC.miniappAnalytics.get());
    }

    private VkBindInteractor vkBindInteractor() {
      // The argument order differs from vkidBindEmailPromoInteractor(). Here mailFeatureProvider
      // comes before vkAccountProvider, so a change to one binding's parameters does not carry
      // over to the other.
      return AuthViewModelModule_ProvideVkBindInteractorFactory.provideVkBindInteractor((ConfigurationRepository) singletonC.configurationRepository.get(), mailFeatureProvider(), vkAccountProvider(), (DataManager) singletonC.dataManager.get(), (AccountManagerWrapper) singletonC.accountManagerWrapper.get(), AuthViewModelModule_ProvideCredentialsExchangerFactory.provideCredentialsExchanger(), interactorAnalyticsProvider());
    }
  }
}
