/*
 * Dagger factory for CredentialsExchanger that takes no inputs and holds no providers. Both the
 * static method and get() ask AuthViewModelModule.INSTANCE directly, so each call reaches the
 * module again.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.credentialsexchanger.core.CredentialsExchanger;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AuthViewModelModule_ProvideCredentialsExchangerFactory
        implements Factory<CredentialsExchanger> {
  public static CredentialsExchanger provideCredentialsExchanger() {
    // A non-null result is enforced here: a null from the module throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(
        AuthViewModelModule.INSTANCE.provideCredentialsExchanger());
  }

  @Override
  public CredentialsExchanger get() {
    return provideCredentialsExchanger();
  }

  private static final class InstanceHolder {
    private static final AuthViewModelModule_ProvideCredentialsExchangerFactory INSTANCE =
        new AuthViewModelModule_ProvideCredentialsExchangerFactory();
  }
}
