/*
 * A Dagger factory for the ActivityLifecycleHandler binding. get() reads the application context
 * only when a handler is requested. It hands that context to the static
 * provideActivityLifecycleHandler, which forwards to BaseModule and null-checks the answer.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class BaseModule_ProvideActivityLifecycleHandlerFactory implements Factory<ActivityLifecycleHandler> {
  /**
   * Read on every get(). This factory keeps no handler of its own and leaves the Singleton caching
   * to the component.
   */
  private final Provider<Context> contextProvider;

  public BaseModule_ProvideActivityLifecycleHandlerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ActivityLifecycleHandler get() {
    return provideActivityLifecycleHandler(contextProvider.get());
  }

  public static BaseModule_ProvideActivityLifecycleHandlerFactory create(Provider<Context> contextProvider) {
    return new BaseModule_ProvideActivityLifecycleHandlerFactory(contextProvider);
  }

  public static ActivityLifecycleHandler provideActivityLifecycleHandler(Context context) {
    // A null from the Locator lookup ends here in a NullPointerException.
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideActivityLifecycleHandler(context));
  }
}
