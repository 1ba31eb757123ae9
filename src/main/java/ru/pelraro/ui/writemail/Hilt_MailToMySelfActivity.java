/*
 * Injects a MailToMySelfActivity above SharingActivity. A listener registered during construction
 * calls inject() when the context arrives, and inject() routes through the component holder to
 * MailToMySelfActivity_GeneratedInjector.
 */
package ru.pelraro.ui.writemail;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_MailToMySelfActivity extends SharingActivity {
  private boolean injected = false;

  Hilt_MailToMySelfActivity() {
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
    // Replaces the ancestor's inject(), so the ancestor's injector is not called from here; the
    // flag keeps injection to a single run.
    if (!injected) {
      injected = true;
      ((MailToMySelfActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this))
          .generatedComponent()).injectMailToMySelfActivity(UnsafeCasts.unsafeCast(this));
    }
  }
}
