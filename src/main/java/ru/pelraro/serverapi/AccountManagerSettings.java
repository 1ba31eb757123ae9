package ru.pelraro.serverapi;

/**
 * Where the mail accounts and their tokens are kept in the system account manager.
 */
public interface AccountManagerSettings {

    /**
     * The account type the mail accounts are stored under.
     */
    String getAccountType();
}
