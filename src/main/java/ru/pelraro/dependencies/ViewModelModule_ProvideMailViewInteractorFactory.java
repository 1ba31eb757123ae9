/*
 * Dagger factory that builds a MailViewInteractor from the general DataManager and the
 * ContactDataManager. Construction only keeps the two providers, and get() resolves them, data
 * manager first. It hands them to the static provideMailViewInteractor, which delegates to
 * ViewModelModule's singleton and throws NullPointerException on a null result.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.ContactDataManager;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewInteractor;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ViewModelModule_ProvideMailViewInteractorFactory
    implements Factory<MailViewInteractor> {
  private Provider<DataManager> dataManagerProvider;

  private Provider<ContactDataManager> contactDataManagerProvider;

  public ViewModelModule_ProvideMailViewInteractorFactory(Provider<DataManager> dataManagerProvider, Provider<ContactDataManager> contactDataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.contactDataManagerProvider = contactDataManagerProvider;
  }

  public static ViewModelModule_ProvideMailViewInteractorFactory create(Provider<DataManager> dataManagerProvider, Provider<ContactDataManager> contactDataManagerProvider) {
    return new ViewModelModule_ProvideMailViewInteractorFactory(dataManagerProvider, contactDataManagerProvider);
  }

  @Override
  public MailViewInteractor get() {
    // Each call resolves both providers again, so this factory never reuses an interactor.
    return provideMailViewInteractor(
        dataManagerProvider.get(), contactDataManagerProvider.get());
  }

  public static MailViewInteractor provideMailViewInteractor(DataManager dataManager,
      ContactDataManager contactDataManager) {
    // The two managers have distinct types, so the compiler checks the argument order.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.provideMailViewInteractor(dataManager, contactDataManager));
  }
}
