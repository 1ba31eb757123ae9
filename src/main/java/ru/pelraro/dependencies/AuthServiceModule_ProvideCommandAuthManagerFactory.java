/*
 * Dagger factory that obtains a CommandAuthManager by calling provideCommandAuthManager on an
 * AuthServiceModule object, using a Context resolved from the stored provider. The static form
 * takes the module explicitly because the provision is an instance method. get() funnels through
 * the static form, so the null check applies on both paths.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.serverapi.CommandAuthManager;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AuthServiceModule_ProvideCommandAuthManagerFactory
        implements Factory<CommandAuthManager> {
  private AuthServiceModule module;

  private Provider<Context> contextProvider;

  public AuthServiceModule_ProvideCommandAuthManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static AuthServiceModule_ProvideCommandAuthManagerFactory create(Provider<Context> contextProvider) {
    return new AuthServiceModule_ProvideCommandAuthManagerFactory(contextProvider);
  }

  public static CommandAuthManager provideCommandAuthManager(AuthServiceModule module, Context context) {
    // A null module argument would make this call fail, and a null result throws a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(
        module.provideCommandAuthManager(context));
  }

  @Override
  public CommandAuthManager get() {
    return provideCommandAuthManager(module, contextProvider.get());
  }
}
