/*
 * Supplies a RequestArbiter. get() passes a Context from the stored provider to
 * BaseModule.INSTANCE.provideRequestArbiter and rejects a null result.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.arbiter.RequestArbiter;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BaseModule_ProvideRequestArbiterFactory implements Factory<RequestArbiter> {
  /**
   * Stored once by the constructor; get() is its only reader.
   */
  private Provider<Context> contextProvider;

  public BaseModule_ProvideRequestArbiterFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static BaseModule_ProvideRequestArbiterFactory create(Provider<Context> contextProvider) {
    return new BaseModule_ProvideRequestArbiterFactory(contextProvider);
  }

  @Override
  public RequestArbiter get() {
    // No result is cached, so each call fetches a Context and builds through the module again.
    return provideRequestArbiter(contextProvider.get());
  }

  public static RequestArbiter provideRequestArbiter(Context context) {
    // checkNotNullFromProvides returns a non-null arbiter unchanged and throws a
    // NullPointerException for null.
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideRequestArbiter(context));
  }
}
