/*
 * Builds FoldersDialogViewModel instances from a folders manager and a coroutine executor. get
 * pulls a value from each provider on every call and passes both to newInstance, which calls the
 * constructor directly; newInstance can also be used without providers.
 */
package ru.pelraro.ui.fragments.mailbox.dialog.folder;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.interactor.AccessCoroutineExecutor;
import ru.pelraro.logic.content.FoldersManager;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FoldersDialogViewModel_Factory implements Factory<FoldersDialogViewModel> {
  private Provider<FoldersManager> foldersManagerProvider;

  private Provider<AccessCoroutineExecutor> executorProvider;

  public FoldersDialogViewModel_Factory(Provider<FoldersManager> foldersManagerProvider,
      Provider<AccessCoroutineExecutor> executorProvider) {
    this.foldersManagerProvider = foldersManagerProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public FoldersDialogViewModel get() {
    // No caching here: each get call builds a new view model.
    return newInstance(foldersManagerProvider.get(), executorProvider.get());
  }

  public static FoldersDialogViewModel newInstance(FoldersManager foldersManager,
      AccessCoroutineExecutor executor) {
    return new FoldersDialogViewModel(foldersManager, executor);
  }
}
