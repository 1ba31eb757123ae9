package ru.pelraro.util;

import androidx.annotation.Nullable;

import ru.pelraro.logic.content.Detachable;

/**
 * Hands a detachable from one screen to the next under an integer key (which fits in an intent or
 * a bundle where the object does not).
 */
public interface DetachableRegistry {

    /**
     * @return the key to take the value back with
     */
    Integer register(Detachable<?> value);

    /**
     * Takes the value registered under the key, or null when there is none (anymore).
     */
    @Nullable
    Detachable<?> takeDetachable(Integer location);
}
