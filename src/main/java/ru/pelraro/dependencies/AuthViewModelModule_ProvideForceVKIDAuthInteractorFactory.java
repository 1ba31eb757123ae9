/*
 * Dagger factory that builds a ForceVKIDAuthInteractor from three inputs: the
 * ConfigurationRepository, a VkSdkProvider and a CredentialsExchanger. Each comes from its own
 * provider, stored by the constructor or create() and resolved only inside get(). get() calls the
 * static method, which forwards the three values in that order to AuthViewModelModule.INSTANCE and
 * rejects a null result. Nothing is cached between calls.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger;
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthInteractor;
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.VkSdkProvider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AuthViewModelModule_ProvideForceVKIDAuthInteractorFactory
        implements Factory<ForceVKIDAuthInteractor> {
  private Provider<ConfigurationRepository> configurationRepositoryProvider;
  /**
   * This is a Dagger Provider whose product is a VkSdkProvider, hence the doubled name.
   */
  private Provider<VkSdkProvider> vkSdkProviderProvider;
  /**
   * CredentialsExchanger is the same type that
   * AuthViewModelModule_ProvideCredentialsExchangerFactory produces.
   */
  private Provider<CredentialsExchanger> credentialsExchangerProvider;

  public AuthViewModelModule_ProvideForceVKIDAuthInteractorFactory(Provider<ConfigurationRepository> configurationRepositoryProvider, Provider<VkSdkProvider> vkSdkProviderProvider, Provider<CredentialsExchanger> credentialsExchangerProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.vkSdkProviderProvider = vkSdkProviderProvider;
    this.credentialsExchangerProvider = credentialsExchangerProvider;
  }

  public static AuthViewModelModule_ProvideForceVKIDAuthInteractorFactory create(Provider<ConfigurationRepository> configurationRepositoryProvider, Provider<VkSdkProvider> vkSdkProviderProvider, Provider<CredentialsExchanger> credentialsExchangerProvider) {
    return new AuthViewModelModule_ProvideForceVKIDAuthInteractorFactory(configurationRepositoryProvider, vkSdkProviderProvider, credentialsExchangerProvider);
  }

  public static ForceVKIDAuthInteractor provideForceVKIDAuthInteractor(
      ConfigurationRepository configurationRepository,
      VkSdkProvider vkSdkProvider,
      CredentialsExchanger credentialsExchanger) {
    // The argument order, configuration then SDK provider then exchanger, must match the module
    // method's parameters. A null interactor throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(
        AuthViewModelModule.INSTANCE.provideForceVKIDAuthInteractor(
            configurationRepository, vkSdkProvider, credentialsExchanger));
  }

  @Override
  public ForceVKIDAuthInteractor get() {
    // Arguments are resolved left to right, so on every call configuration is fetched before the
    // SDK provider and the exchanger.
    return provideForceVKIDAuthInteractor(
        configurationRepositoryProvider.get(),
        vkSdkProviderProvider.get(),
        credentialsExchangerProvider.get());
  }
}
