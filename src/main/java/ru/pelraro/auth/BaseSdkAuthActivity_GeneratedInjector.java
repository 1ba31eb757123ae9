/*
 * Hilt entry point installed in the activity component, declaring the method through which
 * BaseSdkAuthActivity receives member injection.
 */
package ru.pelraro.auth;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = BaseSdkAuthActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface BaseSdkAuthActivity_GeneratedInjector {
  void injectActivity(BaseSdkAuthActivity baseSdkAuthActivity);
}
