/*
 * Dagger factory that produces a SharedPreferencesProvider by passing a resolved Context to
 * AuthViewModelModule.INSTANCE. The constructor and create() store only the Context provider.
 * get() resolves it on every call before delegating to the static method, which keeps the null
 * check in one place.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.util.shared_prefs.SharedPreferencesProvider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AuthViewModelModule_ProvideSharedPreferencesProviderFactory
        implements Factory<SharedPreferencesProvider> {
  private Provider<Context> contextProvider;

  public AuthViewModelModule_ProvideSharedPreferencesProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static AuthViewModelModule_ProvideSharedPreferencesProviderFactory create(Provider<Context> contextProvider) {
    return new AuthViewModelModule_ProvideSharedPreferencesProviderFactory(contextProvider);
  }

  public static SharedPreferencesProvider provideSharedPreferencesProvider(Context context) {
    // Throws a NullPointerException if the module returns null, so injection sites never see a
    // null provider.
    return Preconditions.checkNotNullFromProvides(
        AuthViewModelModule.INSTANCE.provideSharedPreferencesProvider(context));
  }

  @Override
  public SharedPreferencesProvider get() {
    return provideSharedPreferencesProvider(contextProvider.get());
  }
}
