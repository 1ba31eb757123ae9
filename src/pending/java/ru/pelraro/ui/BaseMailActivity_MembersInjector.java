package ru.pelraro.ui;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import ru.pelraro.deeplink.DeeplinkInteractor;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.logic.universallink.UniversalLinkManager;
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager;

@QualifierMetadata
@DaggerGenerated
public final class BaseMailActivity_MembersInjector implements MembersInjector<BaseMailActivity> {
  /**
   * Each field is pulled from the application-wide component, so all activities share the same
   * provided instances.
   */
  @Override
  public void injectMembers(BaseMailActivity instance) {
    injectSslCertificatesManager(instance, (SSLCertificatesManager) ((AppComponent) ((AppComponentLookup) ru.pelraro.arch.contexts.Contexts.ofTopApplication()).provideAppComponent()).providesSSLCertificatesManager.get());
    injectDeeplinkInteractor(instance, (DeeplinkInteractor) ((AppComponent) ((AppComponentLookup) ru.pelraro.arch.contexts.Contexts.ofTopApplication()).provideAppComponent()).deepLinkInteractorBinderImplProvider.get());
    injectUniversalLinkManager(instance, (UniversalLinkManager) ((AppComponent) ((AppComponentLookup) ru.pelraro.arch.contexts.Contexts.ofTopApplication()).provideAppComponent()).universalLinkManagerProvider.get());
    injectAuthOperationExecutor(instance, (AuthOperationExecutor) ((AppComponent) ((AppComponentLookup) ru.pelraro.arch.contexts.Contexts.ofTopApplication()).provideAppComponent()).authExecutorProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.ui.BaseMailActivity.authOperationExecutor")
  public static void injectAuthOperationExecutor(BaseMailActivity instance,
      AuthOperationExecutor mAuthOperationExecutor) {
    instance.authOperationExecutor = mAuthOperationExecutor;
  }

  @InjectedFieldSignature("ru.pelraro.ui.BaseMailActivity.deeplinkInteractor")
  public static void injectDeeplinkInteractor(BaseMailActivity instance,
      DeeplinkInteractor mDeeplinkInteractor) {
    instance.deeplinkInteractor = mDeeplinkInteractor;
  }

  @InjectedFieldSignature("ru.pelraro.ui.BaseMailActivity.sslCertificatesManager")
  public static void injectSslCertificatesManager(BaseMailActivity instance,
      SSLCertificatesManager mSSLCertificatesManager) {
    instance.sslCertificatesManager = mSSLCertificatesManager;
  }

  @InjectedFieldSignature("ru.pelraro.ui.BaseMailActivity.universalLinkManager")
  public static void injectUniversalLinkManager(BaseMailActivity instance,
      UniversalLinkManager mUniversalLinkManager) {
    instance.universalLinkManager = mUniversalLinkManager;
  }
}
