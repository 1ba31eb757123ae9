/*
 * Declares the dependency-injection component tree for the mail application: a singleton root and
 * seven child components for services, retained activity state, activities, views, view models,
 * fragments and views inside fragments. Dagger reads these annotations and builds the real
 * components. At runtime the builder entry points chain them together. The root creates service
 * and retained components, a retained component creates activity components, and an activity
 * component creates fragment and view components. A fragment component creates views-with-fragment
 * components. Each activity or fragment gets its fields from the component that lists its injector
 * interface, so an injector must sit in the component matching its class's lifetime.
 */
package ru.pelraro;

import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.migration.DisableInstallInCheck;

import javax.inject.Singleton;

import ru.pelraro.auth.AccountManagerPickerActivity_GeneratedInjector;
import ru.pelraro.auth.AuthenticatorEntryPoint;
import ru.pelraro.auth.BaseLoginScreenFragment_GeneratedInjector;
import ru.pelraro.auth.BaseSdkAuthActivity_GeneratedInjector;
import ru.pelraro.auth.LoginActivity_GeneratedInjector;
import ru.pelraro.auth.LoginScreenFragment_GeneratedInjector;
import ru.pelraro.auth.LoginSuggestFragment_GeneratedInjector;
import ru.pelraro.auth.MailLoginFragment_GeneratedInjector;
import ru.pelraro.auth.ServiceChooserFragment_GeneratedInjector;
import ru.pelraro.auth.webview.MailCodeAuthFragment_GeneratedInjector;
import ru.pelraro.auth.webview.NativeGoogleSignInFragment_GeneratedInjector;
import ru.pelraro.auth.webview.OAuthAccessTokenFragment_GeneratedInjector;
import ru.pelraro.dependencies.AdEntryPoint;
import ru.pelraro.dependencies.ConsentEntryPoint;
import ru.pelraro.dependencies.SettingsEntryPoint;
import ru.pelraro.filemanager.FileBrowserActivity_GeneratedInjector;
import ru.pelraro.kaspersky.FeatureComingSoonPopup_GeneratedInjector;
import ru.pelraro.kaspersky.promo.backdrop.PromoBackdropWithEnableAndLater_GeneratedInjector;
import ru.pelraro.kaspersky.promo.backdrop.PromoBackdropWithEnable_GeneratedInjector;
import ru.pelraro.miniapp.view.MiniAppsCatalogActivity_GeneratedInjector;
import ru.pelraro.miniapp.view.MiniappActivity_GeneratedInjector;
import ru.pelraro.pin.PinBaseActivity_GeneratedInjector;
import ru.pelraro.pin.PinChangeActivity_GeneratedInjector;
import ru.pelraro.pin.PinFragmentBase_GeneratedInjector;
import ru.pelraro.pin.PinValidateActivity_GeneratedInjector;
import ru.pelraro.pin.SetPinConfirmFragment_GeneratedInjector;
import ru.pelraro.pin.ValidatePinFragmentBase_GeneratedInjector;
import ru.pelraro.portal.kit.single.SingleMailAppActivity_GeneratedInjector;
import ru.pelraro.registration.RegistrationActivity_GeneratedInjector;
import ru.pelraro.registration.ui.AbstractRegistrationFragment_GeneratedInjector;
import ru.pelraro.registration.ui.BaseRegistrationConfirmActivity_GeneratedInjector;
import ru.pelraro.registration.ui.ConfirmationActivity_GeneratedInjector;
import ru.pelraro.registration.ui.ConfirmationCodeFragment_GeneratedInjector;
import ru.pelraro.registration.ui.ConfirmationQuestionFragment_GeneratedInjector;
import ru.pelraro.registration.ui.RegistrationMailRuFragment_GeneratedInjector;
import ru.pelraro.ui.AdvancedFiltersPickersActivity_GeneratedInjector;
import ru.pelraro.ui.BaseMailActivity_GeneratedInjector;
import ru.pelraro.ui.CommonReadActivity_GeneratedInjector;
import ru.pelraro.ui.ReadThreadMailsActivity_GeneratedInjector;
import ru.pelraro.ui.SearchActivity_GeneratedInjector;
import ru.pelraro.ui.SlideStackActivity_GeneratedInjector;
import ru.pelraro.ui.TwoPanelActivity_GeneratedInjector;
import ru.pelraro.ui.auth.MailRuLoginActivity_GeneratedInjector;
import ru.pelraro.ui.auth.universal.LeelooUniversalLoginScreenFragment_GeneratedInjector;
import ru.pelraro.ui.calls.CallsChatActivity_GeneratedInjector;
import ru.pelraro.ui.calls.CallsSurveyActivity_GeneratedInjector;
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment_GeneratedInjector;
import ru.pelraro.ui.dialogs.CreateFolderProgress_GeneratedInjector;
import ru.pelraro.ui.dialogs.cleanfolder.presentation.CleanFolderDialog_GeneratedInjector;
import ru.pelraro.ui.dialogs.renamefolder.presentation.RenameFolderProgress_GeneratedInjector;
import ru.pelraro.ui.folder.settings.FoldersSettingsFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.AbstractDialogAccessFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.RegistrationLibverifyFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.AccountsDrawer_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.FoldersDrawer_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.MailsAbstractFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.ReadMailsAccessorFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.dialog.CategoriesAndLabelsDialog_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.newmail.DraftMailFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.newmail.EditNewMailFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.newmail.FeedbackFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.newmail.FilledMailFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.newmail.ForwardMailFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.newmail.FromShortcutToMyselfMailFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.newmail.MySelfMailFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.newmail.RedirectMailFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.newmail.ReplyFromSentFolderMailFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.newmail.ReplyMailFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.newmail.SharingMailFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.settings.security.SecuritySettingsActivity_GeneratedInjector;
import ru.pelraro.ui.fragments.settings.security.SecuritySettingsFragment_GeneratedInjector;
import ru.pelraro.ui.portal.MailPortalActivity_GeneratedInjector;
import ru.pelraro.ui.readmail.ReadSearchActivity_GeneratedInjector;
import ru.pelraro.ui.readmail.ReadThreadFirstMailActivity_GeneratedInjector;
import ru.pelraro.ui.registration.ConfirmationMailRuActivity_GeneratedInjector;
import ru.pelraro.ui.registration.MailRuRegistrationActivity_GeneratedInjector;
import ru.pelraro.ui.registration.RegistrationPhoneActivity_GeneratedInjector;
import ru.pelraro.ui.settings.DeleteAccountActivity_GeneratedInjector;
import ru.pelraro.ui.settings.FoldersSettingsActivity_GeneratedInjector;
import ru.pelraro.ui.theme.ThemePickerActivity_GeneratedInjector;
import ru.pelraro.ui.webview.AttachMoneyActivity_GeneratedInjector;
import ru.pelraro.ui.webview.AuthorizedWebViewActivity_GeneratedInjector;
import ru.pelraro.ui.webview.ChangePasswordActivity_GeneratedInjector;
import ru.pelraro.ui.webview.MessageAuthorizedWebViewActivity_GeneratedInjector;
import ru.pelraro.ui.webview.PaymentActivity_GeneratedInjector;
import ru.pelraro.ui.writemail.DraftActivity_GeneratedInjector;
import ru.pelraro.ui.writemail.EditNewMailActivity_GeneratedInjector;
import ru.pelraro.ui.writemail.FeedbackActivity_GeneratedInjector;
import ru.pelraro.ui.writemail.FilledMailActivity_GeneratedInjector;
import ru.pelraro.ui.writemail.ForwardActivity_GeneratedInjector;
import ru.pelraro.ui.writemail.MailToMySelfActivity_GeneratedInjector;
import ru.pelraro.ui.writemail.RedirectActivity_GeneratedInjector;
import ru.pelraro.ui.writemail.ReplyActivity_GeneratedInjector;
import ru.pelraro.ui.writemail.SharingActivity_GeneratedInjector;
import ru.pelraro.ui.writemail.WriteActivity_GeneratedInjector;

public final class MailApplication_HiltComponents {
  /**
   * Serves only as a namespace for the nested declarations; nothing here is meant to be
   * instantiated.
   */
  private MailApplication_HiltComponents() {}

  @Module
  @DisableInstallInCheck
  abstract interface ViewModelCBuilderModule {
  }

  @Module
  @DisableInstallInCheck
  abstract interface ServiceCBuilderModule {
  }

  @Module
  @DisableInstallInCheck
  abstract interface ViewCBuilderModule {
  }

  @Module
  @DisableInstallInCheck
  abstract interface ViewWithFragmentCBuilderModule {
  }

  @Module
  @DisableInstallInCheck
  abstract interface FragmentCBuilderModule {
  }

  @Module
  @DisableInstallInCheck
  abstract interface ActivityCBuilderModule {
  }

  @Module
  @DisableInstallInCheck
  abstract interface ActivityRetainedCBuilderModule {
  }

  /**
   * Root component with singleton scope, living as long as the application. It injects the
   * application itself and exposes the builder entry points that the service and activity-retained
   * component managers use to create their children, so removing one of those interfaces leaves
   * that manager unable to build its child. The four entry points from ru.pelraro.auth and
   * ru.pelraro.dependencies let code without field injection fetch singleton bindings.
   */
  @Component
  @Singleton
  public abstract static class SingletonC implements MailApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      AuthenticatorEntryPoint,
      AdEntryPoint,
      ConsentEntryPoint,
      SettingsEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    /**
     * ServiceComponentManager reaches this builder through the root's service builder entry point
     * and seeds it with the service before calling build().
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Subcomponent
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    /**
     * The activity-retained component manager fetches this builder from SingletonC through the
     * builder entry point the root implements.
     */
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  @Subcomponent
  @ActivityScoped
  public abstract static class ActivityC implements ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent, AccountManagerPickerActivity_GeneratedInjector,
      BaseSdkAuthActivity_GeneratedInjector,
      LoginActivity_GeneratedInjector,
      FileBrowserActivity_GeneratedInjector,
      MiniAppsCatalogActivity_GeneratedInjector,
      MiniappActivity_GeneratedInjector,
      PinBaseActivity_GeneratedInjector,
      PinChangeActivity_GeneratedInjector,
      PinValidateActivity_GeneratedInjector,
      SingleMailAppActivity_GeneratedInjector,
      RegistrationActivity_GeneratedInjector,
      BaseRegistrationConfirmActivity_GeneratedInjector,
      ConfirmationActivity_GeneratedInjector,
      AdvancedFiltersPickersActivity_GeneratedInjector,
      BaseMailActivity_GeneratedInjector,
      CommonReadActivity_GeneratedInjector,
      ReadThreadMailsActivity_GeneratedInjector,
      SearchActivity_GeneratedInjector,
      SlideStackActivity_GeneratedInjector,
      TwoPanelActivity_GeneratedInjector,
      MailRuLoginActivity_GeneratedInjector,
      CallsChatActivity_GeneratedInjector,
      CallsSurveyActivity_GeneratedInjector,
      SecuritySettingsActivity_GeneratedInjector,
      MailPortalActivity_GeneratedInjector,
      ReadSearchActivity_GeneratedInjector,
      ReadThreadFirstMailActivity_GeneratedInjector,
      ConfirmationMailRuActivity_GeneratedInjector,
      MailRuRegistrationActivity_GeneratedInjector,
      RegistrationPhoneActivity_GeneratedInjector,
      DeleteAccountActivity_GeneratedInjector,
      FoldersSettingsActivity_GeneratedInjector,
      ThemePickerActivity_GeneratedInjector,
      AttachMoneyActivity_GeneratedInjector,
      AuthorizedWebViewActivity_GeneratedInjector,
      ChangePasswordActivity_GeneratedInjector,
      MessageAuthorizedWebViewActivity_GeneratedInjector,
      PaymentActivity_GeneratedInjector,
      DraftActivity_GeneratedInjector,
      EditNewMailActivity_GeneratedInjector,
      FeedbackActivity_GeneratedInjector,
      FilledMailActivity_GeneratedInjector,
      ForwardActivity_GeneratedInjector,
      MailToMySelfActivity_GeneratedInjector,
      RedirectActivity_GeneratedInjector,
      ReplyActivity_GeneratedInjector,
      SharingActivity_GeneratedInjector,
      WriteActivity_GeneratedInjector {
    // ActivityComponentManager obtains this builder from the retained component and seeds it with
    // the activity before building.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * ViewComponentManager gets this builder from ActivityC and seeds it with the view before
     * building.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  @Subcomponent
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    /**
     * Created through the activity component's view-model creator entry point and seeded with the
     * ViewModel's SavedStateHandle before building.
     */
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * One instance per fragment object, built from its host activity's component, so fragment
   * bindings can depend on activity-scoped ones. It supplies the default ViewModel factory for
   * fragments and the builder for views created inside a fragment. Each listed fragment, dialog
   * and popup gets its fields from here. Adding an injectable fragment means adding its injector
   * interface to this list.
   */
  @Subcomponent
  @FragmentScoped
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent, BaseLoginScreenFragment_GeneratedInjector,
      LoginScreenFragment_GeneratedInjector,
      LoginSuggestFragment_GeneratedInjector,
      MailLoginFragment_GeneratedInjector,
      ServiceChooserFragment_GeneratedInjector,
      MailCodeAuthFragment_GeneratedInjector,
      NativeGoogleSignInFragment_GeneratedInjector,
      OAuthAccessTokenFragment_GeneratedInjector,
      FeatureComingSoonPopup_GeneratedInjector,
      PromoBackdropWithEnableAndLater_GeneratedInjector,
      PromoBackdropWithEnable_GeneratedInjector,
      PinFragmentBase_GeneratedInjector,
      SetPinConfirmFragment_GeneratedInjector,
      ValidatePinFragmentBase_GeneratedInjector,
      AbstractRegistrationFragment_GeneratedInjector,
      ConfirmationCodeFragment_GeneratedInjector,
      ConfirmationQuestionFragment_GeneratedInjector,
      RegistrationMailRuFragment_GeneratedInjector,
      LeelooUniversalLoginScreenFragment_GeneratedInjector,
      AbstractAccessDialogFragment_GeneratedInjector,
      CreateFolderProgress_GeneratedInjector,
      CleanFolderDialog_GeneratedInjector,
      RenameFolderProgress_GeneratedInjector,
      FoldersSettingsFragment_GeneratedInjector,
      AbstractDialogAccessFragment_GeneratedInjector,
      RegistrationLibverifyFragment_GeneratedInjector,
      AbstractAccessFragmentCore_GeneratedInjector,
      AccountsDrawer_GeneratedInjector,
      DeleteAccountFragment_GeneratedInjector,
      FoldersDrawer_GeneratedInjector,
      MailViewFragment_GeneratedInjector,
      MailsAbstractFragment_GeneratedInjector,
      ReadMailsAccessorFragment_GeneratedInjector,
      CategoriesAndLabelsDialog_GeneratedInjector,
      DraftMailFragment_GeneratedInjector,
      EditNewMailFragment_GeneratedInjector,
      FeedbackFragment_GeneratedInjector,
      FilledMailFragment_GeneratedInjector,
      ForwardMailFragment_GeneratedInjector,
      FromShortcutToMyselfMailFragment_GeneratedInjector,
      MySelfMailFragment_GeneratedInjector,
      NewMailFragment_GeneratedInjector,
      RedirectMailFragment_GeneratedInjector,
      ReplyFromSentFolderMailFragment_GeneratedInjector,
      ReplyMailFragment_GeneratedInjector,
      SharingMailFragment_GeneratedInjector,
      SecuritySettingsFragment_GeneratedInjector {
    // FragmentComponentManager obtains this builder through the activity component's entry point
    // and seeds it with the fragment.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * ViewComponentManager obtains this builder from FragmentC's entry point when the view's
     * context belongs to a fragment.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }
}
