/*
 * Hilt entry point, installed in the activity component, that the generated component implements
 * so Hilt_ChangePasswordActivity.inject can cast the component and fill the activity's fields.
 */
package ru.pelraro.ui.webview;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ChangePasswordActivity.class
)
@GeneratedEntryPoint
@InstallIn(
    value = {
        ActivityComponent.class
    }
)
public interface ChangePasswordActivity_GeneratedInjector {
  void injectChangePasswordActivity(ChangePasswordActivity arg0);
}
