/*
 * Supplies a VkSdkProvider. get() obtains a Context from its provider and passes it to
 * AuthViewModelModule.INSTANCE.provideVkSdkProvider, which must return a non-null value.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.VkSdkProvider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AuthViewModelModule_ProvideVkSdkProviderFactory implements Factory<VkSdkProvider> {
  /**
   * The only dependency; it is assigned once in the constructor and consulted on each get().
   */
  private Provider<Context> contextProvider;

  public AuthViewModelModule_ProvideVkSdkProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static AuthViewModelModule_ProvideVkSdkProviderFactory create(Provider<Context> contextProvider) {
    return new AuthViewModelModule_ProvideVkSdkProviderFactory(contextProvider);
  }

  @Override
  public VkSdkProvider get() {
    // Every call fetches a Context and calls the module again; no instance is remembered here.
    return provideVkSdkProvider(contextProvider.get());
  }

  public static VkSdkProvider provideVkSdkProvider(Context context) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null and
    // otherwise returns its argument.
    return Preconditions.checkNotNullFromProvides(AuthViewModelModule.INSTANCE.provideVkSdkProvider(context));
  }
}
