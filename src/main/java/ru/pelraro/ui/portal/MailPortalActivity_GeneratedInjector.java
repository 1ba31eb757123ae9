/*
 * Activity-component entry point whose one method injects a MailPortalActivity;
 * Hilt_MailPortalActivity.inject() casts its component to this type to call it.
 */
package ru.pelraro.ui.portal;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = MailPortalActivity.class)
@GeneratedEntryPoint
public interface MailPortalActivity_GeneratedInjector {
    void injectActivity(MailPortalActivity mailPortalActivity);
}
