package ru.pelraro.ui.addressbook.base;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Address book contacts kept in memory per account login.
 */
public final class AddressBookCache {

    private static final Map<String, List<?>> CONTACTS_BY_LOGIN = new HashMap<>();

    private AddressBookCache() {
    }

    public static synchronized void clear(String login) {
        CONTACTS_BY_LOGIN.remove(login);
    }
}
