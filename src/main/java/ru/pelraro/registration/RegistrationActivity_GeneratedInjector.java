/*
 * The activity component implements this interface because it is installed there.
 * Hilt_RegistrationActivity casts its generated component to it to inject the activity.
 */
package ru.pelraro.registration;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the activity component injects RegistrationActivity.
 */
@OriginatingElement(
    topLevelClass = RegistrationActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface RegistrationActivity_GeneratedInjector {
  /**
   * Fills RegistrationActivity's injected fields. It is reached once per instance through the flag
   * in the Hilt base.
   */
  void injectRegistrationActivity(RegistrationActivity registrationActivity);
}
