/*
 * Injects MailRuLoginActivity's fields through Hilt: the constructor registers a context-available
 * listener that calls inject, which takes the activity's component as
 * MailRuLoginActivity_GeneratedInjector and hands it the activity.
 */
package ru.pelraro.ui.auth;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.auth.LoginActivity;

/**
 * Hilt base for MailRuLoginActivity; injects its fields once, when the activity's context first
 * becomes available.
 */
abstract class Hilt_MailRuLoginActivity extends LoginActivity {
  private boolean injected = false;

  Hilt_MailRuLoginActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_MailRuLoginActivity.this.inject();
      }
    });
  }

  @Override
  protected void inject() {
    // The flag makes injection happen at most once, however often inject is called.
    if (!injected) {
      injected = true;
      ((MailRuLoginActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectMailRuLoginActivity((MailRuLoginActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
