/*
 * Entry point installed in the activity component, so that component offers a method that sets
 * ConfirmationActivity's injected fields, its analytics among them.
 */
package ru.pelraro.registration.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the activity component injects ConfirmationActivity.
 */
@OriginatingElement(
    topLevelClass = ConfirmationActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ConfirmationActivity_GeneratedInjector {
  void injectConfirmationActivity(ConfirmationActivity confirmationActivity);
}
