/*
 * Supplies the view model's map key as a Dagger Factory. create hands out one shared instance,
 * held in InstanceHolder. Both get and the static provide return KeyModule.provide's string after
 * a null check.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filled;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Factory for the key FilledMailViewModel_HiltModules.KeyModule contributes to the view model key set.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class FilledMailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static FilledMailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module method returns null.
    return Preconditions.checkNotNullFromProvides(FilledMailViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * The holder's class initialises on first use, so the single instance is built only when
     * create is first called.
     */
    private static final FilledMailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FilledMailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
