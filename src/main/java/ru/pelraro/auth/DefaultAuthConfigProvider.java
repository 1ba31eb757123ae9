/*
 * Supplies a fixed configuration: two-step auth, the auth flag and OAuth all report disabled, and
 * the config string is a constant.
 */
package ru.pelraro.auth;

public class DefaultAuthConfigProvider implements AuthConfigProvider {
    @Override
    public boolean isTwoStepAuthEnabled() {
        return false;
    }

    @Override
    public boolean isAuthFlagEnabled() {
        return false;
    }

    @Override
    public boolean isOAuthEnabled() {
        return false;
    }

    @Override
    public String getAuthConfigString() {
        return "5";
    }
}
