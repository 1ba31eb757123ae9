package ru.pelraro.network;

/**
 * What a command that met a missing or bad authorization hands on so that the account can be
 * signed in again: the login, the creator of the sign-in command and, where known, the password.
 */
public class NoAuthInfo {

    private final String login;
    private final AuthCommandCreator authCommandCreator;
    private final String password;

    public NoAuthInfo(String login, AuthCommandCreator authCommandCreator, String password) {
        this.login = login;
        this.authCommandCreator = authCommandCreator;
        this.password = password;
    }

    public String getLogin() {
        return login;
    }

    public AuthCommandCreator getAuthCommandCreator() {
        return authCommandCreator;
    }

    public String getPassword() {
        return password;
    }

    /**
     * The kind of authorization, named by its creator ("IMAP", ...); null without a creator.
     */
    public String getAuthType() {
        return authCommandCreator != null ? authCommandCreator.getName() : null;
    }
}
