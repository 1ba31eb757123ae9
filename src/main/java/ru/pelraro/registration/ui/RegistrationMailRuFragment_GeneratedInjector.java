/*
 * Installed in the fragment component, so Hilt_RegistrationMailRuFragment.inject() can cast that
 * component to this interface and call its one method.
 */
package ru.pelraro.registration.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the fragment component injects RegistrationMailRuFragment.
 */
@OriginatingElement(
    topLevelClass = RegistrationMailRuFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface RegistrationMailRuFragment_GeneratedInjector {
  /**
   * Called at most once per fragment, since the base's injected flag guards it.
   */
  void injectRegistrationMailRuFragment(RegistrationMailRuFragment registrationMailRuFragment);
}
