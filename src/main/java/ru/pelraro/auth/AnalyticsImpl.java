/*
 * Turns each sign-in event into a call on the mail analytics under a fixed event name. Events with
 * one value go through log, which wraps that value in a one-entry map. The restore-password event
 * builds its own two-entry map. The check and sign-in events are sent with no values at all.
 * Boolean arguments are sent as the strings "true" or "false".
 */
package ru.pelraro.auth;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.analytics.MailAnalytics;

/**
 * The sign-in screens' events, sent as named events with their values through the mail analytics.
 */
public class AnalyticsImpl implements Analytics {

    private final MailAnalytics mailAnalytics;

    public AnalyticsImpl(MailAnalytics mailAnalytics) {
        this.mailAnalytics = mailAnalytics;
    }

    /**
     * A fresh map is built on every call, so no parameters carry over between events; a null value
     * is stored as it is, since HashMap accepts null values.
     */
    private void log(String name, String key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        mailAnalytics.logEvent(name, params);
    }

    @Override
    public void startAuth(String type) {
        log("Auth_Start", "type", type);
    }

    @Override
    public void loginCheck() {
        mailAnalytics.logEvent("Login_Check");
    }

    @Override
    public void loginSignIn() {
        mailAnalytics.logEvent("Login_SignIn");
    }

    @Override
    public void loginError(String domain) {
        log("Login_Error", "domain", domain);
    }

    @Override
    public void loginFocusLogin(boolean hasFocus) {
        log("Login_Focus_Login", "focus", String.valueOf(hasFocus));
    }

    @Override
    public void loginFocusPassword(boolean hasFocus) {
        log("Login_Focus_Password", "focus", String.valueOf(hasFocus));
    }

    @Override
    public void loginViewPassword(boolean visible) {
        log("Login_View_Password", "visible", String.valueOf(visible));
    }

    @Override
    public void loginRestorePassword(boolean isSerialized, boolean isAuthFailed) {
        Map<String, String> params = new HashMap<>();
        params.put("serialized", String.valueOf(isSerialized));
        params.put("auth_failed", String.valueOf(isAuthFailed));
        mailAnalytics.logEvent("Login_Restore_Password", params);
    }
}
