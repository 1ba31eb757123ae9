/*
 * Supplies a VkAccountProvider. Each get() fetches a Context from the stored provider and hands it
 * to AuthViewModelModule.INSTANCE.provideVkAccountProvider, and a null result is rejected.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.util.vk_account.VkAccountProvider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AuthViewModelModule_ProvideVkAccountProviderFactory implements Factory<VkAccountProvider> {
  /**
   * Assigned once in the constructor and read on every get(); stored without a null check.
   */
  private Provider<Context> contextProvider;

  public AuthViewModelModule_ProvideVkAccountProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static AuthViewModelModule_ProvideVkAccountProviderFactory create(Provider<Context> contextProvider) {
    return new AuthViewModelModule_ProvideVkAccountProviderFactory(contextProvider);
  }

  @Override
  public VkAccountProvider get() {
    // No caching: every call fetches a Context again and asks the module for a new result.
    return provideVkAccountProvider(contextProvider.get());
  }

  public static VkAccountProvider provideVkAccountProvider(Context context) {
    // If the module method returns null, checkNotNullFromProvides throws a NullPointerException
    // instead of passing it on.
    return Preconditions.checkNotNullFromProvides(AuthViewModelModule.INSTANCE.provideVkAccountProvider(context));
  }
}
