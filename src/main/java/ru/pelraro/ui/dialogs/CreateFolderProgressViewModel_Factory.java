/*
 * Dagger-generated factory that builds CreateFolderProgressViewModel from a FoldersRepository and
 * a CoroutineDispatcher. get() takes a value from each Provider on every call and hands both to
 * newInstance, which calls the constructor directly. create wraps the two providers in a new
 * factory. Nothing is cached here, so each get() call builds a new view model.
 */
package ru.pelraro.ui.dialogs;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import ru.pelraro.logic.content.impl.FoldersRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CreateFolderProgressViewModel_Factory implements Factory<CreateFolderProgressViewModel> {
  private Provider<FoldersRepository> repositoryProvider;

  private Provider<CoroutineDispatcher> dispatcherProvider;

  public CreateFolderProgressViewModel_Factory(Provider<FoldersRepository> repositoryProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public static CreateFolderProgressViewModel_Factory create(Provider<FoldersRepository> repositoryProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    return new CreateFolderProgressViewModel_Factory(repositoryProvider, dispatcherProvider);
  }

  @Override
  public CreateFolderProgressViewModel get() {
    // Each call asks both providers again, so their own scoping decides whether the repository and
    // dispatcher are shared.
    return newInstance(repositoryProvider.get(), dispatcherProvider.get());
  }

  public static CreateFolderProgressViewModel newInstance(FoldersRepository repository,
      CoroutineDispatcher dispatcher) {
    return new CreateFolderProgressViewModel(repository, dispatcher);
  }
}
