/*
 * Dagger factory for the view model key that KeyModule contributes to the key set. get and the
 * static provide both return KeyModule.provide(), checked to be non-null. create hands out the
 * single instance that InstanceHolder builds on first use, so every caller shares it.
 */
package ru.pelraro.ui.fragments.mailbox.mailview;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Factory for the key MailViewViewModel_HiltModules.KeyModule contributes to the view model key set.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class MailViewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MailViewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(MailViewViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final MailViewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MailViewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
