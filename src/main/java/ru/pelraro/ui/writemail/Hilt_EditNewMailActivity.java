/*
 * Injects an EditNewMailActivity. A listener registered in the constructor runs inject() once a
 * context is available, and inject() casts the component holder's component to
 * EditNewMailActivity_GeneratedInjector.
 */
package ru.pelraro.ui.writemail;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_EditNewMailActivity extends FilledMailActivity {
  private boolean injected = false;

  Hilt_EditNewMailActivity() {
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
    // Overrides the ancestor's inject() without calling super, so calls from any level end here
    // and the flag limits injection to one run.
    if (!injected) {
      injected = true;
      ((EditNewMailActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this))
          .generatedComponent()).injectEditNewMailActivity(UnsafeCasts.unsafeCast(this));
    }
  }
}
