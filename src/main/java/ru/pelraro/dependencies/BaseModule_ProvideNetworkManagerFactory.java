/*
 * Derives a NetworkManager from a DataManager. get() obtains a DataManager from the provider and
 * passes it to BaseModule.INSTANCE.provideNetworkManager, then checks the result for null.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.NetworkManager;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BaseModule_ProvideNetworkManagerFactory implements Factory<NetworkManager> {
  /**
   * The only upstream dependency; it is assigned in the constructor and not checked for null.
   */
  private Provider<DataManager> dataManagerProvider;

  public BaseModule_ProvideNetworkManagerFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static BaseModule_ProvideNetworkManagerFactory create(Provider<DataManager> dataManagerProvider) {
    return new BaseModule_ProvideNetworkManagerFactory(dataManagerProvider);
  }

  @Override
  public NetworkManager get() {
    // Every get() fetches the DataManager again and repeats the module call, so any sharing
    // depends on the provider and the module.
    return provideNetworkManager(dataManagerProvider.get());
  }

  public static NetworkManager provideNetworkManager(DataManager dataManager) {
    // checkNotNullFromProvides makes a null from BaseModule fail immediately with a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideNetworkManager(dataManager));
  }
}
