/*
 * The activity component implements this interface because it is installed there.
 * Hilt_SingleMailAppActivity casts its generated component to it in order to inject.
 */
package ru.pelraro.portal.kit.single;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the activity component injects SingleMailAppActivity.
 */
@OriginatingElement(
    topLevelClass = SingleMailAppActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SingleMailAppActivity_GeneratedInjector {
  /**
   * Fills the activity's injected members. The Hilt base calls it from its flag-guarded inject(),
   * so it runs once per activity instance.
   */
  void injectSingleMailAppActivity(SingleMailAppActivity singleMailAppActivity);
}
