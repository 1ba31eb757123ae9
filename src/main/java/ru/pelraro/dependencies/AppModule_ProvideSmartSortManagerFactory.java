/*
 * Dagger factory for SmartSortManager, built from a Context and the ConfigurationRepository
 * through the singleton AppModule. The two providers are stored at construction and resolved only
 * when get() is called. get() passes the results to the static method, which also makes sure the
 * module's result is not null.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvideSmartSortManagerFactory
        implements Factory<SmartSortManager> {
  private Provider<Context> contextProvider;
  private Provider<ConfigurationRepository> configurationRepositoryProvider;

  public AppModule_ProvideSmartSortManagerFactory(Provider<Context> contextProvider, Provider<ConfigurationRepository> configurationRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
  }

  public static AppModule_ProvideSmartSortManagerFactory create(Provider<Context> contextProvider, Provider<ConfigurationRepository> configurationRepositoryProvider) {
    return new AppModule_ProvideSmartSortManagerFactory(contextProvider, configurationRepositoryProvider);
  }

  /**
   * Static form that forwards both arguments to AppModule.INSTANCE.provideSmartSortManager.
   */
  public static SmartSortManager provideSmartSortManager(
      Context context, ConfigurationRepository configurationRepository) {
    // Throws a NullPointerException if provideSmartSortManager returns null, so injection never
    // sees a null manager.
    return Preconditions.checkNotNullFromProvides(
        AppModule.INSTANCE.provideSmartSortManager(context, configurationRepository));
  }

  @Override
  public SmartSortManager get() {
    // Context is resolved before configuration on each call, and neither value is kept between
    // calls.
    return provideSmartSortManager(
        contextProvider.get(), configurationRepositoryProvider.get());
  }
}
