/*
 * Hilt entry point installed in the activity component. Its inject method lets that component fill
 * the injected members of AdvancedFiltersPickersActivity.
 */
package ru.pelraro.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AdvancedFiltersPickersActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface AdvancedFiltersPickersActivity_GeneratedInjector {
  void inject(
      AdvancedFiltersPickersActivity advancedFiltersPickersActivity);
}
