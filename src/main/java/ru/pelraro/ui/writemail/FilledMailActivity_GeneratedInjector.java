/*
 * Declares the method through which Hilt's activity component fills the @Inject fields of
 * FilledMailActivity.
 */
package ru.pelraro.ui.writemail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the activity component injects FilledMailActivity.
 */
@OriginatingElement(
    topLevelClass = FilledMailActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface FilledMailActivity_GeneratedInjector {
  /**
   * Sets that activity's injected members from the activity component's bindings.
   */
  void injectFilledMailActivity(FilledMailActivity filledMailActivity);
}
