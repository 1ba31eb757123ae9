/*
 * Injects the activity's dependencies once. The constructor registers a listener that calls
 * inject() when a context becomes available. inject() asks this activity's component holder for
 * its component and passes the activity to it as a ConfirmationMailRuActivity.
 */
package ru.pelraro.ui.registration;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.registration.ui.ConfirmationActivity;

abstract class Hilt_ConfirmationMailRuActivity extends ConfirmationActivity {
  private boolean injected = false;

  Hilt_ConfirmationMailRuActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_ConfirmationMailRuActivity.this.inject();
      }
    });
  }

  @Override
  protected void inject() {
    // The flag makes later calls to inject() do nothing, so fields are never injected twice.
    if (!injected) {
      injected = true;
      ((ConfirmationMailRuActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectConfirmationMailRuActivity((ConfirmationMailRuActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
