/*
 * Hilt entry point in the activity component; Hilt_MailToMySelfActivity casts its component to
 * this interface and calls the method once to inject a MailToMySelfActivity.
 */
package ru.pelraro.ui.writemail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = MailToMySelfActivity.class
)
@GeneratedEntryPoint
public interface MailToMySelfActivity_GeneratedInjector {
  void injectMailToMySelfActivity(MailToMySelfActivity mailToMySelfActivity);
}
