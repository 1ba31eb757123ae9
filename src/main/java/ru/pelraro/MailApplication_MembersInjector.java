/*
 * Fills the three injected fields of MailApplication. The worker factory and the safety
 * dependencies object are resolved at once, but the AppStartupManager provider is stored as is, so
 * that object is produced only when the application asks the provider for it.
 */
package ru.pelraro;

import androidx.hilt.work.HiltWorkerFactory;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.setup.AppStartupManager;

@DaggerGenerated
@QualifierMetadata
public final class MailApplication_MembersInjector implements MembersInjector<MailApplication> {
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  private final Provider<AppStartupManager> appStartupManagerProvider;

  private final Provider<SafetyDependenciesProvider> safetyDependenciesProvider;

  public MailApplication_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<AppStartupManager> appStartupManagerProvider,
      Provider<SafetyDependenciesProvider> safetyDependenciesProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
    this.appStartupManagerProvider = appStartupManagerProvider;
    this.safetyDependenciesProvider = safetyDependenciesProvider;
  }

  /**
   * The startup manager is passed as a Provider rather than through get(), so injection itself
   * creates no AppStartupManager.
   */
  @Override
  public void injectMembers(MailApplication instance) {
    injectWorkerFactory(instance, workerFactoryProvider.get());
    injectAppStartupManagerProvider(instance, appStartupManagerProvider);
    injectSafetyDependenciesProvider(instance, safetyDependenciesProvider.get());
  }

  /**
   * The annotation records the fully qualified target field; the static setters let a single field
   * be assigned without running the whole injector.
   */
  @InjectedFieldSignature("ru.pelraro.MailApplication.workerFactory")
  public static void injectWorkerFactory(MailApplication instance, HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }

  @InjectedFieldSignature("ru.pelraro.MailApplication.appStartupManagerProvider")
  public static void injectAppStartupManagerProvider(MailApplication instance,
      Provider<AppStartupManager> appStartupManagerProvider) {
    instance.appStartupManagerProvider = appStartupManagerProvider;
  }

  @InjectedFieldSignature("ru.pelraro.MailApplication.mSafetyDependenciesProvider")
  public static void injectSafetyDependenciesProvider(MailApplication instance,
      SafetyDependenciesProvider mSafetyDependenciesProvider) {
    instance.mSafetyDependenciesProvider = mSafetyDependenciesProvider;
  }
}
