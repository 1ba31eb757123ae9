/*
 * Declares the one method through which Hilt's activity component fills the @Inject fields of
 * MessageAuthorizedWebViewActivity, such as the shared MessageContainer.
 */
package ru.pelraro.ui.webview;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the activity component injects MessageAuthorizedWebViewActivity.
 */
@OriginatingElement(
    topLevelClass = MessageAuthorizedWebViewActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface MessageAuthorizedWebViewActivity_GeneratedInjector {
  /**
   * Runs in the activity's inject(), which onCreate calls before it reads messageContainer.
   */
  void injectMessageAuthorizedWebViewActivity(MessageAuthorizedWebViewActivity messageAuthorizedWebViewActivity);
}
