/*
 * Supplies a WorkScheduler. get() fetches a Context from the provider and hands it to
 * BaseModule.INSTANCE.provideWorkScheduler, which must not return null.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.march.internal.work.WorkScheduler;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BaseModule_ProvideWorkSchedulerFactory implements Factory<WorkScheduler> {
  /**
   * Stored once in the constructor and read on every get().
   */
  private Provider<Context> contextProvider;

  public BaseModule_ProvideWorkSchedulerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static BaseModule_ProvideWorkSchedulerFactory create(Provider<Context> contextProvider) {
    return new BaseModule_ProvideWorkSchedulerFactory(contextProvider);
  }

  @Override
  public WorkScheduler get() {
    // No caching: every call repeats the Context lookup and the module call.
    return provideWorkScheduler(contextProvider.get());
  }

  public static WorkScheduler provideWorkScheduler(Context context) {
    // A null return becomes a NullPointerException through checkNotNullFromProvides; a non-null
    // scheduler is returned unchanged.
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideWorkScheduler(context));
  }
}
