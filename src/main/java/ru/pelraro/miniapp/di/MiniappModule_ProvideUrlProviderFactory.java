/*
 * Supplies a UrlProvider on request. get() takes a Context from its provider and passes it to
 * MiniappModule.provideUrlProvider, and the static method rejects a null result.
 */
package ru.pelraro.miniapp.di;

import android.content.Context;
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class MiniappModule_ProvideUrlProviderFactory implements Factory<UrlProvider> {
  private final Provider<Context> contextProvider;

  public MiniappModule_ProvideUrlProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UrlProvider get() {
    // Each call builds a new UrlProvider; no instance is kept between calls.
    return provideUrlProvider(contextProvider.get());
  }

  public static MiniappModule_ProvideUrlProviderFactory create(Provider<Context> contextProvider) {
    return new MiniappModule_ProvideUrlProviderFactory(contextProvider);
  }

  public static UrlProvider provideUrlProvider(Context context) {
    // A null from the module method ends in a NullPointerException here rather than being
    // injected.
    return Preconditions.checkNotNullFromProvides(MiniappModule.provideUrlProvider(context));
  }
}
