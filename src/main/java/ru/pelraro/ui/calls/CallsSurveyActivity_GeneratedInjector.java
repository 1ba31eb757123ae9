/*
 * Entry point installed in the activity component. Hilt_CallsSurveyActivity casts the generated
 * component to this type to inject a CallsSurveyActivity.
 */
package ru.pelraro.ui.calls;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = CallsSurveyActivity.class)
public interface CallsSurveyActivity_GeneratedInjector {
    void inject(CallsSurveyActivity callsSurveyActivity);
}
