package ru.pelraro.ui.portal;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager;

/**
 * Static setters that write the injected services straight into the activity's fields.
 */
@DaggerGenerated
@QualifierMetadata
public final class MailPortalActivity_MembersInjector implements MembersInjector<MailPortalActivity> {
    /**
     * Assigns the field directly, so the field must not be private.
     */
    @InjectedFieldSignature
    public static void injectAuthOperationExecutor(MailPortalActivity mailPortalActivity, AuthOperationExecutor authOperationExecutor) {
        mailPortalActivity.authOperationExecutor = authOperationExecutor;
    }

    @InjectedFieldSignature
    public static void injectSslCertificatesManager(MailPortalActivity mailPortalActivity, SSLCertificatesManager sslCertificatesManager) {
        mailPortalActivity.sslCertificatesManager = sslCertificatesManager;
    }
}
