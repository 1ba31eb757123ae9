/*
 * Hilt entry point that the activity component implements, so that the generated base class of
 * AccountManagerPickerActivity can have its fields injected.
 */
package ru.pelraro.auth;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the activity component injects AccountManagerPickerActivity.
 */
@OriginatingElement(
    topLevelClass = AccountManagerPickerActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface AccountManagerPickerActivity_GeneratedInjector {
  void injectAccountManagerPickerActivity(AccountManagerPickerActivity accountManagerPickerActivity);
}
