/*
 * Dagger factory that assembles an AppStartupManager from three startup actions: shrink,
 * installed-packages check and radar-log sending. Each action comes from its own provider, which
 * is resolved only when get() runs. The three are passed in that fixed order to
 * AppModule.INSTANCE.provideAppStartupManager. The factory caches nothing, so every get() call
 * reaches the module again.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.setup.AppStartupManager;
import ru.pelraro.setup.action.InstalledPackagesCheckAppStartup;
import ru.pelraro.setup.action.SendRadarLogsAppStartup;
import ru.pelraro.setup.action.ShrinkAppStartup;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvideAppStartupsManagerFactory
        implements Factory<AppStartupManager> {
  private Provider<ShrinkAppStartup> shrinkAppStartupProvider;
  private Provider<InstalledPackagesCheckAppStartup> installedPackagesCheckProvider;
  private Provider<SendRadarLogsAppStartup> sendRadarLogsProvider;

  public AppModule_ProvideAppStartupsManagerFactory(
      Provider<ShrinkAppStartup> shrinkAppStartupProvider,
      Provider<InstalledPackagesCheckAppStartup> installedPackagesCheckProvider,
      Provider<SendRadarLogsAppStartup> sendRadarLogsProvider) {
    this.shrinkAppStartupProvider = shrinkAppStartupProvider;
    this.installedPackagesCheckProvider = installedPackagesCheckProvider;
    this.sendRadarLogsProvider = sendRadarLogsProvider;
  }

  public static AppStartupManager provideAppStartupsManager(
      ShrinkAppStartup shrink,
      InstalledPackagesCheckAppStartup installedPackages,
      SendRadarLogsAppStartup sendRadarLogs) {
    // The argument order here must match the module method: shrink, installed packages, then radar
    // logs. A null result raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(
        AppModule.INSTANCE.provideAppStartupManager(shrink, installedPackages, sendRadarLogs));
  }

  @Override
  public AppStartupManager get() {
    return provideAppStartupsManager(
        shrinkAppStartupProvider.get(),
        installedPackagesCheckProvider.get(),
        sendRadarLogsProvider.get());
  }
}
