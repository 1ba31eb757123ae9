/*
 * A Dagger factory for ConfigurationRepository. The static create wraps a context provider. get()
 * feeds the context it yields into BaseModule.provideConfigurationRepository through the static
 * method of the same name.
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

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class BaseModule_ProvideConfigurationRepositoryFactory implements Factory<ConfigurationRepository> {
  private final Provider<Context> contextProvider;

  public BaseModule_ProvideConfigurationRepositoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ConfigurationRepository get() {
    // Nothing is cached here, so repeated calls repeat the Locator lookup. The single shared
    // instance comes from the Singleton scope in the component.
    return provideConfigurationRepository(contextProvider.get());
  }

  public static BaseModule_ProvideConfigurationRepositoryFactory create(Provider<Context> contextProvider) {
    return new BaseModule_ProvideConfigurationRepositoryFactory(contextProvider);
  }

  public static ConfigurationRepository provideConfigurationRepository(Context context) {
    // Throws a NullPointerException rather than passing on a null.
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideConfigurationRepository(context));
  }
}
