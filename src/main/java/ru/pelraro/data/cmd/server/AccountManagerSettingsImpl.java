package ru.pelraro.data.cmd.server;

import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.serverapi.AccountManagerSettings;

/**
 * The app's mail accounts: the "com.my.mail" account type.
 */
public class AccountManagerSettingsImpl implements AccountManagerSettings {

    @Override
    public String getAccountType() {
        return NetworkCommandWithSession.ACCOUNT_TYPE;
    }
}
