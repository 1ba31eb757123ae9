/*
 * Dagger factory producing a PinResolver from a DataManager through PinModule's singleton.
 * create() wraps a provider, and get() resolves the DataManager and delegates to the static
 * method, which can also be called directly.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.pin.PinResolver;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class PinModule_ProvidePinResolverFactory implements Factory<PinResolver> {
  private Provider<DataManager> dataManagerProvider;

  public PinModule_ProvidePinResolverFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static PinModule_ProvidePinResolverFactory create(
      Provider<DataManager> dataManagerProvider) {
    return new PinModule_ProvidePinResolverFactory(dataManagerProvider);
  }

  @Override
  public PinResolver get() {
    return providePinResolver(dataManagerProvider.get());
  }

  public static PinResolver providePinResolver(DataManager dataManager) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException here, so
    // injection sites never receive null.
    return Preconditions.checkNotNullFromProvides(PinModule.INSTANCE.providePinResolver(dataManager));
  }
}
