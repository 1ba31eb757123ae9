/*
 * Fills the four @Inject fields of BaseMailActivity from providers. The constructor and create
 * only store the providers. Each injectMembers call asks every provider for an instance and
 * assigns it through a static per-field method, and each of those methods carries an
 * InjectedFieldSignature naming the target field.
 */
package ru.pelraro.ui;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.deeplink.DeeplinkInteractor;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.logic.universallink.UniversalLinkManager;
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager;

@QualifierMetadata
@DaggerGenerated
public final class BaseMailActivity_MembersInjector implements MembersInjector<BaseMailActivity> {
  /**
   * Providers are stored rather than instances, so each injectMembers call invokes get() again.
   * Whether that yields a new object depends on the binding's scope.
   */
  private final Provider<SSLCertificatesManager> sslCertificatesManagerProvider;

  private final Provider<DeeplinkInteractor> deeplinkInteractorProvider;

  private final Provider<UniversalLinkManager> universalLinkManagerProvider;

  private final Provider<AuthOperationExecutor> authOperationExecutorProvider;

  public BaseMailActivity_MembersInjector(Provider<SSLCertificatesManager> sslCertificatesManagerProvider,
      Provider<DeeplinkInteractor> deeplinkInteractorProvider,
      Provider<UniversalLinkManager> universalLinkManagerProvider,
      Provider<AuthOperationExecutor> authOperationExecutorProvider) {
    this.sslCertificatesManagerProvider = sslCertificatesManagerProvider;
    this.deeplinkInteractorProvider = deeplinkInteractorProvider;
    this.universalLinkManagerProvider = universalLinkManagerProvider;
    this.authOperationExecutorProvider = authOperationExecutorProvider;
  }

  /**
   * Same as the constructor, offered as a static factory.
   */
  public static MembersInjector<BaseMailActivity> create(
      Provider<SSLCertificatesManager> sslCertificatesManagerProvider,
      Provider<DeeplinkInteractor> deeplinkInteractorProvider,
      Provider<UniversalLinkManager> universalLinkManagerProvider,
      Provider<AuthOperationExecutor> authOperationExecutorProvider) {
    return new BaseMailActivity_MembersInjector(sslCertificatesManagerProvider, deeplinkInteractorProvider,
        universalLinkManagerProvider, authOperationExecutorProvider);
  }

  @Override
  public void injectMembers(BaseMailActivity instance) {
    // Assignment order is SSL manager, deeplink interactor, universal link manager, then auth
    // executor. No field is read here, so the order matters only if a provider's get has side
    // effects.
    injectSslCertificatesManager(instance, sslCertificatesManagerProvider.get());
    injectDeeplinkInteractor(instance, deeplinkInteractorProvider.get());
    injectUniversalLinkManager(instance, universalLinkManagerProvider.get());
    injectAuthOperationExecutor(instance, authOperationExecutorProvider.get());
  }

  /**
   * The static setters can write the fields directly because they are package-private and this
   * class is in the same package.
   */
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
