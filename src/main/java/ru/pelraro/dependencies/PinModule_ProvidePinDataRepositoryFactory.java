/*
 * Hands Dagger the PinDataRepository from PinModule. get() reads a Context from contextProvider
 * and forwards it to the static providePinDataRepository, which can also be called without a
 * factory object. The singleton scope named in the metadata is not kept by this class: each get()
 * makes a new call to the module.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.pin.PinDataRepository;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class PinModule_ProvidePinDataRepositoryFactory implements Factory<PinDataRepository> {
  private final Provider<Context> contextProvider;

  public PinModule_ProvidePinDataRepositoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PinDataRepository get() {
    return providePinDataRepository(contextProvider.get());
  }

  public static PinModule_ProvidePinDataRepositoryFactory create(Provider<Context> contextProvider) {
    return new PinModule_ProvidePinDataRepositoryFactory(contextProvider);
  }

  public static PinDataRepository providePinDataRepository(Context context) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(PinModule.INSTANCE.providePinDataRepository(context));
  }
}
