/*
 * A Dagger factory that supplies FoldersDialogViewModel's key string for the Hilt view model key
 * set. Both get and the static provide delegate to KeyModule.provide and check that the result is
 * not null. create hands out one shared instance held in a holder class that is loaded on demand.
 */
package ru.pelraro.ui.fragments.mailbox.dialog.folder;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Factory for the key FoldersDialogViewModel_HiltModules.KeyModule contributes to the view model key set.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class FoldersDialogViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static FoldersDialogViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(FoldersDialogViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM initialises this holder class on the first call to create, so the single instance is
   * built lazily and once, even with several threads.
   */
  private static final class InstanceHolder {
    private static final FoldersDialogViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FoldersDialogViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
