/*
 * Adds a listener from the constructor so that inject() runs once the activity's context is
 * available. inject() then casts the activity to its generated component holder and passes it to
 * the ConfirmationActivity injector.
 */
package ru.pelraro.registration.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;


/**
 * Hilt base for ConfirmationActivity; injects its fields once, when the activity's context first
 * becomes available.
 */
public abstract class Hilt_ConfirmationActivity extends BaseRegistrationConfirmActivity {
  /**
   * Guards inject(), so a second call from the listener or from a subclass does nothing.
   */
  private boolean injected = false;

  protected Hilt_ConfirmationActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_ConfirmationActivity.this.inject();
      }
    });
  }

  @Override
  protected void inject() {
    if (!injected) {
      // The flag is set before injecting, so a call made again during injection returns at once.
      injected = true;
      ((ConfirmationActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectConfirmationActivity((ConfirmationActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
