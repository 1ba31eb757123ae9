/*
 * Dagger factory for TranslateSectionViewModel, holding a provider for its translation interactor.
 */
package ru.pelraro.ui.fragments.mailbox.mailview;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractor;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TranslateSectionViewModel_Factory implements Factory<TranslateSectionViewModel> {
  private Provider<TranslateLetterInteractor> translateLetterInteractorProvider;

  public TranslateSectionViewModel_Factory(Provider<TranslateLetterInteractor> translateLetterInteractorProvider) {
    this.translateLetterInteractorProvider = translateLetterInteractorProvider;
  }

  public static TranslateSectionViewModel_Factory create(Provider<TranslateLetterInteractor> translateLetterInteractorProvider) {
    return new TranslateSectionViewModel_Factory(translateLetterInteractorProvider);
  }

  /**
   * On each call, takes a value from the provider and builds a new view model from it. Whether
   * that interactor is shared between view models depends on how the provider is scoped.
   */
  @Override
  public TranslateSectionViewModel get() {
    return newInstance(translateLetterInteractorProvider.get());
  }

  /**
   * Builds the view model directly from a given interactor, bypassing the provider.
   */
  public static TranslateSectionViewModel newInstance(
      TranslateLetterInteractor translateLetterInteractor) {
    return new TranslateSectionViewModel(translateLetterInteractor);
  }
}
