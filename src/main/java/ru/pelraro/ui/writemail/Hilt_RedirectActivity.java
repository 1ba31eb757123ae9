/*
 * Injects a RedirectActivity above FilledMailActivity. The constructor adds a context-available
 * listener that calls inject(), and inject() casts the holder's component to
 * RedirectActivity_GeneratedInjector and injects this instance.
 */
package ru.pelraro.ui.writemail;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_RedirectActivity extends FilledMailActivity {
  private boolean injected = false;

  Hilt_RedirectActivity() {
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
    // Only the first call injects; the flag is set first, so a repeated or re-entrant call skips
    // the injector.
    if (!injected) {
      injected = true;
      ((RedirectActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this))
          .generatedComponent()).injectRedirectActivity(UnsafeCasts.unsafeCast(this));
    }
  }
}
