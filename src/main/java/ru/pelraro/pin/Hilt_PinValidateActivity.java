package ru.pelraro.pin;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of PinValidateActivity: injects its members instead of those of PinBaseActivity alone.
 */
public abstract class Hilt_PinValidateActivity extends PinBaseActivity {
  private boolean injected = false;

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((PinValidateActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectPinValidateActivity((PinValidateActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
