/*
 * Dagger factory for VKConnectSignInDelegate that takes no dependencies: get() and the static
 * helper call VkAuthModule's singleton directly and null-check the result.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.auth.webview.VKConnectSignInDelegate;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class VkAuthModule_ProvideVkSignInDelegateFactory
    implements Factory<VKConnectSignInDelegate> {
  @Override
  public VKConnectSignInDelegate get() {
    return provideVkSignInDelegate();
  }

  public static VKConnectSignInDelegate provideVkSignInDelegate() {
    return Preconditions.checkNotNullFromProvides(VkAuthModule.INSTANCE.provideVkSignInDelegate());
  }

  /**
   * Holds one shared factory instance, created when this nested class is first accessed through
   * the JVM's lazy class initialization.
   */
  private static final class InstanceHolder {
    private static final VkAuthModule_ProvideVkSignInDelegateFactory factoryInstance =
        new VkAuthModule_ProvideVkSignInDelegateFactory();
  }
}
