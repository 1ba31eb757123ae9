/*
 * Hilt entry point in the activity component; Hilt_MailRuLoginActivity casts the component to this
 * interface and calls its one method to fill the activity's fields.
 */
package ru.pelraro.ui.auth;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the activity component injects MailRuLoginActivity.
 */
@OriginatingElement(
    topLevelClass = MailRuLoginActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface MailRuLoginActivity_GeneratedInjector {
  void injectMailRuLoginActivity(MailRuLoginActivity mailRuLoginActivity);
}
