package ru.pelraro.portal.app.adapter.auth.account.info;

import androidx.annotation.NonNull;

/**
 * An account of the host app as the portal's apps see it: its login.
 */
public class HostAccountInfo {

    private final String login;

    public HostAccountInfo(@NonNull String login) {
        this.login = login;
    }

    @NonNull
    public String getLogin() {
        return login;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HostAccountInfo && login.equals(((HostAccountInfo) o).login);
    }

    @Override
    public int hashCode() {
        return login.hashCode();
    }
}
