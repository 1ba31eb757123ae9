/*
 * Hilt entry point in the activity component, through which Hilt_FeedbackActivity injects a
 * FeedbackActivity the first time its inject method runs.
 */
package ru.pelraro.ui.writemail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = FeedbackActivity.class
)
@GeneratedEntryPoint
public interface FeedbackActivity_GeneratedInjector {
  void injectFeedbackActivity(FeedbackActivity feedbackActivity);
}
