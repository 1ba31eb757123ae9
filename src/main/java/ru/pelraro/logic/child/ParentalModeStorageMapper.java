package ru.pelraro.logic.child;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Reads the parental mode kept in the account's user data by its name; nothing stored, or a name
 * it does not know, reads as OFF.
 */
public final class ParentalModeStorageMapper {

    private ParentalModeStorageMapper() {
    }

    @NonNull
    public static ParentalMode fromString(@Nullable String stored) {
        if (stored != null) {
            for (ParentalMode mode : ParentalMode.values()) {
                if (mode.name().equals(stored)) {
                    return mode;
                }
            }
        }
        return ParentalMode.OFF;
    }
}
