/*
 * Hilt entry point installed in the activity component, through which that component injects the
 * activity's members.
 */
package ru.pelraro.ui.fragments.settings.security;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the activity component injects SecuritySettingsActivity.
 */
@OriginatingElement(
    topLevelClass = SecuritySettingsActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SecuritySettingsActivity_GeneratedInjector {
  /**
   * Implemented by the activity component; the argument is the instance whose members get filled.
   */
  void injectSecuritySettingsActivity(SecuritySettingsActivity securitySettingsActivity);
}
