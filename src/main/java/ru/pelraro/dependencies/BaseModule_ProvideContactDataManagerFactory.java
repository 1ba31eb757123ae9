/*
 * Derives a ContactDataManager from a DataManager. get() takes a DataManager from the stored
 * provider and passes it to BaseModule.INSTANCE.provideContactDataManager, then rejects a null
 * result.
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

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BaseModule_ProvideContactDataManagerFactory implements Factory<ContactDataManager> {
  /**
   * The single upstream dependency; it is set in the constructor and read on each get().
   */
  private Provider<DataManager> dataManagerProvider;

  public BaseModule_ProvideContactDataManagerFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static BaseModule_ProvideContactDataManagerFactory create(Provider<DataManager> dataManagerProvider) {
    return new BaseModule_ProvideContactDataManagerFactory(dataManagerProvider);
  }

  @Override
  public ContactDataManager get() {
    // Each call fetches a DataManager and goes through the module again, so any reuse of the
    // result is decided by the provider or the module, not by this class.
    return provideContactDataManager(dataManagerProvider.get());
  }

  public static ContactDataManager provideContactDataManager(DataManager dataManager) {
    // A null from BaseModule becomes a NullPointerException here instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideContactDataManager(dataManager));
  }
}
