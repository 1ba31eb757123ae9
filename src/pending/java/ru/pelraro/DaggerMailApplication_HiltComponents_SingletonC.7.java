package ru.pelraro;

import android.app.Activity;
import android.app.Service;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import ru.pelraro.auth.Analytics;
import ru.pelraro.auth.BaseLoginScreenFragment;
import ru.pelraro.auth.LoginScreenFragment;
import ru.pelraro.auth.LoginSuggestFragment;
import ru.pelraro.auth.MailLoginFragment;
import ru.pelraro.auth.ServiceChooserFragment;
import ru.pelraro.auth.webview.MailCodeAuthFragment;
import ru.pelraro.auth.webview.NativeGoogleSignInFragment;
import ru.pelraro.auth.webview.OAuthAccessTokenFragment;
import ru.pelraro.auth.webview.OAuthAccessTokenFragment_MembersInjector;
import ru.pelraro.deeplink.DeeplinkInteractor;
import ru.pelraro.dependencies.AuthServiceModule;
import ru.pelraro.dependencies.AuthenticatorModule;
import ru.pelraro.dependencies.FileManagerModule;
import ru.pelraro.kaspersky.FeatureComingSoonPopup;
import ru.pelraro.kaspersky.promo.backdrop.PromoBackdropWithEnable;
import ru.pelraro.kaspersky.promo.backdrop.PromoBackdropWithEnableAndLater;
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.pin.PinAnalytics;
import ru.pelraro.pin.PinFragmentBase;
import ru.pelraro.pin.PinFragmentBase_MembersInjector;
import ru.pelraro.pin.PinResolver;
import ru.pelraro.pin.SetPinConfirmFragment;
import ru.pelraro.pin.ValidatePinFragmentBase;
import ru.pelraro.registration.ui.AbstractRegistrationFragment;
import ru.pelraro.registration.ui.ConfirmationCodeFragment;
import ru.pelraro.registration.ui.ConfirmationQuestionFragment;
import ru.pelraro.registration.ui.RegistrationMailRuFragment;
import ru.pelraro.ui.auth.universal.LeelooUniversalLoginScreenFragment;
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;
import ru.pelraro.ui.dialogs.CreateFolderProgress;
import ru.pelraro.ui.dialogs.cleanfolder.presentation.CleanFolderDialog;
import ru.pelraro.ui.dialogs.renamefolder.presentation.RenameFolderProgress;
import ru.pelraro.ui.folder.settings.FoldersSettingsFragment;
import ru.pelraro.ui.fragments.AbstractDialogAccessFragment;
import ru.pelraro.ui.fragments.AbstractWebViewHandlerFragment_MembersInjector;
import ru.pelraro.ui.fragments.RegistrationLibverifyFragment;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore_MembersInjector;
import ru.pelraro.ui.fragments.mailbox.AccountsDrawer;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountFragment;
import ru.pelraro.ui.fragments.mailbox.FoldersDrawer;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.MailsAbstractFragment;
import ru.pelraro.ui.fragments.mailbox.ReadMailsAccessorFragment;
import ru.pelraro.ui.fragments.mailbox.dialog.CategoriesAndLabelsDialog;
import ru.pelraro.ui.fragments.mailbox.newmail.DraftMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.EditNewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.FeedbackFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.FilledMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.ForwardMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.FromShortcutToMyselfMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.MySelfMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.RedirectMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.ReplyFromSentFolderMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.ReplyMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.SharingMailFragment;
import ru.pelraro.ui.fragments.settings.security.SecuritySettingsFragment;

/**
 * Root dependency graph for the application. The nested builders each hold the chain of parent
 * components, so a child component can reach bindings scoped to any ancestor.
 */
@DaggerGenerated
public final class DaggerMailApplication_HiltComponents_SingletonC {

  /**
   * Creates the singleton component. Only the application context module must be supplied; the
   * other modules fall back to default instances.
   */
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private AuthServiceModule authserviceModule;

    private AuthenticatorModule authenticatorModule;

    private FileManagerModule fileManagerModule;

    /**
     * The private constructor forces callers through the enclosing component's factory path.
     */
    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.b(applicationContextModule);
      return this;
    }

    /**
     * build() fails with an IllegalStateException from checkBuilderRequirement if
     * applicationContextModule was never set. This happens before any default module is created.
     */
    public MailApplication_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // Only this builder can set these module fields, and it has no setters for them, so they are
      // null here and get fresh no-arg instances. A module passed in would be kept instead of
      // being replaced.
      if (authserviceModule == null) {
        this.authserviceModule = new AuthServiceModule();
      }
      if (authenticatorModule == null) {
        this.authenticatorModule = new AuthenticatorModule();
      }
      if (fileManagerModule == null) {
        this.fileManagerModule = new FileManagerModule();
      }
      // Argument order must match the SingletonCImpl constructor. The first three module
      // parameters differ in type, so swapping any two of them would fail to compile.
      return new SingletonCImpl(applicationContextModule, authserviceModule, authenticatorModule, fileManagerModule);
    }
  }

  /**
   * Builds a view component nested under a fragment. It carries all four ancestors so the view can
   * resolve fragment-, activity- and singleton-scoped bindings.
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

    @Override
    public ViewWithFragmentCBuilder a(View view) {
      this.view = Preconditions.b(view);
      return this;
    }

    /**
     * The View is the only required input. Building without calling a(View) throws instead of
     * producing a component with no view.
     */
    @Override
    public MailApplication_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Component for a view attached to a fragment. It keeps references to every ancestor component
   * so that lookups can walk up the hierarchy.
   */
  private static final class ViewWithFragmentCImpl extends MailApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * Self-reference kept alongside the ancestor fields, so the component can refer to itself in
     * the same way it refers to its parents.
     */
    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    /**
     * viewArg is accepted but not stored in any field shown here, so nothing in this class reads
     * the view after construction.
     */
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
   * Fragment-level component. It injects members into the listed fragment and dialog types using
   * singleton-scoped providers.
   */
  private static final class FragmentCImpl extends MailApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Passed to child view builders so every view created under this fragment shares this same
     * fragment component.
     */
    private final FragmentCImpl fragmentCImpl = this;

    /**
     * Base-class fields are injected first: the AbstractAccessFragmentCore members, then the
     * web-view handler member. Each get() returns whatever the singleton provider supplies at call
     * time.
     */
    private NewMailFragment injectNewMailFragment(NewMailFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, (GoToActionInMailsListHandler) singletonCImpl.goToActionInMailsListHandlerProvider.get());
      AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
      return instance;
    }

    /**
     * Only the analytics field is set here. Other OAuthAccessTokenFragment dependencies, if any,
     * are not filled by this method.
     */
    private OAuthAccessTokenFragment injectOAuthAccessTokenFragment(OAuthAccessTokenFragment instance) {
      OAuthAccessTokenFragment_MembersInjector.injectAnalytics(instance, (Analytics) singletonCImpl.analyticsProvider.get());
      return instance;
    }

    /**
     * Both the pin resolver and pin analytics come from singleton providers, so every pin screen
     * shares the same instances.
     */
    private PinFragmentBase injectPinFragmentBase(PinFragmentBase instance) {
      PinFragmentBase_MembersInjector.injectPinResolver(instance, (PinResolver) singletonCImpl.pinResolverProvider.get());
      PinFragmentBase_MembersInjector.injectPinAnalytics(instance, (PinAnalytics) singletonCImpl.pinAnalyticsProvider.get());
      return instance;
    }

    /**
     * Fragments reuse the activity's ViewModel factory source. A ViewModel requested from a
     * fragment therefore resolves through the same activity-retained graph.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory a() {
      return activityCImpl.a();
    }

    /**
     * Each call returns a new builder. Views built from it share this fragment component but get
     * separate view components.
     */
    @Override
    public ViewWithFragmentComponentBuilder i() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    @Override
    public void inject(SetPinConfirmFragment arg0) {
      injectSetPinConfirmFragment(arg0);
    }

    @Override
    public void inject(OAuthAccessTokenFragment arg0) {
      injectOAuthAccessTokenFragment(arg0);
    }

    @Override
    public void inject(NativeGoogleSignInFragment arg0) {
      injectNativeGoogleSignInFragment(arg0);
    }

    @Override
    public void inject(MailLoginFragment mailLoginFragment) {
      injectMailLoginFragment(mailLoginFragment);
    }

    @Override
    public void inject(MailCodeAuthFragment arg0) {
      injectMailCodeAuthFragment(arg0);
    }

    @Override
    public void inject(LoginSuggestFragment arg0) {
      injectLoginSuggestFragment(arg0);
    }

    @Override
    public void inject(LoginScreenFragment arg0) {
      injectLoginScreenFragment(arg0);
    }

    @Override
    public void inject(LeelooUniversalLoginScreenFragment arg0) {
      injectLeelooUniversalLoginScreenFragment(arg0);
    }

    @Override
    public void inject(BaseLoginScreenFragment arg0) {
      injectBaseLoginScreenFragment(arg0);
    }

    @Override
    public void inject(RegistrationLibverifyFragment arg0) {
      injectRegistrationLibverifyFragment(arg0);
    }

    @Override
    public void inject(ServiceChooserFragment arg0) {
      injectServiceChooserFragment(arg0);
    }

    @Override
    public void inject(ValidatePinFragmentBase validatePinFragmentBase) {
      injectValidatePinFragmentBase(validatePinFragmentBase);
    }

    @Override
    public void inject(DeleteAccountFragment arg0) {
      injectDeleteAccountFragment(arg0);
    }

    @Override
    public void inject(EditNewMailFragment arg0) {
      injectEditNewMailFragment(arg0);
    }

    @Override
    public void inject(ForwardMailFragment arg0) {
      injectForwardMailFragment(arg0);
    }

    @Override
    public void inject(FoldersSettingsFragment arg0) {
      injectFoldersSettingsFragment(arg0);
    }

    @Override
    public void inject(NewMailFragment newMailFragment) {
      injectNewMailFragment(newMailFragment);
    }

    @Override
    public void inject(RedirectMailFragment arg0) {
      injectRedirectMailFragmentMembers(arg0);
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
    public void inject(DraftMailFragment arg0) {
      injectDraftMailFragment(arg0);
    }

    @Override
    public void inject(MySelfMailFragment arg0) {
      injectMySelfMailFragment(arg0);
    }

    @Override
    public void inject(FromShortcutToMyselfMailFragment arg0) {
      injectFromShortcutToMyselfMailFragment(arg0);
    }

    @Override
    public void inject(FilledMailFragment arg0) {
      injectFilledMailFragment(arg0);
    }

    @Override
    public void inject(FeedbackFragment arg0) {
      injectFeedbackFragment(arg0);
    }

    @Override
    public void inject(CategoriesAndLabelsDialog arg0) {
      injectCategoriesAndLabelsDialog(arg0);
    }

    @Override
    public void inject(ReadMailsAccessorFragment arg0) {
      injectReadMailsAccessorFragmentMembers(arg0);
    }

    @Override
    public void inject(MailViewFragment arg0) {
      injectMailViewFragment(arg0);
    }

    @Override
    public void inject(MailsAbstractFragment arg0) {
      injectMailsAbstractFragment(arg0);
    }

    @Override
    public void inject(AccountsDrawer arg0) {
      injectAccountsDrawer(arg0);
    }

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
    public void inject(FeatureComingSoonPopup featureComingSoonPopup) {
      injectFeatureComingSoonPopup(featureComingSoonPopup);
    }

    @Override
    public void inject(SecuritySettingsFragment securitySettingsFragment) {
      injectSecuritySettingsFragment(securitySettingsFragment);
    }

    @Override
    public void inject(CleanFolderDialog arg0) {
      injectCleanFolderDialog(arg0);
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
    public void inject(FoldersDrawer arg0) {
      injectFoldersDrawer(arg0);
    }

    /**
     * The body is empty, so a PromoBackdropWithEnable receives no injected fields from this
     * component.
     */
    @Override
    public void inject(PromoBackdropWithEnable arg0) {
    }

    @Override
    public void inject(PinFragmentBase pinFragmentBase) {
      injectPinFragmentBase(pinFragmentBase);
    }

    /**
     * The body is empty, so a PromoBackdropWithEnableAndLater receives no injected fields from
     * this component.
     */
    @Override
    public void inject(PromoBackdropWithEnableAndLater arg0) {
    }

    /**
     * These overrides use distinct method names instead of inject overloads. Each one delegates to
     * a private helper that carries a 2 suffix, which keeps the two names apart.
     */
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
   * Builds a view component attached directly to an activity, with no fragment in between. A view
   * built this way has no access to fragment-scoped bindings.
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
    public ViewCBuilder a(View view) {
      this.view = Preconditions.b(view);
      return this;
    }

    @Override
    public MailApplication_HiltComponents.ViewC build() {
      // Throws if a(View) was not called. A view component is never built without its view.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Activity component builder. The Activity instance is mandatory and is checked at build time.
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

    @Override
    public ActivityCBuilder a(Activity activity) {
      this.activity = Preconditions.b(activity);
      return this;
    }

    @Override
    public MailApplication_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Fragment component builder. It requires the Fragment and carries the activity component so
   * fragment bindings can fall back to it.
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
    public FragmentCBuilder a(Fragment fragment) {
      this.fragment = Preconditions.b(fragment);
      return this;
    }

    @Override
    public MailApplication_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * ViewModel component builder. The SavedStateHandle is required, and each built component gets
   * the handle that was set on this builder.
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

    @Override
    public ViewModelCBuilder a(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.b(handle);
      return this;
    }

    @Override
    public MailApplication_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle);
    }
  }

  /**
   * Needs no runtime instance, unlike the other builders. build() can be called directly, and each
   * call creates a new retained component.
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
   * Service component builder. Its only parent is the singleton component, so services cannot see
   * activity- or fragment-scoped bindings.
   */
  private static final class ServiceCBuilder implements MailApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder a(Service service) {
      this.service = Preconditions.b(service);
      return this;
    }

    @Override
    public MailApplication_HiltComponents.ServiceC build() {
      // Throws if no Service was set, before the component is created.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }
}
