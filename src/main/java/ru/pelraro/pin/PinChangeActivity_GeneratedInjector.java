package ru.pelraro.pin;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the activity component injects PinChangeActivity.
 */
@OriginatingElement(
    topLevelClass = PinChangeActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface PinChangeActivity_GeneratedInjector {
  void injectPinChangeActivity(PinChangeActivity pinChangeActivity);
}
