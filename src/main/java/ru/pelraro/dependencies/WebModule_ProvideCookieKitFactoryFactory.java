/*
 * Hands Dagger WebModule's CookieKitFactory. There are no dependencies to hold, so create() always
 * returns the one factory object kept in InstanceHolder. get() calls the module on every use, so
 * the singleton scope in the metadata is not applied by this class.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class WebModule_ProvideCookieKitFactoryFactory implements Factory<CookieKitFactory> {
  @Override
  public CookieKitFactory get() {
    return provideCookieKitFactory();
  }

  public static WebModule_ProvideCookieKitFactoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CookieKitFactory provideCookieKitFactory() {
    return Preconditions.checkNotNullFromProvides(WebModule.INSTANCE.provideCookieKitFactory());
  }

  private static final class InstanceHolder {
    private static final WebModule_ProvideCookieKitFactoryFactory INSTANCE = new WebModule_ProvideCookieKitFactoryFactory();
  }
}
