package ru.pelraro;

/**
 * Build settings of the account authenticator, set once at start-up by the application.
 */
public class AuthenticatorBuildConfig {

    private static volatile String accountType;

    public static String getAccountType() {
        return accountType;
    }

    public static void setAccountType(String type) {
        accountType = type;
    }
}
