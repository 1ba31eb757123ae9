/*
 * Injects a WriteActivity on top of AccessActivity. A listener registered in the constructor calls
 * inject() once a context is available, and inject() casts the holder's component to
 * WriteActivity_GeneratedInjector and injects this instance.
 */
package ru.pelraro.ui.writemail;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.ui.AccessActivity;

abstract class Hilt_WriteActivity extends AccessActivity {
  private boolean injected = false;

  Hilt_WriteActivity() {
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
    // The flag makes inject() idempotent for each activity instance, whether the listener or
    // another caller reaches it first.
    if (!injected) {
      injected = true;
      ((WriteActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this))
          .generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
    }
  }
}
