/*
 * Fills the two injected fields of MailPortalActivity, the SSL certificates manager and the auth
 * operation executor, from their providers. injectMembers asks each provider once per call, SSL
 * manager first, then assigns the values through the static setters. Those setters can also be
 * called directly with ready instances.
 */
package ru.pelraro.ui.portal;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager;

@DaggerGenerated
@QualifierMetadata
public final class MailPortalActivity_MembersInjector implements MembersInjector<MailPortalActivity> {
    /**
     * Providers are kept instead of values, so each injectMembers call receives whatever instance
     * the provider yields at that moment.
     */
    private final Provider<SSLCertificatesManager> sslCertificatesManagerProvider;

    private final Provider<AuthOperationExecutor> authOperationExecutorProvider;

    public MailPortalActivity_MembersInjector(Provider<SSLCertificatesManager> sslCertificatesManagerProvider,
            Provider<AuthOperationExecutor> authOperationExecutorProvider) {
        this.sslCertificatesManagerProvider = sslCertificatesManagerProvider;
        this.authOperationExecutorProvider = authOperationExecutorProvider;
    }

    @Override
    public void injectMembers(MailPortalActivity instance) {
        injectSslCertificatesManager(instance, sslCertificatesManagerProvider.get());
        injectAuthOperationExecutor(instance, authOperationExecutorProvider.get());
    }

    @InjectedFieldSignature("ru.pelraro.ui.portal.MailPortalActivity.authOperationExecutor")
    public static void injectAuthOperationExecutor(MailPortalActivity mailPortalActivity, AuthOperationExecutor authOperationExecutor) {
        mailPortalActivity.authOperationExecutor = authOperationExecutor;
    }

    @InjectedFieldSignature("ru.pelraro.ui.portal.MailPortalActivity.sslCertificatesManager")
    public static void injectSslCertificatesManager(MailPortalActivity mailPortalActivity, SSLCertificatesManager sslCertificatesManager) {
        mailPortalActivity.sslCertificatesManager = sslCertificatesManager;
    }
}
