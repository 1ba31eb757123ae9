/*
 * Offers loadAddresses, which ignores its listener and list and returns at once.
 */
package ru.pelraro.logic.content;

import java.util.List;

public final class AddressLoader {

    // Default implementation: does nothing.
    public static void loadAddresses(DataManager.LoadAddressesListener listener, List addresses) {
    }
}
