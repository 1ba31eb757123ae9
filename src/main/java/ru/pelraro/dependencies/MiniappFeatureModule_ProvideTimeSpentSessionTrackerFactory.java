/*
 * Builds a TimeSpentSessionTracker from a TimeSpentTrackerStorage. get() takes storage from the
 * stored provider and hands it to MiniappFeatureModule.INSTANCE.provideTimeSpentSessionTracker,
 * rejecting a null result. In this package, the storage itself comes from the BaseModule storage
 * factory.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.timespent.storage.TimeSpentTrackerStorage;
import ru.pelraro.timespent.tracker.TimeSpentSessionTracker;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MiniappFeatureModule_ProvideTimeSpentSessionTrackerFactory implements Factory<TimeSpentSessionTracker> {
  /**
   * The only dependency; it is assigned once in the constructor without a null check.
   */
  private Provider<TimeSpentTrackerStorage> trackerStorageProvider;

  public MiniappFeatureModule_ProvideTimeSpentSessionTrackerFactory(
      Provider<TimeSpentTrackerStorage> trackerStorageProvider) {
    this.trackerStorageProvider = trackerStorageProvider;
  }

  public static MiniappFeatureModule_ProvideTimeSpentSessionTrackerFactory create(
      Provider<TimeSpentTrackerStorage> trackerStorageProvider) {
    return new MiniappFeatureModule_ProvideTimeSpentSessionTrackerFactory(trackerStorageProvider);
  }

  @Override
  public TimeSpentSessionTracker get() {
    // Each call fetches storage again and asks the module for a tracker; nothing is cached, so
    // trackers share storage only if the provider returns the same object.
    return provideTimeSpentSessionTracker(trackerStorageProvider.get());
  }

  public static TimeSpentSessionTracker provideTimeSpentSessionTracker(
      TimeSpentTrackerStorage trackerStorage) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null and
    // otherwise returns the tracker.
    return Preconditions.checkNotNullFromProvides(MiniappFeatureModule.INSTANCE.provideTimeSpentSessionTracker(trackerStorage));
  }
}
