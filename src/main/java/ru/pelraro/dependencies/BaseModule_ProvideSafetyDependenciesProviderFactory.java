/*
 * Supplies a SafetyDependenciesProvider from
 * BaseModule.INSTANCE.provideSafetyDependenciesProvider. It has no dependencies, so there are no
 * fields and no constructor arguments.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.SafetyDependenciesProvider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BaseModule_ProvideSafetyDependenciesProviderFactory implements Factory<SafetyDependenciesProvider> {
  @Override
  public SafetyDependenciesProvider get() {
    // Each call asks the module again; this class keeps no instance.
    return provideSafetyDependenciesProvider();
  }

  public static SafetyDependenciesProvider provideSafetyDependenciesProvider() {
    // A null from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideSafetyDependenciesProvider());
  }

  /**
   * The JVM initializes INSTANCE only when this nested class is first accessed, and only once.
   */
  private static final class InstanceHolder {
    private static final BaseModule_ProvideSafetyDependenciesProviderFactory INSTANCE = new BaseModule_ProvideSafetyDependenciesProviderFactory();
  }
}
