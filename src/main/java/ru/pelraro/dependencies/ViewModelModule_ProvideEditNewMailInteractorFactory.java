/*
 * Dagger factory supplying an EditNewMailInteractor built from the DataManager. create() and the
 * constructor both just capture the provider, and get() resolves it and delegates to
 * ViewModelModule through provideEditNewMailInteractor.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailInteractor;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ViewModelModule_ProvideEditNewMailInteractorFactory
    implements Factory<EditNewMailInteractor> {
  private Provider<DataManager> dataManagerProvider;

  public ViewModelModule_ProvideEditNewMailInteractorFactory(
      Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static ViewModelModule_ProvideEditNewMailInteractorFactory create(
      Provider<DataManager> dataManagerProvider) {
    return new ViewModelModule_ProvideEditNewMailInteractorFactory(dataManagerProvider);
  }

  @Override
  public EditNewMailInteractor get() {
    // The DataManager is fetched on each call, so any scoping comes from the provider passed in,
    // not from this factory.
    return provideEditNewMailInteractor(dataManagerProvider.get());
  }

  public static EditNewMailInteractor provideEditNewMailInteractor(DataManager dataManager) {
    // A null interactor from the module raises a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.provideEditNewMailInteractor(dataManager));
  }
}
