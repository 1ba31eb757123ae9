package ru.pelraro.ui.addressbook.base;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.ui.addressbook.model.UsersLastSeenInfo;

/**
 * Last-seen answers kept in memory by email, so lists don't ask again for users just asked about.
 */
public final class LastSeenCache {

    private static final Map<String, UsersLastSeenInfo.UserLastSeen> CACHE = new HashMap<>();

    private LastSeenCache() {
    }

    public static synchronized void clear() {
        CACHE.clear();
    }
}
