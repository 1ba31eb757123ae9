package ru.pelraro.config;

import ru.pelraro.logic.helpers.Helper;
import ru.pelraro.logic.helpers.HelperUpdateTransaction;

/**
 * The helpers (hints, promo counters) of the current mailbox, read and updated by id.
 */
public interface HelpersStorage {

    Helper getHelper(int helperId);

    void updateHelper(HelperUpdateTransaction transaction);
}
