/*
 * Dagger factory that builds a GoToActionInMailsListHandler from the ConfigurationRepository and
 * the Navigator. Both providers are held from construction and resolved together on each get()
 * call. They are then forwarded in the order configuration, navigator to AppModule.INSTANCE. The
 * factory keeps no result, so every get() reaches the module again.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler;
import ru.pelraro.logic.navigation.Navigator;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvideGoToActionInMailsListHandlerFactory
        implements Factory<GoToActionInMailsListHandler> {
  private Provider<ConfigurationRepository> configurationProvider;
  private Provider<Navigator> navigatorProvider;

  public AppModule_ProvideGoToActionInMailsListHandlerFactory(Provider<ConfigurationRepository> configurationProvider, Provider<Navigator> navigatorProvider) {
    this.configurationProvider = configurationProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static AppModule_ProvideGoToActionInMailsListHandlerFactory create(Provider<ConfigurationRepository> configurationProvider, Provider<Navigator> navigatorProvider) {
    return new AppModule_ProvideGoToActionInMailsListHandlerFactory(configurationProvider, navigatorProvider);
  }

  public static GoToActionInMailsListHandler provideGoToActionInMailsListHandler(
      ConfigurationRepository configurationRepository, Navigator navigator) {
    // This static form can be used without a factory instance. A null handler from the module is
    // rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(
        AppModule.INSTANCE.provideGoToActionInMailsListHandler(configurationRepository, navigator));
  }

  @Override
  public GoToActionInMailsListHandler get() {
    // Configuration is resolved before the navigator because Java evaluates arguments left to
    // right.
    return provideGoToActionInMailsListHandler(
        configurationProvider.get(), navigatorProvider.get());
  }
}
