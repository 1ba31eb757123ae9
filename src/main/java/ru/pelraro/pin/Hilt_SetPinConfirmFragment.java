package ru.pelraro.pin;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of SetPinConfirmFragment: injects its members instead of those of ValidatePinFragmentBase alone.
 */
public abstract class Hilt_SetPinConfirmFragment extends ValidatePinFragmentBase {
  private boolean injected = false;

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((SetPinConfirmFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((SetPinConfirmFragment) UnsafeCasts.unsafeCast(this));
    }
  }
}
