package ru.pelraro.registration.ui;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for RegistrationMailRuFragment; the component and context handling come from
 * Hilt_AbstractRegistrationFragment, this level injects RegistrationMailRuFragment's fields (its parent's
 * with them) once.
 */
public abstract class Hilt_RegistrationMailRuFragment extends AbstractRegistrationFragment {

  private boolean injected = false;

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((RegistrationMailRuFragment_GeneratedInjector) generatedComponent())
          .injectRegistrationMailRuFragment((RegistrationMailRuFragment) UnsafeCasts.unsafeCast(this));
    }
  }
}
