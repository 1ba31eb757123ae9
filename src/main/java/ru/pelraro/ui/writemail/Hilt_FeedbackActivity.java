/*
 * Injects a FeedbackActivity on top of WriteActivity. A listener added in the constructor calls
 * inject() when the context is available, and inject() then hands this instance to
 * FeedbackActivity_GeneratedInjector.
 */
package ru.pelraro.ui.writemail;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_FeedbackActivity extends WriteActivity {
  private boolean injected = false;

  Hilt_FeedbackActivity() {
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
    // Guards against repeat calls: the first call sets the flag and injects, and later calls
    // return without doing anything.
    if (!injected) {
      injected = true;
      ((FeedbackActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this))
          .generatedComponent()).injectFeedbackActivity(UnsafeCasts.unsafeCast(this));
    }
  }
}
