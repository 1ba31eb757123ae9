/*
 * Hands Dagger the PinNavigator from PinModule. The binding has no dependencies, so one factory
 * object serves every caller. get() calls the module through providePinNavigator and rejects a
 * null result.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.pin.PinNavigator;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class PinModule_ProvidePinNavigatorFactory implements Factory<PinNavigator> {
  @Override
  public PinNavigator get() {
    return providePinNavigator();
  }

  public static PinModule_ProvidePinNavigatorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PinNavigator providePinNavigator() {
    return Preconditions.checkNotNullFromProvides(PinModule.INSTANCE.providePinNavigator());
  }

  /**
   * INSTANCE is built when create() first touches this holder, and JVM class initialisation makes
   * that happen once.
   */
  private static final class InstanceHolder {
    private static final PinModule_ProvidePinNavigatorFactory INSTANCE = new PinModule_ProvidePinNavigatorFactory();
  }
}
