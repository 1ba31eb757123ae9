/*
 * Dagger factory that supplies an AdAnalyticSender by taking a Context from its provider and
 * passing it to the singleton AdModule.INSTANCE. The constructor and create() only store the
 * provider, so no Context is resolved until get() runs. Each get() call goes through the module
 * again, because this class keeps no built instance.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ui.fragments.adapter.ad.AdAnalyticSender;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AdModule_ProvideAdAnalyticSenderFactory
        implements Factory<AdAnalyticSender> {
  private Provider<Context> contextProvider;

  public AdModule_ProvideAdAnalyticSenderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static AdModule_ProvideAdAnalyticSenderFactory create(Provider<Context> contextProvider) {
    return new AdModule_ProvideAdAnalyticSenderFactory(contextProvider);
  }

  /**
   * Static entry point that lets generated components build the sender without a factory instance,
   * using the shared AdModule.INSTANCE.
   */
  public static AdAnalyticSender provideAdAnalyticSender(Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers never receive a null sender.
    return Preconditions.checkNotNullFromProvides(
        AdModule.INSTANCE.provideAdAnalyticSender(context));
  }

  @Override
  public AdAnalyticSender get() {
    return provideAdAnalyticSender(contextProvider.get());
  }
}
