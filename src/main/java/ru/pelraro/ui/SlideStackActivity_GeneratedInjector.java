/*
 * Hilt entry point installed in the activity component, through which the component injects
 * dependencies into SlideStackActivity.
 */
package ru.pelraro.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SlideStackActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SlideStackActivity_GeneratedInjector {
  void inject(SlideStackActivity slideStackActivity);
}
