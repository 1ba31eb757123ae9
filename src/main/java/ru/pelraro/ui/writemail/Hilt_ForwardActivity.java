/*
 * Injects a ForwardActivity above FilledMailActivity. The constructor registers a
 * context-available listener that calls inject(), which looks up the component and passes this
 * instance to ForwardActivity_GeneratedInjector.
 */
package ru.pelraro.ui.writemail;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_ForwardActivity extends FilledMailActivity {
  private boolean injected = false;

  Hilt_ForwardActivity() {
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
    // Because the flag flips before the component lookup, a lookup that throws still leaves
    // injected set to true.
    if (!injected) {
      injected = true;
      ((ForwardActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this))
          .generatedComponent()).injectForwardActivity(UnsafeCasts.unsafeCast(this));
    }
  }
}
