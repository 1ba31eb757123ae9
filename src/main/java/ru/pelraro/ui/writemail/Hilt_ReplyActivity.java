/*
 * Injects a ReplyActivity above FilledMailActivity. A listener registered in the constructor runs
 * inject() when a context is available, and inject() passes this instance to
 * ReplyActivity_GeneratedInjector obtained from the component holder.
 */
package ru.pelraro.ui.writemail;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_ReplyActivity extends FilledMailActivity {
  private boolean injected = false;

  Hilt_ReplyActivity() {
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
    // The cast expects this object to be a GeneratedComponentManagerHolder whose component
    // implements ReplyActivity_GeneratedInjector; otherwise it fails with ClassCastException.
    if (!injected) {
      injected = true;
      ((ReplyActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this))
          .generatedComponent()).injectReplyActivity(UnsafeCasts.unsafeCast(this));
    }
  }
}
