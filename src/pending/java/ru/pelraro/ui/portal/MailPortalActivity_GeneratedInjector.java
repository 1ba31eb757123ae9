package ru.pelraro.ui.portal;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point the generated component implements so the activity's fields can be injected.
 */
@InstallIn
@OriginatingElement
@GeneratedEntryPoint
public interface MailPortalActivity_GeneratedInjector {
    void injectActivity(MailPortalActivity mailPortalActivity);
}
