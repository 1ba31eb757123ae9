/*
 * Dagger-generated factory for EditViewModel: get() pulls a MarkOperationsInteractor and a
 * ConfigurationRepository from their providers and passes them to the constructor, so each call
 * yields a new view model.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.fragments.mailbox.mailview.MarkOperationsInteractor;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class EditViewModel_Factory implements Factory<EditViewModel> {
  private Provider<MarkOperationsInteractor> markOperationsInteractorProvider;

  private Provider<ConfigurationRepository> configurationRepositoryProvider;

  public EditViewModel_Factory(Provider<MarkOperationsInteractor> markOperationsInteractorProvider, Provider<ConfigurationRepository> configurationRepositoryProvider) {
    this.markOperationsInteractorProvider = markOperationsInteractorProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
  }

  public static EditViewModel_Factory create(Provider<MarkOperationsInteractor> markOperationsInteractorProvider, Provider<ConfigurationRepository> configurationRepositoryProvider) {
    return new EditViewModel_Factory(markOperationsInteractorProvider, configurationRepositoryProvider);
  }

  /**
   * Providers are resolved on every call, not once at construction, so whether the same dependency
   * instances are reused is up to the providers themselves.
   */
  @Override
  public EditViewModel get() {
    return newInstance(markOperationsInteractorProvider.get(), configurationRepositoryProvider.get());
  }

  /**
   * Builds an EditViewModel from ready instances without any providers; get() delegates here.
   */
  public static EditViewModel newInstance(MarkOperationsInteractor markOperationsInteractor,
      ConfigurationRepository configurationRepository) {
    return new EditViewModel(markOperationsInteractor, configurationRepository);
  }
}
