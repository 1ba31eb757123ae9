/*
 * Hilt entry point in the activity component that Hilt_RedirectActivity uses, once per instance,
 * to inject a RedirectActivity.
 */
package ru.pelraro.ui.writemail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = RedirectActivity.class
)
@GeneratedEntryPoint
public interface RedirectActivity_GeneratedInjector {
  void injectRedirectActivity(RedirectActivity redirectActivity);
}
