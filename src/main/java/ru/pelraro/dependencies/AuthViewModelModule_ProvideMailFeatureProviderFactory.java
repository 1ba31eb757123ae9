/*
 * Dagger factory that builds a MailFeatureProvider from a Context and the DataManager via
 * AuthViewModelModule.INSTANCE. The two providers are held from construction and resolved only in
 * get(), which delegates to the static method. That static method enforces a non-null result, and
 * since nothing is cached, each get() call reaches the module again.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.util.feature.MailFeatureProvider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AuthViewModelModule_ProvideMailFeatureProviderFactory
        implements Factory<MailFeatureProvider> {
  private Provider<Context> contextProvider;
  private Provider<DataManager> dataManagerProvider;

  public AuthViewModelModule_ProvideMailFeatureProviderFactory(Provider<Context> contextProvider, Provider<DataManager> dataManagerProvider) {
    this.contextProvider = contextProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static AuthViewModelModule_ProvideMailFeatureProviderFactory create(Provider<Context> contextProvider, Provider<DataManager> dataManagerProvider) {
    return new AuthViewModelModule_ProvideMailFeatureProviderFactory(contextProvider, dataManagerProvider);
  }

  public static MailFeatureProvider provideMailFeatureProvider(
      Context context, DataManager dataManager) {
    // Context comes first, then DataManager, matching the module method. A null result throws a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(
        AuthViewModelModule.INSTANCE.provideMailFeatureProvider(context, dataManager));
  }

  @Override
  public MailFeatureProvider get() {
    return provideMailFeatureProvider(
        contextProvider.get(), dataManagerProvider.get());
  }
}
