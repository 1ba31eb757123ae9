package ru.pelraro.auth.request;

import androidx.annotation.NonNull;

import java.util.Objects;

import ru.pelraro.auth.ActiveProfileManager;

/**
 * The account a request is made for. Without a login of its own it stands for the profile that is
 * active when the request asks for it.
 */
public class AccountInfo {

    private final String login;
    private final ActiveProfileManager profileManager;

    public AccountInfo(String login) {
        this(login, null);
    }

    public AccountInfo(String login, ActiveProfileManager profileManager) {
        this.login = login;
        this.profileManager = profileManager;
    }

    public String getLogin() {
        if (login == null && profileManager != null) {
            return profileManager.getCurrentProfileLogin();
        }
        return login;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return Objects.equals(getLogin(), ((AccountInfo) o).getLogin());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getLogin());
    }

    @NonNull
    @Override
    public String toString() {
        return "AccountInfo{login='" + getLogin() + "'}";
    }
}
