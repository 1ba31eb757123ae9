/*
 * Wraps a single login and compares and hashes by that login alone; a null login is allowed, and
 * two null logins are equal.
 */
package ru.pelraro.util.push.model;

import java.util.Objects;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "RootPushSettings", logLevel = Level.D)
public final class RootPushSettings {

    private final String mLogin;

    public RootPushSettings(String login) {
        mLogin = login;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || RootPushSettings.class != o.getClass()) return false;
        RootPushSettings that = (RootPushSettings) o;
        return Objects.equals(mLogin, that.mLogin);
    }

    public String getLogin() {
        return mLogin;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mLogin);
    }
}
