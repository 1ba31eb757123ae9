/*
 * Dagger factory for MarkOperationsInteractor that wraps a DataManager provider. On each get() it
 * resolves the provider, forwards the value to ViewModelModule.provideMarkOperationsInteractor and
 * returns the non-null result.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.mailbox.mailview.MarkOperationsInteractor;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ViewModelModule_ProvideMarkOperationsInteractorFactory
    implements Factory<MarkOperationsInteractor> {
  private Provider<DataManager> dataManagerProvider;

  public ViewModelModule_ProvideMarkOperationsInteractorFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static ViewModelModule_ProvideMarkOperationsInteractorFactory create(Provider<DataManager> dataManagerProvider) {
    return new ViewModelModule_ProvideMarkOperationsInteractorFactory(dataManagerProvider);
  }

  @Override
  public MarkOperationsInteractor get() {
    // Resolving inside get() rather than in the constructor defers fetching the DataManager until
    // an interactor is actually requested.
    return provideMarkOperationsInteractor(dataManagerProvider.get());
  }

  public static MarkOperationsInteractor provideMarkOperationsInteractor(
      DataManager dataManager) {
    // A null from the module method throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.provideMarkOperationsInteractor(dataManager));
  }
}
