/*
 * Supplies a CredentialsExchanger on request. get() first pulls a UrlProvider from its provider,
 * then calls the static provideCredentialsExchanger, which calls MiniappModule and checks that the
 * result is not null.
 */
package ru.pelraro.miniapp.di;

import ru.pelraro.credentialsexchanger.core.CredentialsExchanger;
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MiniappModule_ProvideCredentialsExchangerFactory implements Factory<CredentialsExchanger> {
  private final Provider<UrlProvider> urlProviderProvider;

  public MiniappModule_ProvideCredentialsExchangerFactory(Provider<UrlProvider> urlProviderProvider) {
    this.urlProviderProvider = urlProviderProvider;
  }

  @Override
  public CredentialsExchanger get() {
    // Nothing is cached here: each get() asks the url provider again and calls the module again,
    // so every request yields a new exchanger.
    return provideCredentialsExchanger(urlProviderProvider.get());
  }

  public static MiniappModule_ProvideCredentialsExchangerFactory create(Provider<UrlProvider> urlProviderProvider) {
    return new MiniappModule_ProvideCredentialsExchangerFactory(urlProviderProvider);
  }

  public static CredentialsExchanger provideCredentialsExchanger(UrlProvider urlProvider) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null never reaches an injection point.
    return Preconditions.checkNotNullFromProvides(MiniappModule.provideCredentialsExchanger(urlProvider));
  }
}
