/*
 * Supplies TimeSpentTrackerStorage. get() fetches a Context and hands it to
 * BaseModule.INSTANCE.provideTimeSpentTrackerStorage. The session tracker factory later in this
 * package takes this type as its input.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.timespent.storage.TimeSpentTrackerStorage;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BaseModule_ProvideTimeSpentTrackerStorageFactory implements Factory<TimeSpentTrackerStorage> {
  /**
   * The only dependency; it is set once in the constructor without a null check.
   */
  private Provider<Context> contextProvider;

  public BaseModule_ProvideTimeSpentTrackerStorageFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static BaseModule_ProvideTimeSpentTrackerStorageFactory create(Provider<Context> contextProvider) {
    return new BaseModule_ProvideTimeSpentTrackerStorageFactory(contextProvider);
  }

  @Override
  public TimeSpentTrackerStorage get() {
    // Nothing is cached, so each get() fetches a Context and calls the module again; whether
    // storage is shared depends on the module.
    return provideTimeSpentTrackerStorage(contextProvider.get());
  }

  public static TimeSpentTrackerStorage provideTimeSpentTrackerStorage(Context context) {
    // A null from BaseModule is turned into a NullPointerException; any other value passes
    // through.
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideTimeSpentTrackerStorage(context));
  }
}
