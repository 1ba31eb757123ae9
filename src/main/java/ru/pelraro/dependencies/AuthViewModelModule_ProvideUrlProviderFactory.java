/*
 * Supplies a UrlProvider to the dependency graph. Each get() takes a Context from the stored
 * provider and passes it to AuthViewModelModule.INSTANCE.provideUrlProvider, returning whatever
 * that builds.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AuthViewModelModule_ProvideUrlProviderFactory implements Factory<UrlProvider> {
  /**
   * Set once by the constructor and read only in get(); no null check is made when it is stored.
   */
  private Provider<Context> contextProvider;

  public AuthViewModelModule_ProvideUrlProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static AuthViewModelModule_ProvideUrlProviderFactory create(Provider<Context> contextProvider) {
    return new AuthViewModelModule_ProvideUrlProviderFactory(contextProvider);
  }

  @Override
  public UrlProvider get() {
    // Nothing is cached here, so every get() fetches a Context and calls the module method again.
    return provideUrlProvider(contextProvider.get());
  }

  public static UrlProvider provideUrlProvider(Context context) {
    // checkNotNullFromProvides returns a non-null result unchanged and throws a
    // NullPointerException if the module returned null.
    return Preconditions.checkNotNullFromProvides(AuthViewModelModule.INSTANCE.provideUrlProvider(context));
  }
}
