/*
 * Holds process-wide authentication settings. init builds the single shared instance from an OAuth
 * params creator and a config provider, and the getters return the creator or forward to the
 * provider. Only isActive combines a local switch with the provider.
 */
package ru.pelraro.auth;

public class AuthenticatorConfig {

    private final OAuthParamsCreator oAuthParamsCreator;
    private final AuthConfigProvider configProvider;

    /**
     * Volatile so a thread calling getInstance sees the instance published by init.
     */
    private static volatile AuthenticatorConfig instance;

    private volatile boolean enabled = true;

    private AuthenticatorConfig(OAuthParamsCreator oAuthParamsCreator, AuthConfigProvider configProvider) {
        this.oAuthParamsCreator = oAuthParamsCreator;
        this.configProvider = configProvider;
    }

    /**
     * Throws until init has run; callers must initialise once early, before any lookup.
     */
    public static AuthenticatorConfig getInstance() {
        if (instance == null) {
            throw new IllegalStateException("You must call init() first");
        }

        return instance;
    }

    /**
     * Each call replaces the shared instance, which also resets the enabled switch to true.
     */
    public static void init(OAuthParamsCreator oAuthParamsCreator, AuthConfigProvider configProvider) {
        instance = new AuthenticatorConfig(oAuthParamsCreator, configProvider);
    }

    public String getProviderValue() {
        return configProvider.getAuthConfigString();
    }

    public OAuthParamsCreator getOAuthParamsCreator() {
        return oAuthParamsCreator;
    }

    /**
     * OAuth counts as active only when setEnabled has not turned it off and the provider reports
     * OAuth enabled.
     */
    public boolean isActive() {
        return enabled && configProvider.isOAuthEnabled();
    }

    public boolean isFeatureEnabled() {
        return configProvider.isTwoStepAuthEnabled();
    }

    public boolean isFeatureAvailable() {
        return configProvider.isAuthFlagEnabled();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
