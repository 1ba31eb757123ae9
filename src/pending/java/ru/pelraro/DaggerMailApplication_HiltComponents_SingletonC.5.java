package ru.pelraro;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.google.common.collect.ImmutableSet;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.internal.DaggerGenerated;
import java.util.Set;
import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker;
import ru.pelraro.auth.AccountManagerPickerActivity;
import ru.pelraro.auth.BaseSdkAuthActivity;
import ru.pelraro.auth.LoginActivity;
import ru.pelraro.deeplink.DeeplinkInteractor;
import ru.pelraro.filemanager.FileBrowserActivity;
import ru.pelraro.kaspersky.KasperskyViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.kaspersky.logo.KasperskyLogoViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.logic.universallink.UniversalLinkManager;
import ru.pelraro.miniapp.presentation.MiniAppsCatalogViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.miniapp.presentation.MiniappViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.miniapp.view.MiniAppsCatalogActivity;
import ru.pelraro.miniapp.view.MiniappActivity;
import ru.pelraro.pin.PinBaseActivity;
import ru.pelraro.pin.PinChangeActivity;
import ru.pelraro.pin.PinValidateActivity;
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory;
import ru.pelraro.portal.kit.single.SingleMailAppActivity;
import ru.pelraro.registration.RegistrationActivity;
import ru.pelraro.registration.ui.BaseRegistrationConfirmActivity;
import ru.pelraro.registration.ui.ConfirmationActivity;
import ru.pelraro.ui.AdvancedFiltersPickersActivity;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.BaseMailActivity_MembersInjector;
import ru.pelraro.ui.CommonReadActivity;
import ru.pelraro.ui.ReadThreadMailsActivity;
import ru.pelraro.ui.SearchActivity;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.TwoPanelActivity;
import ru.pelraro.ui.auth.MailRuLoginActivity;
import ru.pelraro.ui.auth.universal.OneTapRegViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.auth.universal.esia.EsiaAuthViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.auth.universal.logscollector.LoginLogsViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.auth.universal.vkidbindpromo.VKIDBindEmailPromoViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.calls.CallsChatActivity;
import ru.pelraro.ui.calls.CallsSurveyActivity;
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
import ru.pelraro.ui.portal.MailPortalActivity;
import ru.pelraro.ui.quickactions.folders.FoldersWatcherViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.readmail.ReadSearchActivity;
import ru.pelraro.ui.readmail.ReadThreadFirstMailActivity;
import ru.pelraro.ui.registration.ConfirmationMailRuActivity;
import ru.pelraro.ui.registration.MailRuRegistrationActivity;
import ru.pelraro.ui.registration.RegistrationPhoneActivity;
import ru.pelraro.ui.settings.DeleteAccountActivity;
import ru.pelraro.ui.settings.FoldersSettingsActivity;
import ru.pelraro.ui.theme.ThemePickerActivity;
import ru.pelraro.ui.webview.AttachMoneyActivity;
import ru.pelraro.ui.webview.AuthorizedWebViewActivity;
import ru.pelraro.ui.webview.ChangePasswordActivity;
import ru.pelraro.ui.webview.MessageAuthorizedWebViewActivity;
import ru.pelraro.ui.webview.MessageContainer;
import ru.pelraro.ui.webview.PaymentActivity;
import ru.pelraro.ui.webview.PaymentActivity_MembersInjector;
import ru.pelraro.ui.writemail.DraftActivity;
import ru.pelraro.ui.writemail.EditNewMailActivity;
import ru.pelraro.ui.writemail.FeedbackActivity;
import ru.pelraro.ui.writemail.FilledMailActivity;
import ru.pelraro.ui.writemail.ForwardActivity;
import ru.pelraro.ui.writemail.MailToMySelfActivity;
import ru.pelraro.ui.writemail.RedirectActivity;
import ru.pelraro.ui.writemail.ReplyActivity;
import ru.pelraro.ui.writemail.SharingActivity;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager;

/**
 * Root Hilt component for the application. Each nested component holds direct references to its
 * parent components, so a child can reach singleton bindings without a lookup. Parents are passed
 * in by constructor and never change afterwards.
 */
@DaggerGenerated
public final class DaggerMailApplication_HiltComponents_SingletonC {
  /**
   * Activity-scoped component. One instance serves one activity; the public inject methods only
   * forward to private helpers that set fields through the generated members injectors.
   */
  private static final class ActivityCImpl extends MailApplication_HiltComponents.ActivityC {
    /**
     * Self-reference passed to child builders so fragment and view components can reach
     * activity-level bindings.
     */
    private final DaggerMailApplication_HiltComponents_SingletonC.ActivityCImpl activityCImpl = this;

    private final DaggerMailApplication_HiltComponents_SingletonC.SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory a() {
      // The application context comes from the singleton component's context module, so view
      // models never receive the activity itself as their context.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.b(singletonCImpl.applicationContextModule), viewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public FragmentComponentBuilder A() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder l() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public void injectAccountManagerPickerActivity(AccountManagerPickerActivity accountManagerPickerActivity) {
      injectAccountManagerPickerActivity2(accountManagerPickerActivity);
    }

    @Override
    public void injectAdvancedFiltersPickersActivity(AdvancedFiltersPickersActivity advancedFiltersPickersActivity) {
      injectAdvancedFiltersPickersActivity2(advancedFiltersPickersActivity);
    }

    @Override
    public void injectAttachMoneyActivity(AttachMoneyActivity attachMoneyActivity) {
      injectAttachMoneyActivity2(attachMoneyActivity);
    }

    @Override
    public void injectAuthorizedWebViewActivity(AuthorizedWebViewActivity authorizedWebViewActivity) {
      injectAuthorizedWebViewActivity2(authorizedWebViewActivity);
    }

    /**
     * Base activity injection sets the four shared fields that subclasses such as PaymentActivity
     * also receive through the same injector calls.
     */
    @Override
    public void injectBaseMailActivity(BaseMailActivity baseMailActivity) {
      injectBaseMailActivity2(baseMailActivity);
    }

    @Override
    public void injectBaseRegistrationConfirmActivity(BaseRegistrationConfirmActivity baseRegistrationConfirmActivity) {
      injectBaseRegistrationConfirmActivity2(baseRegistrationConfirmActivity);
    }

    @Override
    public void injectBaseSdkAuthActivity(BaseSdkAuthActivity baseSdkAuthActivity) {
      injectBaseSdkAuthActivity2(baseSdkAuthActivity);
    }

    @Override
    public void injectCallsChatActivity(CallsChatActivity callsChatActivity) {
      injectCallsChatActivity2(callsChatActivity);
    }

    @Override
    public void injectCallsSurveyActivity(CallsSurveyActivity callsSurveyActivity) {
      injectCallsSurveyActivity2(callsSurveyActivity);
    }

    @Override
    public void injectChangePasswordActivity(ChangePasswordActivity changePasswordActivity) {
      injectChangePasswordActivity2(changePasswordActivity);
    }

    @Override
    public void injectCommonReadActivity(CommonReadActivity commonReadActivity) {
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
    public void injectDeleteAccountActivity(DeleteAccountActivity deleteAccountActivity) {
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
    public void injectFoldersSettingsActivity(FoldersSettingsActivity foldersSettingsActivity) {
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
    public void injectMailPortalActivity(MailPortalActivity mailPortalActivity) {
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
    public void injectReadSearchActivity(ReadSearchActivity readSearchActivity) {
      injectReadSearchActivity2(readSearchActivity);
    }

    @Override
    public void injectReadThreadFirstMailActivity(ReadThreadFirstMailActivity readThreadFirstMailActivity) {
      injectReadThreadFirstMailActivity2(readThreadFirstMailActivity);
    }

    @Override
    public void injectReadThreadMailsActivity(ReadThreadMailsActivity readThreadMailsActivity) {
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
    public void injectSearchActivity(SearchActivity searchActivity) {
      injectSearchActivity2(searchActivity);
    }

    @Override
    public void injectSecuritySettingsActivity(SecuritySettingsActivity securitySettingsActivity) {
      injectSecuritySettingsActivity2(securitySettingsActivity);
    }

    @Override
    public void injectSharingActivity(SharingActivity sharingActivity) {
      injectSharingActivity2(sharingActivity);
    }

    @Override
    public void injectSingleMailAppActivity(SingleMailAppActivity singleMailAppActivity) {
      injectSingleMailAppActivity2(singleMailAppActivity);
    }

    @Override
    public void injectSlideStackActivity(SlideStackActivity slideStackActivity) {
      injectSlideStackActivity2(slideStackActivity);
    }

    @Override
    public void injectThemePickerActivity(ThemePickerActivity themePickerActivity) {
      injectThemePickerActivity2(themePickerActivity);
    }

    @Override
    public void injectTwoPanelActivity(TwoPanelActivity twoPanelActivity) {
      injectTwoPanelActivity2(twoPanelActivity);
    }

    @Override
    public void injectWriteActivity(WriteActivity writeActivity) {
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
     * Order matters only in that base-class fields are set before subclass fields; PaymentActivity
     * inherits from BaseMailActivity, so both injectors apply to the same instance.
     */
    private PaymentActivity injectPaymentActivity2(PaymentActivity instance) {
      // Every value comes from a singleton provider. Repeated activity launches receive the same
      // shared instances and do not create new ones per activity.
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, (SSLCertificatesManager) singletonCImpl.sSLCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
      // PaymentActivity-specific fields are set after the inherited ones. The cookie factory and
      // message container also come from singleton providers, so they outlive the activity.
      PaymentActivity_MembersInjector.injectCookieKitFactory(instance, (CookieKitFactory) singletonCImpl.cookieKitFactoryProvider.get());
      PaymentActivity_MembersInjector.injectMessageContainer(instance, (MessageContainer) singletonCImpl.messageContainerProvider.get());
      // Returns the same instance it was given, which lets callers chain the result.
      return instance;
    }

    /**
     * Set of view-model keys this activity's factory accepts. ImmutableSet drops duplicate keys
     * and keeps insertion order, and callers cannot change the returned set.
     */
    public Set<String> viewModelKeys() {
      // Adding a new Hilt view model means adding its key provider here. Without it, the default
      // factory will not resolve that view model for activities in this component.
      return ImmutableSet.<String>of(BundleStorageViewModel_HiltModules_KeyModule_ProvideFactory.provide(), CleanFolderViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ConfirmMarkSpamViewModel_HiltModules_KeyModule_ProvideFactory.provide(), CreateFolderProgressViewModel_HiltModules_KeyModule_ProvideFactory.provide(), DeleteAccountViewModel_HiltModules_KeyModule_ProvideFactory.provide(), EditNewMailViewModel_HiltModules_KeyModule_ProvideFactory.provide(), EditViewModel_HiltModules_KeyModule_ProvideFactory.provide(), EsiaAuthViewModel_HiltModules_KeyModule_ProvideFactory.provide(), FeedbackViewModel_HiltModules_KeyModule_ProvideFactory.provide(), FilledMailViewModel_HiltModules_KeyModule_ProvideFactory.provide(), FolderChooserViewModel_HiltModules_KeyModule_ProvideFactory.provide(), FoldersDialogViewModel_HiltModules_KeyModule_ProvideFactory.provide(), FoldersWatcherViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ForceVKIDAuthViewModel_HiltModules_KeyModule_ProvideFactory.provide(), KasperskyLogoViewModel_HiltModules_KeyModule_ProvideFactory.provide(), KasperskyViewModel_HiltModules_KeyModule_ProvideFactory.provide(), LoginLogsViewModel_HiltModules_KeyModule_ProvideFactory.provide(), MailCategoryFeedbackViewModel_HiltModules_KeyModule_ProvideFactory.provide(), MailViewViewModel_HiltModules_KeyModule_ProvideFactory.provide(), MiniAppsCatalogViewModel_HiltModules_KeyModule_ProvideFactory.provide(), MiniappViewModel_HiltModules_KeyModule_ProvideFactory.provide(), OneTapRegViewModel_HiltModules_KeyModule_ProvideFactory.provide(), PromoPlateViewModel_HiltModules_KeyModule_ProvideFactory.provide(), PromoSheetViewModel_HiltModules_KeyModule_ProvideFactory.provide(), PushPromoViewModel_HiltModules_KeyModule_ProvideFactory.provide(), RenameFolderViewModel_HiltModules_KeyModule_ProvideFactory.provide(), TranslateSectionViewModel_HiltModules_KeyModule_ProvideFactory.provide(), VKIDBindEmailPromoViewModel_HiltModules_KeyModule_ProvideFactory.provide(), VkBindViewModel_HiltModules_KeyModule_ProvideFactory.provide());
    }
  }

  /**
   * View-scoped component. It only stores its parents; the View argument is accepted but not kept,
   * so no binding here can depend on the specific view.
   */
  private static final class ViewCImpl extends MailApplication_HiltComponents.ViewC {
    private final DaggerMailApplication_HiltComponents_SingletonC.ViewCImpl viewCImpl = this;

    private final DaggerMailApplication_HiltComponents_SingletonC.SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Private constructor; instances come from ViewCBuilder with parents taken from the owning
     * activity component.
     */
    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }
  }

  /**
   * Fragment-scoped component. As with views, the Fragment argument is not stored, so injected
   * values never depend on which fragment requested them.
   */
  private static final class FragmentCImpl extends MailApplication_HiltComponents.FragmentC {
    private final DaggerMailApplication_HiltComponents_SingletonC.FragmentCImpl fragmentCImpl = this;

    private final DaggerMailApplication_HiltComponents_SingletonC.SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Private constructor; instances come from FragmentCBuilder, which is bound to a single
     * activity component.
     */
    private FragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    /**
     * Fields declared on the shared base class are injected first, then those declared on the
     * subclass.
     */
    private ReadMailsAccessorFragment injectReadMailsAccessorFragment2(
        ReadMailsAccessorFragment instance) {
      // Here the auth executor is set twice, once through the base-class injector and once through
      // the subclass injector. The provider is singleton-scoped, so both fields end up holding the
      // same instance.
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, (GoToActionInMailsListHandler) singletonCImpl.goToActionInMailsListHandlerProvider.get());
      // The subclass injector writes its own auth executor field after the base one. Dropping
      // either call leaves one of the two fields null.
      ReadMailsAccessorFragment_MembersInjector.injectAuthOperationExecutor(instance, (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
      ReadMailsAccessorFragment_MembersInjector.injectGoToActionAnalyticTracker(instance, (GoToActionAnalyticTracker) singletonCImpl.goToActionAnalyticTrackerProvider.get());
      return instance;
    }

    /**
     * RedirectMailFragment gets the access-core fields and also the deeplink interactor from the
     * web-view handler base. This means its class chain includes both AbstractAccessFragmentCore
     * and AbstractWebViewHandlerFragment injectors.
     */
    private RedirectMailFragment injectRedirectMailFragment2(RedirectMailFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, (GoToActionInMailsListHandler) singletonCImpl.goToActionInMailsListHandlerProvider.get());
      // The deeplink interactor is the same singleton that activities receive in their base
      // injection, so a fragment and its host activity share one interactor.
      AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
      return instance;
    }
  }
}
