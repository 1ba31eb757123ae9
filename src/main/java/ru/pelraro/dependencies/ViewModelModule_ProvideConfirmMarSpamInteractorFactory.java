/*
 * Dagger factory for ConfirmMarkSpamInteractor that keeps one DataManager provider. On each get()
 * it resolves that provider and passes the value to ViewModelModule's
 * provideConfirmMarSpamInteractor, returning the result once it is known to be non-null.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamInteractor;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ViewModelModule_ProvideConfirmMarSpamInteractorFactory
    implements Factory<ConfirmMarkSpamInteractor> {
  private Provider<DataManager> dataManagerProvider;

  public ViewModelModule_ProvideConfirmMarSpamInteractorFactory(
      Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public ConfirmMarkSpamInteractor get() {
    return provideConfirmMarSpamInteractor(dataManagerProvider.get());
  }

  public static ConfirmMarkSpamInteractor provideConfirmMarSpamInteractor(
      DataManager dataManager) {
    // The static method can be called with a DataManager already in hand; checkNotNullFromProvides
    // still fails fast if the module returns null.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.provideConfirmMarSpamInteractor(dataManager));
  }
}
