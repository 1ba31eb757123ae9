/*
 * Supplies a VkAuthInteractor on request. get() pulls a Context, a CredentialsExchanger and a
 * MiniappAnalytics from their providers, then passes them to MiniappModule.provideVkAuthInteractor
 * through the static method, which rejects a null result. Because the exchanger comes from the
 * other factory, each interactor gets its own.
 */
package ru.pelraro.miniapp.di;

import android.content.Context;
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger;
import ru.pelraro.miniapp.MiniappAnalytics;
import ru.pelraro.miniapp.interaction.VkAuthInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class MiniappModule_ProvideVkAuthInteractorFactory implements Factory<VkAuthInteractor> {
  private final Provider<Context> contextProvider;

  private final Provider<CredentialsExchanger> credentialsExchangerProvider;

  private final Provider<MiniappAnalytics> analyticsProvider;

  public MiniappModule_ProvideVkAuthInteractorFactory(Provider<Context> contextProvider, Provider<CredentialsExchanger> credentialsExchangerProvider, Provider<MiniappAnalytics> analyticsProvider) {
    this.contextProvider = contextProvider;
    this.credentialsExchangerProvider = credentialsExchangerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public VkAuthInteractor get() {
    // The three providers are asked in argument order on every call, and nothing is cached. A new
    // exchanger, and through it a new url provider, is therefore made for each interactor.
    return provideVkAuthInteractor(contextProvider.get(), credentialsExchangerProvider.get(), analyticsProvider.get());
  }

  /**
   * The static create is how the component wires the factory; it only stores the providers and
   * resolves none of them yet.
   */
  public static MiniappModule_ProvideVkAuthInteractorFactory create(Provider<Context> contextProvider, Provider<CredentialsExchanger> credentialsExchangerProvider, Provider<MiniappAnalytics> analyticsProvider) {
    return new MiniappModule_ProvideVkAuthInteractorFactory(contextProvider, credentialsExchangerProvider, analyticsProvider);
  }

  public static VkAuthInteractor provideVkAuthInteractor(Context context, CredentialsExchanger credentialsExchanger, MiniappAnalytics analytics) {
    // checkNotNullFromProvides throws a NullPointerException if MiniappModule returns null.
    return Preconditions.checkNotNullFromProvides(MiniappModule.provideVkAuthInteractor(context, credentialsExchanger, analytics));
  }
}
