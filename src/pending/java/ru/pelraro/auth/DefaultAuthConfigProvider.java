package ru.pelraro.auth;

/**
 * Defaults with two-step, push and social login all off.
 */
public class DefaultAuthConfigProvider implements AuthConfigProvider {
    @Override
    public boolean isTwoStepEnabled() {
        return false;
    }

    @Override
    public boolean isPushEnabled() {
        return false;
    }

    @Override
    public boolean isSocialLoginEnabled() {
        return false;
    }

    @Override
    public String getAuthVersion() {
        return "5";
    }
}
