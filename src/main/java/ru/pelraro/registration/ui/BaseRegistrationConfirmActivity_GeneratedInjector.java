/*
 * Entry point installed in the activity component: Hilt_BaseRegistrationConfirmActivity.inject
 * casts the component to it and calls its one method, once per activity, after a context becomes
 * available.
 */
package ru.pelraro.registration.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the activity component injects BaseRegistrationConfirmActivity.
 */
@OriginatingElement(
    topLevelClass = BaseRegistrationConfirmActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface BaseRegistrationConfirmActivity_GeneratedInjector {
  void injectBaseRegistrationConfirmActivity(BaseRegistrationConfirmActivity baseRegistrationConfirmActivity);
}
