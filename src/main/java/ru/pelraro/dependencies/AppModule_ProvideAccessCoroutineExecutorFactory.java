/*
 * Dagger factory that builds an AccessCoroutineExecutor from a DataManager and a MailAppAnalytics,
 * each taken from its own provider and forwarded to AppModule.INSTANCE. The constructor only
 * stores the providers. get() resolves both on every call and delegates to the static method,
 * which rejects a null result.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.interactor.AccessCoroutineExecutor;
import ru.pelraro.logic.content.DataManager;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvideAccessCoroutineExecutorFactory
        implements Factory<AccessCoroutineExecutor> {
  private Provider<DataManager> dataManagerProvider;
  private Provider<MailAppAnalytics> analyticsProvider;

  public AppModule_ProvideAccessCoroutineExecutorFactory(
      Provider<DataManager> dataManagerProvider, Provider<MailAppAnalytics> analyticsProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static AccessCoroutineExecutor provideAccessCoroutineExecutor(
      DataManager dataManager, MailAppAnalytics analytics) {
    return Preconditions.checkNotNullFromProvides(
        AppModule.INSTANCE.provideAccessCoroutineExecutor(dataManager, analytics));
  }

  @Override
  public AccessCoroutineExecutor get() {
    // Java evaluates arguments left to right, so on each call the DataManager provider is queried
    // before the analytics provider.
    return provideAccessCoroutineExecutor(
        dataManagerProvider.get(), analyticsProvider.get());
  }
}
