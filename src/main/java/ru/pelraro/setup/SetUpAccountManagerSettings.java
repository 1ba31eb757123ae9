/*
 * Provides the AccountManagerSettings service through the SetUpService base: the constructor
 * passes the interface class, and createService returns a new AccountManagerSettingsImpl on each
 * call.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.data.cmd.server.AccountManagerSettingsImpl;
import ru.pelraro.serverapi.AccountManagerSettings;

class SetUpAccountManagerSettings extends SetUpService<AccountManagerSettings> {

    protected SetUpAccountManagerSettings() {
        super(AccountManagerSettings.class);
    }

    @Override
    public AccountManagerSettings createService(MailApplication application) {
        return new AccountManagerSettingsImpl();
    }
}
