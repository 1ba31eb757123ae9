/*
 * Builds FilledMailViewModel instances for Dagger's dependency graph. The factory holds one
 * provider per constructor argument, and each get() call pulls a value from both providers and
 * passes them to the view model constructor. The static create and newInstance methods let
 * component code build either the factory or a view model directly.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filled;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ui.fragments.mailbox.mailview.MarkOperationsInteractor;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class FilledMailViewModel_Factory implements Factory<FilledMailViewModel> {
  private Provider<FilledMailInteractor> interactorProvider;

  private Provider<MarkOperationsInteractor> markOperationsInteractorProvider;

  public FilledMailViewModel_Factory(Provider<FilledMailInteractor> interactorProvider, Provider<MarkOperationsInteractor> markOperationsInteractorProvider) {
    this.interactorProvider = interactorProvider;
    this.markOperationsInteractorProvider = markOperationsInteractorProvider;
  }

  public static FilledMailViewModel_Factory create(Provider<FilledMailInteractor> interactorProvider, Provider<MarkOperationsInteractor> markOperationsInteractorProvider) {
    return new FilledMailViewModel_Factory(interactorProvider, markOperationsInteractorProvider);
  }

  public static FilledMailViewModel newInstance(FilledMailInteractor interactor, MarkOperationsInteractor markOperationsInteractor) {
      return new FilledMailViewModel(interactor, markOperationsInteractor);
  }

  @Override
  public FilledMailViewModel get() {
    // Both providers are asked again on every call, so whether two view models share an interactor
    // depends on how those providers are scoped.
    return newInstance(interactorProvider.get(), markOperationsInteractorProvider.get());
  }

}
