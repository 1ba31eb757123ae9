/*
 * Dagger factory that turns a Context into an ErrorReporter through AppModule.INSTANCE. create()
 * and the constructor only keep the Context provider. get() resolves it on each call and goes
 * through the static method, so both paths share the same null check.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.uikit.reporter.ErrorReporter;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvideErrorReporterFactory implements Factory<ErrorReporter> {
  private Provider<Context> contextProvider;

  public AppModule_ProvideErrorReporterFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static AppModule_ProvideErrorReporterFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideErrorReporterFactory(contextProvider);
  }

  public static ErrorReporter provideErrorReporter(Context context) {
    // Throws a NullPointerException instead of returning null if the module yields no reporter.
    return Preconditions.checkNotNullFromProvides(
        AppModule.INSTANCE.provideErrorReporter(context));
  }

  @Override
  public ErrorReporter get() {
    return provideErrorReporter(contextProvider.get());
  }
}
