/*
 * Hands Dagger the PinValidationService from PinModule. get() pulls the application Context from
 * the stored provider and hands it to the static providePinValidationService, which calls the
 * module and rejects null. The metadata names the singleton scope, but the factory holds no
 * instance, so the module is asked again on every get().
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.pin.PinValidationService;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class PinModule_ProvidePinValidationServiceFactory implements Factory<PinValidationService> {
  /**
   * Read on each get(); it is the source of the Context the service is built with.
   */
  private final Provider<Context> contextProvider;

  public PinModule_ProvidePinValidationServiceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PinValidationService get() {
    return providePinValidationService(contextProvider.get());
  }

  public static PinModule_ProvidePinValidationServiceFactory create(Provider<Context> contextProvider) {
    return new PinModule_ProvidePinValidationServiceFactory(contextProvider);
  }

  public static PinValidationService providePinValidationService(Context context) {
    // The module returning null ends in a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(PinModule.INSTANCE.providePinValidationService(context));
  }
}
