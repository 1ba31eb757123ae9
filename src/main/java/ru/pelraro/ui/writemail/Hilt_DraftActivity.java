/*
 * Injects a DraftActivity on top of FilledMailActivity. The constructor registers a listener that
 * calls inject() when a context becomes available, and inject() reaches the
 * DraftActivity_GeneratedInjector through the activity's component holder.
 */
package ru.pelraro.ui.writemail;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_DraftActivity extends FilledMailActivity {
  private boolean injected = false;

  Hilt_DraftActivity() {
    super();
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

  @Override
  protected void inject() {
    // The flag is set before the injector call, so if an ancestor also triggers inject(), every
    // call after the first does nothing.
    if (!injected) {
      injected = true;
      ((DraftActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this))
          .generatedComponent()).injectDraftActivity(UnsafeCasts.unsafeCast(this));
    }
  }
}
