/*
 * Hands Dagger WebModule's SSLCertificatesManager. get() pulls the application Context from the
 * stored provider and passes it through the static provideSSLCertificatesManager to the module.
 * Caching the singleton is not done by this factory: every get() calls the module again.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.webcomponent.ssl.SSLCertificatesManager;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class WebModule_ProvideSSLCertificatesManagerFactory implements Factory<SSLCertificatesManager> {
  /**
   * Stored as a provider and read on each get(), not fixed at construction.
   */
  private final Provider<Context> contextProvider;

  public WebModule_ProvideSSLCertificatesManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SSLCertificatesManager get() {
    return provideSSLCertificatesManager(contextProvider.get());
  }

  public static WebModule_ProvideSSLCertificatesManagerFactory create(Provider<Context> contextProvider) {
    return new WebModule_ProvideSSLCertificatesManagerFactory(contextProvider);
  }

  public static SSLCertificatesManager provideSSLCertificatesManager(Context context) {
    // A null from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(WebModule.INSTANCE.provideSSLCertificatesManager(context));
  }
}
