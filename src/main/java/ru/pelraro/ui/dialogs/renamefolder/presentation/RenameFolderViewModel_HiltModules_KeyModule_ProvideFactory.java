/*
 * Supplies, through Dagger's Factory interface, the key string for RenameFolderViewModel in the
 * view model key set: create returns one shared instance, and get forwards to the static provide.
 * The string must equal the StringKey of the binds module.
 */
package ru.pelraro.ui.dialogs.renamefolder.presentation;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Factory for the key RenameFolderViewModel_HiltModules.KeyModule contributes to the view model key set.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class RenameFolderViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static RenameFolderViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(RenameFolderViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * Holder idiom: the instance is built on the first call to create, and JVM class
     * initialisation makes that thread-safe.
     */
    private static final RenameFolderViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RenameFolderViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
