/*
 * Dagger factory for MyTargetBannerCache that needs no inputs. Both the static method and get() go
 * straight to AdModule.INSTANCE, and the class has no instance fields.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.ui.fragments.adapter.ad.mytarget.MyTargetBannerCache;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AdModule_ProvideMyTargetBannerCacheFactory
        implements Factory<MyTargetBannerCache> {
  public static MyTargetBannerCache provideMyTargetBannerCache() {
    // A null result from the module method becomes a NullPointerException here instead of being
    // passed on.
    return Preconditions.checkNotNullFromProvides(
        AdModule.INSTANCE.provideMyTargetBannerCache());
  }

  @Override
  public MyTargetBannerCache get() {
    return provideMyTargetBannerCache();
  }

  private static final class InstanceHolder {
    private static final AdModule_ProvideMyTargetBannerCacheFactory INSTANCE =
        new AdModule_ProvideMyTargetBannerCacheFactory();
  }
}
