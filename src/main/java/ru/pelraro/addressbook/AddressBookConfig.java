/*
 * Holds the address book account name in a single static field, shared process-wide, that any
 * caller may read or replace.
 */
package ru.pelraro.addressbook;

public class AddressBookConfig {
    private static String sAccountName;

    public static String getAccountName() {
        return sAccountName;
    }

    public static void setAccountName(String accountName) {
        sAccountName = accountName;
    }
}
