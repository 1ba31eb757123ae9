package ru.pelraro.auth;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for LoginScreenFragment; the component and context handling come from
 * Hilt_BaseLoginScreenFragment, this level injects LoginScreenFragment's fields (its parent's
 * with them) once.
 */
public abstract class Hilt_LoginScreenFragment extends BaseLoginScreenFragment {

  private boolean injected = false;

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((LoginScreenFragment_GeneratedInjector) generatedComponent())
          .injectLoginScreenFragment((LoginScreenFragment) UnsafeCasts.unsafeCast(this));
    }
  }
}
