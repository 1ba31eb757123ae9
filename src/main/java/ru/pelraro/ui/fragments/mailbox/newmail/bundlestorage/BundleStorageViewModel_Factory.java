/*
 * Supplies BundleStorageViewModel instances through Dagger's Factory interface. It holds three
 * providers, and each get() call pulls one value from each provider and passes them to the
 * constructor in interactor, dispatcher, analytics order. The static create and newInstance
 * helpers let callers build the factory, or the view model directly, without going through
 * provider lookups.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import ru.pelraro.analytics.MailAppAnalytics;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BundleStorageViewModel_Factory implements Factory<BundleStorageViewModel> {
  private Provider<BundleStorageInteractor> interactorProvider;

  private Provider<CoroutineDispatcher> dispatcherProvider;

  private Provider<MailAppAnalytics> analyticsProvider;

  public BundleStorageViewModel_Factory(Provider<BundleStorageInteractor> interactorProvider, Provider<CoroutineDispatcher> dispatcherProvider, Provider<MailAppAnalytics> analyticsProvider) {
    this.interactorProvider = interactorProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static BundleStorageViewModel_Factory create(Provider<BundleStorageInteractor> interactorProvider, Provider<CoroutineDispatcher> dispatcherProvider, Provider<MailAppAnalytics> analyticsProvider) {
    return new BundleStorageViewModel_Factory(interactorProvider, dispatcherProvider, analyticsProvider);
  }

  @Override
  public BundleStorageViewModel get() {
    // The providers are queried on every call, so whether the interactor, dispatcher and analytics
    // are shared between view models depends on how those providers are scoped, not on this
    // factory.
    return newInstance(interactorProvider.get(), dispatcherProvider.get(), analyticsProvider.get());
  }

  public static BundleStorageViewModel newInstance(BundleStorageInteractor interactor,
      CoroutineDispatcher dispatcher, MailAppAnalytics analytics) {
    return new BundleStorageViewModel(interactor, dispatcher, analytics);
  }
}
