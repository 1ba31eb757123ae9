package ru.pelraro.miniapp.view;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.timespent.tracker.TimeSpentSessionTracker;

@DaggerGenerated
@QualifierMetadata
public final class MiniAppsCatalogActivity_MembersInjector implements MembersInjector<MiniAppsCatalogActivity> {
  private final Provider<TimeSpentSessionTracker> timeSpentSessionTrackerProvider;

  public MiniAppsCatalogActivity_MembersInjector(Provider<TimeSpentSessionTracker> timeSpentSessionTrackerProvider) {
    this.timeSpentSessionTrackerProvider = timeSpentSessionTrackerProvider;
  }

  @Override
  public void injectMembers(MiniAppsCatalogActivity instance) {
    injectTimeSpentSessionTracker(instance, timeSpentSessionTrackerProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.miniapp.view.MiniAppsCatalogActivity.timeSpentSessionTracker")
  public static void injectTimeSpentSessionTracker(MiniAppsCatalogActivity instance, TimeSpentSessionTracker timeSpentSessionTracker) {
    instance.timeSpentSessionTracker = timeSpentSessionTracker;
  }
}
