package ru.pelraro.systemaddressbook;

/**
 * Build settings of the system address book: the account type its raw contacts are kept under,
 * set once at start-up by the application.
 */
public class SystemAddressBookConfig {

    private static volatile String accountType;

    public static String getAccountType() {
        return accountType;
    }

    public static void setAccountType(String type) {
        accountType = type;
    }
}
