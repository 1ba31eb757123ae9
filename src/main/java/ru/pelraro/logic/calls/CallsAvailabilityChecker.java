package ru.pelraro.logic.calls;

import java.util.Locale;
import java.util.Set;

/**
 * Whether an address can be called: it is none of the user's own accounts and its domain is one
 * the calls serve.
 */
public final class CallsAvailabilityChecker {

    private CallsAvailabilityChecker() {
    }

    public static boolean isCallAvailable(String email, Set<String> accounts, Set<String> callableDomains) {
        if (email == null) {
            return false;
        }
        String address = email.toLowerCase(Locale.ROOT);
        int at = address.lastIndexOf('@');
        return at > 0 && !accounts.contains(address) && callableDomains.contains(address.substring(at + 1));
    }
}
