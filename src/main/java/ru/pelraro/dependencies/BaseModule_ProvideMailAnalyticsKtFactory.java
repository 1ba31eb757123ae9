/*
 * Supplies MailAnalyticsKt, a binding separate from MailAnalytics. get() passes a Context from its
 * provider to BaseModule.INSTANCE.provideMailAnalyticsKt and refuses null.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAnalyticsKt;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BaseModule_ProvideMailAnalyticsKtFactory implements Factory<MailAnalyticsKt> {
  /**
   * The only dependency; it is stored in the constructor without a null check.
   */
  private Provider<Context> contextProvider;

  public BaseModule_ProvideMailAnalyticsKtFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static BaseModule_ProvideMailAnalyticsKtFactory create(Provider<Context> contextProvider) {
    return new BaseModule_ProvideMailAnalyticsKtFactory(contextProvider);
  }

  @Override
  public MailAnalyticsKt get() {
    // No caching: each get() repeats the Context lookup and the module call.
    return provideMailAnalyticsKt(contextProvider.get());
  }

  public static MailAnalyticsKt provideMailAnalyticsKt(Context context) {
    // checkNotNullFromProvides throws a NullPointerException on a null result and otherwise
    // returns the value unchanged.
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideMailAnalyticsKt(context));
  }
}
