package ru.pelraro;

import dagger.internal.DaggerGenerated;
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

/**
 * Hilt singleton component class; the activity-level helpers nested below read every dependency
 * from the singleton component rather than creating their own.
 */
@DaggerGenerated
public final class DaggerMailApplication_HiltComponents_SingletonC {
  // Members-injection helpers for activities, reading dependencies from the singleton component.
  private static final class ActivityCImpl extends MailApplication_HiltComponents.ActivityC {
    /**
     * Every helper below resolves its dependencies through this reference, so all activities draw
     * from the provider fields the singleton component owns.
     */
    private final SingletonCImpl singletonC;

    /**
     * Sets only the analytics dependency declared for registration activities; no BaseMailActivity
     * dependencies are set here.
     */
    private MailRuRegistrationActivity injectMailRuRegistrationActivity2(
        MailRuRegistrationActivity instance) {
      RegistrationActivity_MembersInjector.injectAnalytics(instance, singletonC.provideAnalyticsProvider.get());
      return instance;
    }

    /**
     * Sets only the time-spent session tracker; the catalog activity gets none of the
     * BaseMailActivity dependencies.
     */
    private MiniAppsCatalogActivity injectMiniAppsCatalogActivity2(
        MiniAppsCatalogActivity instance) {
      MiniAppsCatalogActivity_MembersInjector.injectTimeSpentSessionTracker(instance, singletonC.timeSpentSessionTrackerProvider.get());
      return instance;
    }

    /**
     * Each call to a provider's get() returns whatever that provider hands out; this code does not
     * show whether it is a shared instance or a new one.
     */
    private ChangePasswordActivity injectChangePasswordActivity2(
        ChangePasswordActivity instance) {
      // Superclass injectors run before subclass ones. BaseMailActivity's four dependencies are
      // set first, then AuthorizedWebViewActivity's own. A new field in an intermediate class must
      // be set in that same top-down position.
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      // ChangePasswordActivity gets the same dependencies as AuthorizedWebViewActivity. A field
      // added to AuthorizedWebViewActivity must also be set here, or it stays unset in this
      // subclass.
      AuthorizedWebViewActivity_MembersInjector.injectCookieKitFactory(instance, singletonC.cookieKitFactoryProvider.get());
      return instance;
    }

    /**
     * Needs only the four BaseMailActivity dependencies. Adding a dependency to BaseMailActivity
     * means adding a line to this helper and to every sibling that repeats the same four calls.
     */
    private MailToMySelfActivity injectMailToMySelfActivity2(MailToMySelfActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      return instance;
    }

    /**
     * Same four BaseMailActivity dependencies and nothing of its own.
     */
    private AdvancedFiltersPickersActivity injectAdvancedFiltersPickersActivity2(
        AdvancedFiltersPickersActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      return instance;
    }

    /**
     * BaseMailActivity dependencies first, then the cookie kit factory declared on
     * AuthorizedWebViewActivity.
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

    /**
     * Only the BaseMailActivity dependencies are set.
     */
    private DeleteAccountActivity injectDeleteAccountActivity2(DeleteAccountActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      return instance;
    }

    /**
     * Three levels are set in order: BaseMailActivity, then AuthorizedWebViewActivity's cookie kit
     * factory, then the message container declared on this class.
     */
    private MessageAuthorizedWebViewActivity injectMessageAuthorizedWebViewActivity2(
        MessageAuthorizedWebViewActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      AuthorizedWebViewActivity_MembersInjector.injectCookieKitFactory(instance, singletonC.cookieKitFactoryProvider.get());
      // The message container comes from the singleton component, so it is not tied to this
      // activity's lifetime.
      MessageAuthorizedWebViewActivity_MembersInjector.injectMessageContainer(instance, singletonC.messageContainerProvider.get());
      return instance;
    }

    /**
     * Analytics is the only dependency set for this auth activity.
     */
    private BaseSdkAuthActivity injectBaseSdkAuthActivity2(BaseSdkAuthActivity instance) {
      BaseSdkAuthActivity_MembersInjector.injectAnalytics(instance, singletonC.provideAnalyticsProvider.get());
      return instance;
    }

    /**
     * Analytics is the only dependency set here.
     */
    private AccountManagerPickerActivity injectAccountManagerPickerActivity2(
        AccountManagerPickerActivity instance) {
      AccountManagerPickerActivity_MembersInjector.injectAnalytics(instance, singletonC.provideAnalyticsProvider.get());
      return instance;
    }

    /**
     * BaseMailActivity dependencies, then a cookie kit factory injected through
     * CallsChatActivity's own injector rather than the web-view one.
     */
    private CallsChatActivity injectCallsChatActivity2(CallsChatActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      CallsChatActivity_MembersInjector.injectCookieKitFactory(instance, singletonC.cookieKitFactoryProvider.get());
      return instance;
    }

    /**
     * Only BaseMailActivity dependencies are set.
     */
    private CommonReadActivity injectCommonReadActivity2(CommonReadActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      return instance;
    }

    /**
     * Only BaseMailActivity dependencies are set.
     */
    private DraftActivity injectDraftActivity2(DraftActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      return instance;
    }

    /**
     * Analytics is requested twice, once through BaseAuthActivity's injector and once through this
     * class's injector. Each call is a separate get(), so the two fields share an object only if
     * the provider returns the same one.
     */
    private BaseRegistrationConfirmActivity injectBaseRegistrationConfirmActivity2(
        BaseRegistrationConfirmActivity instance) {
      // BaseAuthActivity dependencies are set before the subclass's own analytics field.
      BaseAuthActivity_MembersInjector.injectVkConnectSignInDelegate(instance, singletonC.vkConnectSignInDelegateProvider.get());
      BaseAuthActivity_MembersInjector.injectAnalytics(instance, singletonC.provideAnalyticsProvider.get());
      BaseRegistrationConfirmActivity_MembersInjector.injectAnalytics(instance, singletonC.provideAnalyticsProvider.get());
      return instance;
    }

    /**
     * Only BaseMailActivity dependencies are set.
     */
    private FoldersSettingsActivity injectFoldersSettingsActivity2(
        FoldersSettingsActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      return instance;
    }

    /**
     * BaseAuthActivity's delegate and analytics are set first, then LoginActivity's own analytics
     * field through a separate get().
     */
    private LoginActivity injectLoginActivity2(LoginActivity instance) {
      BaseAuthActivity_MembersInjector.injectVkConnectSignInDelegate(instance, singletonC.vkConnectSignInDelegateProvider.get());
      BaseAuthActivity_MembersInjector.injectAnalytics(instance, singletonC.provideAnalyticsProvider.get());
      LoginActivity_MembersInjector.injectAnalytics(instance, singletonC.provideAnalyticsProvider.get());
      return instance;
    }

    /**
     * Only BaseMailActivity dependencies are set.
     */
    private SingleMailAppActivity injectSingleMailAppActivity2(SingleMailAppActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      return instance;
    }

    /**
     * Only BaseMailActivity dependencies are set.
     */
    private SlideStackActivity injectSlideStackActivity2(SlideStackActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      return instance;
    }

    /**
     * Set the same way as LoginActivity: BaseAuthActivity fields first, then the LoginActivity
     * analytics field. A new LoginActivity field must also be set here.
     */
    private MailRuLoginActivity injectMailRuLoginActivity2(MailRuLoginActivity instance) {
      BaseAuthActivity_MembersInjector.injectVkConnectSignInDelegate(instance, singletonC.vkConnectSignInDelegateProvider.get());
      BaseAuthActivity_MembersInjector.injectAnalytics(instance, singletonC.provideAnalyticsProvider.get());
      LoginActivity_MembersInjector.injectAnalytics(instance, singletonC.provideAnalyticsProvider.get());
      return instance;
    }

    /**
     * Only BaseMailActivity dependencies are set.
     */
    private TwoPanelActivity injectTwoPanelActivity2(TwoPanelActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      return instance;
    }

    /**
     * Only BaseMailActivity dependencies are set.
     */
    private EditNewMailActivity injectEditNewMailActivity2(EditNewMailActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      return instance;
    }

    /**
     * BaseMailActivity dependencies, then the cookie kit factory through CallsSurveyActivity's own
     * injector.
     */
    private CallsSurveyActivity injectCallsSurveyActivity2(CallsSurveyActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      CallsSurveyActivity_MembersInjector.injectCookieKitFactory(instance, singletonC.cookieKitFactoryProvider.get());
      return instance;
    }

    /**
     * Only BaseMailActivity dependencies are set.
     */
    private WriteActivity injectWriteActivity2(WriteActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      return instance;
    }

    /**
     * BaseMailActivity dependencies, then the cookie kit factory through AttachMoneyActivity's own
     * injector.
     */
    private AttachMoneyActivity injectAttachMoneyActivity2(AttachMoneyActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      AttachMoneyActivity_MembersInjector.injectCookieKitFactory(instance, singletonC.cookieKitFactoryProvider.get());
      return instance;
    }

    /**
     * Only BaseMailActivity dependencies are set.
     */
    private FilledMailActivity injectFilledMailActivity2(FilledMailActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      return instance;
    }

    /**
     * Four injection steps follow the class chain from BaseAuthActivity through
     * BaseRegistrationConfirmActivity down to ConfirmationActivity. Analytics is fetched three
     * separate times, once per level that declares it.
     */
    private ConfirmationActivity injectConfirmationActivity2(ConfirmationActivity instance) {
      BaseAuthActivity_MembersInjector.injectVkConnectSignInDelegate(instance, singletonC.vkConnectSignInDelegateProvider.get());
      BaseAuthActivity_MembersInjector.injectAnalytics(instance, singletonC.provideAnalyticsProvider.get());
      BaseRegistrationConfirmActivity_MembersInjector.injectAnalytics(instance, singletonC.provideAnalyticsProvider.get());
      ConfirmationActivity_MembersInjector.injectAnalytics(instance, singletonC.provideAnalyticsProvider.get());
      return instance;
    }

    /**
     * Only the SSL certificates manager and the auth operation executor are set, through
     * MailPortalActivity's own injector. The deeplink interactor and the universal link manager
     * are not set for this activity.
     */
    private MailPortalActivity injectMailPortalActivity2(MailPortalActivity instance) {
      MailPortalActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      MailPortalActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      return instance;
    }

    /**
     * Only BaseMailActivity dependencies are set.
     */
    private FeedbackActivity injectFeedbackActivity2(FeedbackActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      return instance;
    }

    /**
     * Used when the exact type is BaseMailActivity; sets the same four fields that every subclass
     * helper above repeats.
     */
    private BaseMailActivity injectBaseMailActivity2(BaseMailActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      return instance;
    }

    /**
     * Only BaseMailActivity dependencies are set.
     */
    private SharingActivity injectSharingActivity2(SharingActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      return instance;
    }

    /**
     * Only the file manager analytic is set; no BaseMailActivity dependencies.
     */
    private FileBrowserActivity injectFileBrowserActivity2(FileBrowserActivity instance) {
      FileBrowserActivity_MembersInjector.injectFileManagerAnalytic(instance, singletonC.fileManagerAnalyticProvider.get());
      return instance;
    }

    /**
     * Only BaseMailActivity dependencies are set.
     */
    private ForwardActivity injectForwardActivity2(ForwardActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, singletonC.sslCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, singletonC.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
      return instance;
    }

    /**
     * Mirrors ConfirmationActivity's chain, so a field added at any level of that chain must be
     * set in both helpers.
     */
    private ConfirmationMailRuActivity injectConfirmationMailRuActivity2(
        ConfirmationMailRuActivity instance) {
      BaseAuthActivity_MembersInjector.injectVkConnectSignInDelegate(instance, singletonC.vkConnectSignInDelegateProvider.get());
      BaseAuthActivity_MembersInjector.injectAnalytics(instance, singletonC.provideAnalyticsProvider.get());
      BaseRegistrationConfirmActivity_MembersInjector.injectAnalytics(instance, singletonC.provideAnalyticsProvider.get());
      ConfirmationActivity_MembersInjector.injectAnalytics(instance, singletonC.provideAnalyticsProvider.get());
      return instance;
    }

    /**
     * BaseMailActivity dependencies, then the cookie kit factory through ThemePickerActivity's own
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
  }
}
