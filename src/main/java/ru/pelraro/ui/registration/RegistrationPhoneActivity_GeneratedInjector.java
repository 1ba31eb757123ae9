/*
 * Hilt installs this entry point in the activity component, so that component implements it and
 * can be cast to it to inject RegistrationPhoneActivity.
 */
package ru.pelraro.ui.registration;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the activity component injects RegistrationPhoneActivity.
 */
@OriginatingElement(
    topLevelClass = RegistrationPhoneActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface RegistrationPhoneActivity_GeneratedInjector {
  void injectRegistrationPhoneActivity(RegistrationPhoneActivity registrationPhoneActivity);
}
