/*
 * Fixes AuthorizedWebViewActivity's type parameters to the base presenter and interactor
 * interfaces and injects through the MessageAuthorizedWebViewActivity entry point; Dagger's
 * members injection there also fills inherited fields such as cookieKitFactory.
 */
package ru.pelraro.ui.webview;

import android.content.Context;
import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;


/**
 * Hilt base of MessageAuthorizedWebViewActivity: injects the activity once, when its context becomes available.
 */
public abstract class Hilt_MessageAuthorizedWebViewActivity extends AuthorizedWebViewActivity<AuthorizedWebViewPresenter, WebViewInteractor> {
  private boolean injected = false;

  Hilt_MessageAuthorizedWebViewActivity() {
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

  /**
   * Overrides the superclass's inject, so any listener the superclass registers that calls
   * inject() lands here as well.
   */
  @Override
  protected void inject() {
    // The flag keeps repeated calls to one injection.
    if (!injected) {
      injected = true;
      ((MessageAuthorizedWebViewActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectMessageAuthorizedWebViewActivity((MessageAuthorizedWebViewActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
