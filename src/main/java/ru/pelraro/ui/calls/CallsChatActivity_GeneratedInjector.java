/*
 * Declares the injection method that the activity component implements. Hilt_CallsChatActivity
 * casts its component to this interface and calls the method to fill the activity's @Inject
 * fields.
 */
package ru.pelraro.ui.calls;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the activity component injects CallsChatActivity.
 */
@OriginatingElement(
    topLevelClass = CallsChatActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface CallsChatActivity_GeneratedInjector {
  void injectCallsChatActivity(CallsChatActivity callsChatActivity);
}
