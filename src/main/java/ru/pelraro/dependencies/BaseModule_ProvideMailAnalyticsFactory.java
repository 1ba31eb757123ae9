/*
 * Supplies MailAnalytics. get() takes a Context from the stored provider, passes it to
 * BaseModule.INSTANCE.provideMailAnalytics and rejects a null result.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAnalytics;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BaseModule_ProvideMailAnalyticsFactory implements Factory<MailAnalytics> {
  /**
   * Assigned once in the constructor and read on every get().
   */
  private Provider<Context> contextProvider;

  public BaseModule_ProvideMailAnalyticsFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static BaseModule_ProvideMailAnalyticsFactory create(Provider<Context> contextProvider) {
    return new BaseModule_ProvideMailAnalyticsFactory(contextProvider);
  }

  @Override
  public MailAnalytics get() {
    // Every call fetches a new Context and calls the module again; this class keeps nothing
    // between calls.
    return provideMailAnalytics(contextProvider.get());
  }

  public static MailAnalytics provideMailAnalytics(Context context) {
    // A null return from BaseModule is turned into a NullPointerException by
    // checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideMailAnalytics(context));
  }
}
