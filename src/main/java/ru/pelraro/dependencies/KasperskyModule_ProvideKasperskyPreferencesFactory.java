/*
 * A Dagger factory for KasperskyPreferences. get() obtains the application context and hands it to
 * the static provideKasperskyPreferences. That method calls KasperskyModule and null-checks the
 * KasperskyPreferencesImpl it returns.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.kaspersky.KasperskyPreferences;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class KasperskyModule_ProvideKasperskyPreferencesFactory implements Factory<KasperskyPreferences> {
  private final Provider<Context> contextProvider;

  public KasperskyModule_ProvideKasperskyPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public KasperskyPreferences get() {
    // Each call here constructs a fresh preferences object. The component's Singleton scope is
    // what lets every Kaspersky interactor share one.
    return provideKasperskyPreferences(contextProvider.get());
  }

  /**
   * Only wraps the provider; the context is read later.
   */
  public static KasperskyModule_ProvideKasperskyPreferencesFactory create(Provider<Context> contextProvider) {
    return new KasperskyModule_ProvideKasperskyPreferencesFactory(contextProvider);
  }

  public static KasperskyPreferences provideKasperskyPreferences(Context context) {
    return Preconditions.checkNotNullFromProvides(KasperskyModule.INSTANCE.provideKasperskyPreferences(context));
  }
}
