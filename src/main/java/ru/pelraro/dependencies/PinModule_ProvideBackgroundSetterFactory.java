/*
 * Hands Dagger the BackgroundSetter that PinModule builds. get() takes a Context from the provider
 * and passes it to the static provideBackgroundSetter, which calls the module. The metadata marks
 * the binding singleton and its context as the application one. Yet this factory keeps no
 * instance, so each get() calls the module again.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.pin.background.BackgroundSetter;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class PinModule_ProvideBackgroundSetterFactory implements Factory<BackgroundSetter> {
  private final Provider<Context> contextProvider;

  public PinModule_ProvideBackgroundSetterFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BackgroundSetter get() {
    return provideBackgroundSetter(contextProvider.get());
  }

  public static PinModule_ProvideBackgroundSetterFactory create(Provider<Context> contextProvider) {
    return new PinModule_ProvideBackgroundSetterFactory(contextProvider);
  }

  public static BackgroundSetter provideBackgroundSetter(Context context) {
    // A null from the module throws here and is never injected.
    return Preconditions.checkNotNullFromProvides(PinModule.INSTANCE.provideBackgroundSetter(context));
  }
}
