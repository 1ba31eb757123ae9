package ru.pelraro.pin;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of PinChangeActivity: injects its members instead of those of PinBaseActivity alone.
 */
public abstract class Hilt_PinChangeActivity extends PinBaseActivity {
  private boolean injected = false;

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((PinChangeActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectPinChangeActivity((PinChangeActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
