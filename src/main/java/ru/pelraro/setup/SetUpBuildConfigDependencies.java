/*
 * Sets fixed content authority, account type and account name strings on the database, address
 * book and authenticator config holders. It is a static call with no arguments, and all values are
 * literals.
 */
package ru.pelraro.setup;

import ru.pelraro.AuthenticatorBuildConfig;
import ru.pelraro.addressbook.AddressBookConfig;
import ru.pelraro.database.DatabaseConfig;
import ru.pelraro.systemaddressbook.SystemAddressBookConfig;

public class SetUpBuildConfigDependencies {

    public static void configureDependencies(){
        DatabaseConfig.setAuthority("com.my.mailbox.content");
        SystemAddressBookConfig.setAccountType("com.my.mail");
        AddressBookConfig.setAccountName("com.my.mailbox.contacts");
        AuthenticatorBuildConfig.setAccountType("com.my.mail");
    }
}
