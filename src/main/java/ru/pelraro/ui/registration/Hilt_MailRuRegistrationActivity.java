/*
 * Injects dependencies into the activity exactly once. The constructor subscribes to context
 * availability, and that callback runs inject(). inject() takes the component from this activity's
 * holder and applies it to the activity cast to MailRuRegistrationActivity.
 */
package ru.pelraro.ui.registration;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.registration.RegistrationActivity;

abstract class Hilt_MailRuRegistrationActivity extends RegistrationActivity {
  private boolean injected = false;

  Hilt_MailRuRegistrationActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_MailRuRegistrationActivity.this.inject();
      }
    });
  }

  @Override
  protected void inject() {
    // The flag is set before injecting, so a repeated call, including one made by a superclass,
    // has no effect.
    if (!injected) {
      injected = true;
      ((MailRuRegistrationActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectMailRuRegistrationActivity((MailRuRegistrationActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
