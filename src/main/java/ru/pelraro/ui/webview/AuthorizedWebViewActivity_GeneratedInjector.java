/*
 * Hilt entry point installed in the activity component. Its inject method fills the injected
 * members of an AuthorizedWebViewActivity from that component.
 */
package ru.pelraro.ui.webview;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = AuthorizedWebViewActivity.class)
@GeneratedEntryPoint
public interface AuthorizedWebViewActivity_GeneratedInjector {
    void inject(AuthorizedWebViewActivity authorizedWebViewActivity);
}
