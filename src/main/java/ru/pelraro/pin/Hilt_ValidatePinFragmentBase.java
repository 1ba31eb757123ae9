package ru.pelraro.pin;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of ValidatePinFragmentBase: injects its members instead of those of PinFragmentBase alone.
 */
public abstract class Hilt_ValidatePinFragmentBase extends PinFragmentBase {
  private boolean injected = false;

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((ValidatePinFragmentBase_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((ValidatePinFragmentBase) UnsafeCasts.unsafeCast(this));
    }
  }
}
