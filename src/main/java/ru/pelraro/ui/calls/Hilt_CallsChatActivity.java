/*
 * Injects the chat activity's fields the first time its context becomes available. The constructor
 * registers a context listener, and inject() asks the activity's generated component to fill
 * CallsChatActivity's @Inject fields through CallsChatActivity_GeneratedInjector.
 */
package ru.pelraro.ui.calls;

import android.content.Context;
import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import ru.pelraro.ui.webview.AuthorizedWebViewPresenter;
import ru.pelraro.ui.webview.WebViewInteractor;

/**
 * Hilt base of CallsChatActivity: injects the activity once, when its context becomes available.
 */
public abstract class Hilt_CallsChatActivity extends CallsBaseWebViewActivity<AuthorizedWebViewPresenter, WebViewInteractor> {
  private boolean injected = false;

  Hilt_CallsChatActivity() {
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
    // The flag makes every later call do nothing, so a repeated context callback or an explicit
    // inject() call never injects twice.
    if (!injected) {
      injected = true;
      ((CallsChatActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectCallsChatActivity((CallsChatActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
