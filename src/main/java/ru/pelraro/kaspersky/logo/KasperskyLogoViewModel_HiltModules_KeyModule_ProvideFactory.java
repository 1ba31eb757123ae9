/*
 * Supplies the logo view model's key string, matching the map key in its BindsModule, through a
 * single stateless factory instance.
 */
package ru.pelraro.kaspersky.logo;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Factory for the key KasperskyLogoViewModel_HiltModules.KeyModule contributes to the view model key set.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class KasperskyLogoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static KasperskyLogoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the holder's instance, which is created when the holder class is first loaded and
    // reused after that.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Fails at once if the module hands back null rather than the key.
    return Preconditions.checkNotNullFromProvides(KasperskyLogoViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final KasperskyLogoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new KasperskyLogoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
