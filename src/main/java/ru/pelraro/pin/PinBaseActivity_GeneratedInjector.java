package ru.pelraro.pin;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the activity component injects PinBaseActivity.
 */
@OriginatingElement(
    topLevelClass = PinBaseActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface PinBaseActivity_GeneratedInjector {
  void injectPinBaseActivity(PinBaseActivity pinBaseActivity);
}
