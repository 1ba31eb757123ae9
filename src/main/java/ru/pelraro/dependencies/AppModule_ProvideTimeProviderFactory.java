/*
 * A Dagger factory that builds the TimeProvider binding. On each get() it reads the application
 * context from its provider and passes it to AppModule's provideTimeProvider. The empty scope
 * metadata marks the binding as unscoped, so every get() calls the module again.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.utils.TimeProvider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AppModule_ProvideTimeProviderFactory implements Factory<TimeProvider> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideTimeProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TimeProvider get() {
    return provideTimeProvider(contextProvider.get());
  }

  public static AppModule_ProvideTimeProviderFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideTimeProviderFactory(contextProvider);
  }

  public static TimeProvider provideTimeProvider(Context context) {
    // If the module method returns null, this throws a NullPointerException, because the binding
    // is not nullable.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideTimeProvider(context));
  }
}
