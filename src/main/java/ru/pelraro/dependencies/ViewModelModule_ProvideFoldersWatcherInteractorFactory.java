/*
 * Dagger factory for FoldersWatcherInteractor that holds one DataManager provider. get() resolves
 * it, passes it to ViewModelModule.provideFoldersWatcherInteractor and returns the result after a
 * null check.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.quickactions.folders.FoldersWatcherInteractor;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ViewModelModule_ProvideFoldersWatcherInteractorFactory
    implements Factory<FoldersWatcherInteractor> {
  private Provider<DataManager> dataManagerProvider;

  public ViewModelModule_ProvideFoldersWatcherInteractorFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static ViewModelModule_ProvideFoldersWatcherInteractorFactory create(Provider<DataManager> dataManagerProvider) {
    return new ViewModelModule_ProvideFoldersWatcherInteractorFactory(dataManagerProvider);
  }

  @Override
  public FoldersWatcherInteractor get() {
    // No instance is cached here, so repeated calls ask the module for an interactor each time.
    return provideFoldersWatcherInteractor(dataManagerProvider.get());
  }

  public static FoldersWatcherInteractor provideFoldersWatcherInteractor(
      DataManager dataManager) {
    // A null from the module surfaces as a NullPointerException at this point rather than at the
    // injection site.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.provideFoldersWatcherInteractor(dataManager));
  }
}
