/*
 * Hilt base for ChangePasswordActivity that injects it through
 * ChangePasswordActivity_GeneratedInjector once the activity's context becomes available, using
 * the listener registered in its constructor.
 */
package ru.pelraro.ui.webview;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ChangePasswordActivity extends AuthorizedWebViewActivity {
  private boolean injected = false;

  Hilt_ChangePasswordActivity() {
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
    // This class keeps its own private flag, so repeated calls to inject do nothing after the
    // first.
    if (!injected) {
      injected = true;
      ((ChangePasswordActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectChangePasswordActivity(UnsafeCasts.unsafeCast(this));
    }
  }
}
