/*
 * Dagger factory that exposes the FoldersRepository that ViewModelModule builds for a given
 * DataManager. The provider is its only state and is resolved once per get().
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.FoldersRepository;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ViewModelModule_ProvideFoldersRepositoryFactory
    implements Factory<FoldersRepository> {
  /**
   * Set once in the constructor and never reassigned.
   */
  private final Provider<DataManager> dataManagerProvider;

  public ViewModelModule_ProvideFoldersRepositoryFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static ViewModelModule_ProvideFoldersRepositoryFactory create(
      Provider<DataManager> dataManagerProvider) {
    return new ViewModelModule_ProvideFoldersRepositoryFactory(dataManagerProvider);
  }

  @Override
  public FoldersRepository get() {
    return provideFoldersRepository(dataManagerProvider.get());
  }

  public static FoldersRepository provideFoldersRepository(DataManager dataManager) {
    // checkNotNullFromProvides keeps the graph from injecting a null repository; a null from the
    // module throws NullPointerException instead.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.provideFoldersRepository(dataManager));
  }
}
