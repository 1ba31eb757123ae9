/*
 * Supplies a Logger from BaseModule.INSTANCE.provideLogger. It needs no inputs, so the factory has
 * no fields or constructor arguments.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BaseModule_ProvideLoggerFactory implements Factory<Logger> {
  @Override
  public Logger get() {
    // Each call asks the module again; a null result throws a NullPointerException in
    // provideLogger.
    return provideLogger();
  }

  public static Logger provideLogger() {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideLogger());
  }

  /**
   * Holder-class idiom: the JVM creates INSTANCE only when InstanceHolder is first accessed, and
   * class initialization runs at most once.
   */
  private static final class InstanceHolder {
    private static final BaseModule_ProvideLoggerFactory INSTANCE = new BaseModule_ProvideLoggerFactory();
  }
}
