/*
 * Dagger factory for FilledMailInteractor that resolves its single DataManager provider on each
 * get(). It passes the value to ViewModelModule.provideFilledMailInteractor and checks the
 * returned interactor for null before returning it.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailInteractor;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ViewModelModule_ProvideFilledMailInteractorFactory
    implements Factory<FilledMailInteractor> {
  private Provider<DataManager> dataManagerProvider;

  public ViewModelModule_ProvideFilledMailInteractorFactory(
      Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public FilledMailInteractor get() {
    return provideFilledMailInteractor(dataManagerProvider.get());
  }

  public static FilledMailInteractor provideFilledMailInteractor(DataManager dataManager) {
    // The static form skips the provider so a caller can pass a DataManager directly; a null
    // module result still throws.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.provideFilledMailInteractor(dataManager));
  }
}
