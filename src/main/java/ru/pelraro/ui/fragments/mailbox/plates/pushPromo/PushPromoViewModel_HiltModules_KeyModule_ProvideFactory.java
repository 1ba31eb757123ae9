/*
 * Dagger factory that returns the view model's key string from the key module. It holds no state,
 * so create always hands back one shared instance.
 */
package ru.pelraro.ui.fragments.mailbox.plates.pushPromo;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Factory for the key PushPromoViewModel_HiltModules.KeyModule contributes to the view model key set.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class PushPromoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PushPromoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the module method returns null, so a null key never reaches the set.
    return Preconditions.checkNotNullFromProvides(PushPromoViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM builds INSTANCE when this holder class is first used, which is on the first create
   * call.
   */
  private static final class InstanceHolder {
    private static final PushPromoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PushPromoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
