package ru.pelraro;

import dagger.internal.DaggerGenerated;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker;
import ru.pelraro.auth.Analytics;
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
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.deeplink.DeeplinkInteractor;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.kaspersky.FeatureComingSoonPopup;
import ru.pelraro.kaspersky.FeatureComingSoonPopup_MembersInjector;
import ru.pelraro.kaspersky.KasperskyAnalytics;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.pin.PinAnalytics;
import ru.pelraro.pin.PinDataRepository;
import ru.pelraro.pin.PinFragmentBase_MembersInjector;
import ru.pelraro.pin.PinResolver;
import ru.pelraro.pin.PinValidationService;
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
import ru.pelraro.ui.fragments.AbstractWebViewHandlerFragment_MembersInjector;
import ru.pelraro.ui.fragments.RegistrationLibverifyFragment;
import ru.pelraro.ui.fragments.RegistrationLibverifyFragment_MembersInjector;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore_MembersInjector;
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
import ru.pelraro.uikit.reporter.ErrorReporter;
import ru.pelraro.util.sound.SoundService;

// Fragment member injection of the singleton component: each method fills one fragment's
// injected members from the singleton component.
@DaggerGenerated
public final class DaggerMailApplication_HiltComponents_SingletonC {
  /**
   * Fragment-scoped component that fills fragment members from bindings held by the singleton
   * component; every value it injects here comes from singletonComponent, so each fragment gets
   * the same objects its siblings see.
   */
  private static final class FragmentCImpl extends MailApplication_HiltComponents.FragmentC {
    /**
     * Every injector method reads providers through this reference. It must be set before any
     * inject method runs, or the first .get() throws a NullPointerException.
     */
    private final SingletonCImpl singletonComponent;

    private RegistrationLibverifyFragment injectRegistrationLibverifyFragment(
        RegistrationLibverifyFragment instance) {
      // The steps go from the most general superclass injector down to the concrete class. If a
      // subclass injector writes a field that a superclass injector also writes, the later write
      // wins, so reordering can change which value ends up in the field.
      AbstractRegistrationFragment_MembersInjector.injectAnalytics(instance, singletonComponent.analytics.get());
      // This injects analytics a second time, through the RegistrationMailRuFragment injector.
      // Both calls pass the same provider's value, so the base and the intermediate class hold the
      // same object only if that provider returns one shared instance.
      RegistrationMailRuFragment_MembersInjector.injectAnalytics(instance, singletonComponent.analytics.get());
      // These are RegistrationLibverifyFragment's own members, set after all inherited members are
      // in place.
      RegistrationLibverifyFragment_MembersInjector.injectMailAppAnalytics(instance, singletonComponent.mailAppAnalytics.get());
      RegistrationLibverifyFragment_MembersInjector.injectConfigurationRepository(instance, singletonComponent.configurationRepository.get());
      return instance;
    }

    /**
     * The "2" suffix keeps this name apart from another injector method of the same type; the name
     * is used as it stands. It applies only the two registration-level analytics injections and
     * nothing specific to the Libverify variant.
     */
    private RegistrationMailRuFragment injectRegistrationMailRuFragment2(
        RegistrationMailRuFragment instance) {
      AbstractRegistrationFragment_MembersInjector.injectAnalytics(instance, singletonComponent.analytics.get());
      RegistrationMailRuFragment_MembersInjector.injectAnalytics(instance, singletonComponent.analytics.get());
      return instance;
    }

    /**
     * RenameFolderProgress receives only the AbstractAccessDialogFragment member, so it declares
     * no injected fields of its own.
     */
    private RenameFolderProgress injectRenameFolderProgress(RenameFolderProgress instance) {
      AbstractAccessDialogFragment_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutor.get());
      return instance;
    }

    /**
     * This injection set is identical to ReplyMailFragment, SharingMailFragment, DraftMailFragment
     * and the other new-mail fragments: two access-core members, then the web-view handler's
     * deeplink interactor. Adding a member to one of those shared bases means adding it to every
     * one of these methods.
     */
    private ReplyFromSentFolderMailFragment injectReplyFromSentFolderMailFragment(
        ReplyFromSentFolderMailFragment instance) {
      // Access-core members come first, and the web-view handler's deeplink interactor comes after
      // them, following the class hierarchy from base to subclass.
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutor.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, singletonComponent.goToActionInMailsListHandler.get());
      AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, singletonComponent.deeplinkInteractor.get());
      return instance;
    }

    private ReplyMailFragment injectReplyMailFragment(ReplyMailFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutor.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, singletonComponent.goToActionInMailsListHandler.get());
      AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, singletonComponent.deeplinkInteractor.get());
      return instance;
    }

    /**
     * This screen mixes inherited access-core members with its own security members.
     */
    private SecuritySettingsFragment injectSecuritySettingsFragment(
        SecuritySettingsFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutor.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, singletonComponent.goToActionInMailsListHandler.get());
      // Unlike the other lines here, this one calls a method on the singleton component instead of
      // a provider's get(). The value is whatever kasperskyInteractor() builds at this moment, so
      // it may be a fresh object on each injection.
      SecuritySettingsFragment_MembersInjector.injectKasperskyInteractor(instance, singletonComponent.kasperskyInteractor());
      SecuritySettingsFragment_MembersInjector.injectMailAppAnalytics(instance, singletonComponent.mailAppAnalytics.get());
      return instance;
    }

    private ServiceChooserFragment injectServiceChooserFragment(ServiceChooserFragment instance) {
      ServiceChooserFragment_MembersInjector.injectAnalytics(instance, singletonComponent.analytics.get());
      return instance;
    }

    /**
     * SetPinConfirmFragment takes the full ValidatePinFragmentBase set plus its own error
     * reporter.
     */
    private SetPinConfirmFragment injectSetPinConfirmFragment(SetPinConfirmFragment instance) {
      // PinFragmentBase members come first, then ValidatePinFragmentBase members, then the
      // concrete class's members.
      PinFragmentBase_MembersInjector.injectPinResolver(instance, singletonComponent.pinResolver.get());
      PinFragmentBase_MembersInjector.injectPinAnalytics(instance, singletonComponent.pinAnalytics.get());
      ValidatePinFragmentBase_MembersInjector.injectPinValidationService(instance, singletonComponent.pinValidationService.get());
      ValidatePinFragmentBase_MembersInjector.injectPinDataRepository(instance, singletonComponent.pinDataRepository.get());
      // The error reporter is injected once through the base class.
      ValidatePinFragmentBase_MembersInjector.injectErrorReporter(instance, singletonComponent.errorReporter.get());
      // It is injected again through this subclass's own injector. Both calls take the same
      // errorReporter provider, so the two fields agree only if that provider hands out a single
      // instance.
      SetPinConfirmFragment_MembersInjector.injectErrorReporter(instance, singletonComponent.errorReporter.get());
      return instance;
    }

    private SharingMailFragment injectSharingMailFragment(SharingMailFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutor.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, singletonComponent.goToActionInMailsListHandler.get());
      AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, singletonComponent.deeplinkInteractor.get());
      return instance;
    }

    /**
     * This is the same sequence as injectSetPinConfirmFragment without its final line. Keep the
     * two in step when ValidatePinFragmentBase gains a member.
     */
    private ValidatePinFragmentBase injectValidatePinFragmentBase(
        ValidatePinFragmentBase instance) {
      PinFragmentBase_MembersInjector.injectPinResolver(instance, singletonComponent.pinResolver.get());
      PinFragmentBase_MembersInjector.injectPinAnalytics(instance, singletonComponent.pinAnalytics.get());
      ValidatePinFragmentBase_MembersInjector.injectPinValidationService(instance, singletonComponent.pinValidationService.get());
      ValidatePinFragmentBase_MembersInjector.injectPinDataRepository(instance, singletonComponent.pinDataRepository.get());
      ValidatePinFragmentBase_MembersInjector.injectErrorReporter(instance, singletonComponent.errorReporter.get());
      return instance;
    }

    private AbstractAccessDialogFragment injectAbstractAccessDialogFragment(
        AbstractAccessDialogFragment instance) {
      AbstractAccessDialogFragment_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutor.get());
      return instance;
    }

    /**
     * Every fragment derived from the access core has these two members set first. Subclass
     * injectors below repeat these two lines rather than calling this method.
     */
    private AbstractAccessFragmentCore injectAbstractAccessFragmentCore(
        AbstractAccessFragmentCore instance) {
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutor.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, singletonComponent.goToActionInMailsListHandler.get());
      return instance;
    }

    /**
     * AbstractDialogAccessFragment is a separate class from AbstractAccessDialogFragment, with its
     * own injector. The drawers below use this one.
     */
    private AbstractDialogAccessFragment injectAbstractDialogAccessFragment(
        AbstractDialogAccessFragment instance) {
      AbstractDialogAccessFragment_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutor.get());
      return instance;
    }

    private AbstractRegistrationFragment injectAbstractRegistrationFragment2(
        AbstractRegistrationFragment instance) {
      AbstractRegistrationFragment_MembersInjector.injectAnalytics(instance, singletonComponent.analytics.get());
      return instance;
    }

    /**
     * The drawer gets only the AbstractDialogAccessFragment auth executor. It does not get the
     * go-to-action handler that the access-core fragments receive.
     */
    private AccountsDrawer injectAccountsDrawer(AccountsDrawer instance) {
      AbstractDialogAccessFragment_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutor.get());
      return instance;
    }

    private BaseLoginScreenFragment injectBaseLoginScreenFragment(BaseLoginScreenFragment instance) {
      BaseLoginScreenFragment_MembersInjector.injectAnalytics(instance, singletonComponent.analytics.get());
      return instance;
    }

    /**
     * This dialog is not tied to any access base class and takes only its own two members.
     */
    private CategoriesAndLabelsDialog injectCategoriesAndLabelsDialog(
        CategoriesAndLabelsDialog instance) {
      CategoriesAndLabelsDialog_MembersInjector.injectConfigurationRepository(instance, singletonComponent.configurationRepository.get());
      CategoriesAndLabelsDialog_MembersInjector.injectDataManager(instance, singletonComponent.dataManager.get());
      return instance;
    }

    /**
     * The auth executor is set through the dialog base first, then the sound service is set for
     * this dialog.
     */
    private CleanFolderDialog injectCleanFolderDialog(CleanFolderDialog instance) {
      AbstractAccessDialogFragment_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutor.get());
      CleanFolderDialog_MembersInjector.injectSoundService(instance, singletonComponent.soundService.get());
      return instance;
    }

    /**
     * ConfirmationCodeFragment and ConfirmationQuestionFragment inject analytics only through
     * their own injectors. They do not run the AbstractRegistrationFragment injector the way the
     * registration fragments above do.
     */
    private ConfirmationCodeFragment injectConfirmationCodeFragment2(
        ConfirmationCodeFragment instance) {
      ConfirmationCodeFragment_MembersInjector.injectAnalytics(instance, singletonComponent.analytics.get());
      return instance;
    }

    private ConfirmationQuestionFragment injectConfirmationQuestionFragment2(
        ConfirmationQuestionFragment instance) {
      ConfirmationQuestionFragment_MembersInjector.injectAnalytics(instance, singletonComponent.analytics.get());
      return instance;
    }

    private CreateFolderProgress injectCreateFolderProgress(CreateFolderProgress instance) {
      AbstractAccessDialogFragment_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutor.get());
      return instance;
    }

    /**
     * After the two access-core members come four of this fragment's own members, each taken from
     * its singleton provider.
     */
    private DeleteAccountFragment injectDeleteAccountFragment(DeleteAccountFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutor.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, singletonComponent.goToActionInMailsListHandler.get());
      DeleteAccountFragment_MembersInjector.injectMailAppAnalytics(instance, singletonComponent.mailAppAnalytics.get());
      DeleteAccountFragment_MembersInjector.injectErrorReporter(instance, singletonComponent.errorReporter.get());
      DeleteAccountFragment_MembersInjector.injectImageLoaderRepository(instance, singletonComponent.imageLoaderRepository.get());
      return instance;
    }

    private DraftMailFragment injectDraftMailFragment(DraftMailFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutor.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, singletonComponent.goToActionInMailsListHandler.get());
      AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, singletonComponent.deeplinkInteractor.get());
      return instance;
    }

    private EditNewMailFragment injectEditNewMailFragment(EditNewMailFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutor.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, singletonComponent.goToActionInMailsListHandler.get());
      AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, singletonComponent.deeplinkInteractor.get());
      return instance;
    }

    /**
     * This popup's only member is the feature analytics. It is not tied to the access or auth
     * bases.
     */
    private FeatureComingSoonPopup injectFeatureComingSoonPopup(FeatureComingSoonPopup instance) {
      FeatureComingSoonPopup_MembersInjector.injectKasperskyAnalytics(instance, singletonComponent.kasperskyAnalytics.get());
      return instance;
    }

    private FeedbackFragment injectFeedbackFragment(FeedbackFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutor.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, singletonComponent.goToActionInMailsListHandler.get());
      AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, singletonComponent.deeplinkInteractor.get());
      return instance;
    }

    private FilledMailFragment injectFilledMailFragment(FilledMailFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutor.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, singletonComponent.goToActionInMailsListHandler.get());
      AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, singletonComponent.deeplinkInteractor.get());
      return instance;
    }

    private FoldersDrawer injectFoldersDrawer(FoldersDrawer instance) {
      AbstractDialogAccessFragment_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutor.get());
      return instance;
    }

    /**
     * FoldersSettingsFragment gets only the access-core pair, without the deeplink interactor that
     * the web-view mail fragments add.
     */
    private FoldersSettingsFragment injectFoldersSettingsFragment(FoldersSettingsFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutor.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, singletonComponent.goToActionInMailsListHandler.get());
      return instance;
    }

    private ForwardMailFragment injectForwardMailFragment(ForwardMailFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutor.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, singletonComponent.goToActionInMailsListHandler.get());
      AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, singletonComponent.deeplinkInteractor.get());
      return instance;
    }

    private FromShortcutToMyselfMailFragment injectFromShortcutToMyselfMailFragment(
        FromShortcutToMyselfMailFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutor.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, singletonComponent.goToActionInMailsListHandler.get());
      AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, singletonComponent.deeplinkInteractor.get());
      return instance;
    }

    /**
     * The login screen's base analytics is injected first, then its own analytics and
     * configuration.
     */
    private LeelooUniversalLoginScreenFragment injectLeelooUniversalLoginScreenFragment(
        LeelooUniversalLoginScreenFragment instance) {
      BaseLoginScreenFragment_MembersInjector.injectAnalytics(instance, singletonComponent.analytics.get());
      LeelooUniversalLoginScreenFragment_MembersInjector.injectMailAppAnalytics(instance, singletonComponent.mailAppAnalytics.get());
      LeelooUniversalLoginScreenFragment_MembersInjector.injectConfigurationRepository(instance, singletonComponent.configurationRepository.get());
      return instance;
    }

    /**
     * Analytics reaches this fragment twice, once through each class level. Both calls take the
     * same analytics provider, so the two fields hold one object only if that provider shares it.
     */
    private LoginScreenFragment injectLoginScreenFragment(LoginScreenFragment instance) {
      BaseLoginScreenFragment_MembersInjector.injectAnalytics(instance, singletonComponent.analytics.get());
      LoginScreenFragment_MembersInjector.injectAnalytics(instance, singletonComponent.analytics.get());
      return instance;
    }

    private LoginSuggestFragment injectLoginSuggestFragment(LoginSuggestFragment instance) {
      LoginSuggestFragment_MembersInjector.injectAnalytics(instance, singletonComponent.analytics.get());
      return instance;
    }

    private MailCodeAuthFragment injectMailCodeAuthFragment(MailCodeAuthFragment instance) {
      MailCodeAuthFragment_MembersInjector.injectAnalytics(instance, singletonComponent.analytics.get());
      return instance;
    }

    private MailLoginFragment injectMailLoginFragment(MailLoginFragment instance) {
      MailLoginFragment_MembersInjector.injectAnalytics(instance, singletonComponent.analytics.get());
      return instance;
    }

    /**
     * The auth executor is injected twice, once by the access core and once by MailViewFragment's
     * own injector, with the deeplink interactor set in between. Both calls take the same
     * provider, so the two fields match only if it returns a shared instance.
     */
    private MailViewFragment injectMailViewFragment(MailViewFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutor.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, singletonComponent.goToActionInMailsListHandler.get());
      AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, singletonComponent.deeplinkInteractor.get());
      MailViewFragment_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutor.get());
      return instance;
    }

    /**
     * Like the mail view, this fragment sets the auth executor both at the core level and at its
     * own level. It adds the go-to-action analytic tracker last, after the handler it pairs with
     * is already set.
     */
    private MailsAbstractFragment injectMailsAbstractFragment(MailsAbstractFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutor.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, singletonComponent.goToActionInMailsListHandler.get());
      MailsAbstractFragment_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutor.get());
      MailsAbstractFragment_MembersInjector.injectGoToActionAnalyticTracker(instance, singletonComponent.goToActionAnalyticTracker.get());
      return instance;
    }

    private MySelfMailFragment injectMySelfMailFragment(MySelfMailFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonComponent.authOperationExecutor.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, singletonComponent.goToActionInMailsListHandler.get());
      AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, singletonComponent.deeplinkInteractor.get());
      return instance;
    }

    /**
     * Like the other auth-flow fragments, this one takes only analytics, through its own injector.
     */
    private NativeGoogleSignInFragment injectNativeGoogleSignInFragment(
        NativeGoogleSignInFragment instance) {
      NativeGoogleSignInFragment_MembersInjector.injectAnalytics(instance, singletonComponent.analytics.get());
      return instance;
    }
  }
}
