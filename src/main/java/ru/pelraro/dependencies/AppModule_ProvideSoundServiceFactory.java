/*
 * Supplies SoundService to the dependency graph. Each get() reads the application Context from its
 * provider and calls AppModule's provideSoundService with it.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.util.sound.SoundService;

/**
 * The Singleton scope is only recorded here, since this factory keeps nothing between calls.
 * Keeping one SoundService falls to the component that holds the factory.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AppModule_ProvideSoundServiceFactory implements Factory<SoundService> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideSoundServiceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SoundService get() {
    return provideSoundService(contextProvider.get());
  }

  public static AppModule_ProvideSoundServiceFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideSoundServiceFactory(contextProvider);
  }

  /**
   * The static form takes the context directly and applies the same null check to the module's
   * result.
   */
  public static SoundService provideSoundService(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSoundService(context));
  }
}
