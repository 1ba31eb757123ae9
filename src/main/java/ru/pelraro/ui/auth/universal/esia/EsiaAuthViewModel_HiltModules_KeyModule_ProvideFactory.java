/*
 * Supplies EsiaAuthViewModel's key to Dagger: create returns the single instance held by
 * InstanceHolder, and get defers to the static provide.
 */
package ru.pelraro.ui.auth.universal.esia;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Factory for the key EsiaAuthViewModel_HiltModules.KeyModule contributes to the view model key set.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class EsiaAuthViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static EsiaAuthViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // KeyModule.provide returns a constant string, so this null check always passes; a null would
    // throw here instead of entering the key set.
    return Preconditions.checkNotNullFromProvides(EsiaAuthViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final EsiaAuthViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EsiaAuthViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
