/*
 * A Dagger factory for DeeplinkInteractor. Unlike the Locator-backed bindings, the module method
 * constructs a new DeeplinkInteractorImpl, so every get() on this factory builds another one. The
 * component's Singleton scope is what keeps a single instance.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.deeplink.DeeplinkInteractor;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class BaseModule_ProvideDeeplinkInteractorFactory implements Factory<DeeplinkInteractor> {
  private final Provider<Context> contextProvider;

  public BaseModule_ProvideDeeplinkInteractorFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DeeplinkInteractor get() {
    // The context is fetched at this moment, on each call.
    return provideDeeplinkInteractor(contextProvider.get());
  }

  public static BaseModule_ProvideDeeplinkInteractorFactory create(Provider<Context> contextProvider) {
    return new BaseModule_ProvideDeeplinkInteractorFactory(contextProvider);
  }

  public static DeeplinkInteractor provideDeeplinkInteractor(Context context) {
    // A null result raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideDeeplinkInteractor(context));
  }
}
