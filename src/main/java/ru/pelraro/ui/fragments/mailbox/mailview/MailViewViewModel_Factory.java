/*
 * Dagger factory for MailViewViewModel, holding providers for its two interactors.
 */
package ru.pelraro.ui.fragments.mailbox.mailview;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MailViewViewModel_Factory implements Factory<MailViewViewModel> {
  private Provider<MailViewInteractor> interactorProvider;

  private Provider<MarkOperationsInteractor> markOperationsInteractorProvider;

  public MailViewViewModel_Factory(Provider<MailViewInteractor> interactorProvider, Provider<MarkOperationsInteractor> markOperationsInteractorProvider) {
    this.interactorProvider = interactorProvider;
    this.markOperationsInteractorProvider = markOperationsInteractorProvider;
  }

  public static MailViewViewModel_Factory create(Provider<MailViewInteractor> interactorProvider, Provider<MarkOperationsInteractor> markOperationsInteractorProvider) {
    return new MailViewViewModel_Factory(interactorProvider, markOperationsInteractorProvider);
  }

  /**
   * On each call, takes a value from the interactor provider and then from the mark-operations
   * provider, and passes both to newInstance. Whether the call returns shared or new interactors
   * depends on how the providers are scoped.
   */
  @Override
  public MailViewViewModel get() {
    return newInstance(interactorProvider.get(), markOperationsInteractorProvider.get());
  }

  /**
   * Builds the view model directly from given interactors without using the providers.
   */
  public static MailViewViewModel newInstance(MailViewInteractor interactor,
      MarkOperationsInteractor markOperationsInteractor) {
    return new MailViewViewModel(interactor, markOperationsInteractor);
  }
}
