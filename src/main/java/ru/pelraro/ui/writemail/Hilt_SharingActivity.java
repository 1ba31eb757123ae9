/*
 * Injects a SharingActivity above FilledMailActivity. The constructor registers a
 * context-available listener that calls inject(), which casts the component to
 * SharingActivity_GeneratedInjector and calls its inject method with this instance.
 */
package ru.pelraro.ui.writemail;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_SharingActivity extends FilledMailActivity {
  private boolean injected = false;

  Hilt_SharingActivity() {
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
    // Subclasses that override inject() replace this body, so for them the SharingActivity
    // injector runs only if they call it themselves.
    if (!injected) {
      injected = true;
      ((SharingActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this))
          .generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
    }
  }
}
