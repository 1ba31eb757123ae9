/*
 * Base class for DeleteAccountActivity. Once a context becomes available, it requests member
 * injection through the component cast to DeleteAccountActivity_GeneratedInjector.
 */
package ru.pelraro.ui.settings;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.ui.BaseMailActivity;

abstract class Hilt_DeleteAccountActivity extends BaseMailActivity {
  Hilt_DeleteAccountActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  /**
   * Makes injection happen once even when inject() runs again, since both the context listener and
   * any caller of this override reach it.
   */
  private boolean injected = false;

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((DeleteAccountActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject(
          (DeleteAccountActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
