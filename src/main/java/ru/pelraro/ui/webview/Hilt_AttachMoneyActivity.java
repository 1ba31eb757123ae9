/*
 * The constructor registers a context listener, the listener calls inject, and inject reaches the
 * activity's component through GeneratedComponentManagerHolder and casts it to
 * AttachMoneyActivity_GeneratedInjector.
 */
package ru.pelraro.ui.webview;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of AttachMoneyActivity: injects the activity once, when its context becomes available.
 */
public abstract class Hilt_AttachMoneyActivity extends AbstractAuthorizedWebViewActivity<AuthorizedWebViewPresenter, WebViewInteractor> {
  private boolean injected = false;

  /**
   * Package-private, so only classes in this package can extend it.
   */
  Hilt_AttachMoneyActivity() {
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
    // A repeated call, from the listener or any other caller, does nothing.
    if (!injected) {
      injected = true;
      ((AttachMoneyActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectAttachMoneyActivity((AttachMoneyActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
