package com.vk.auth;

/**
 * Набор вспомогательных методов для работы с хэшкодами.
 */
public final class sakfkde {

    /**
     * Формула:<br>
     * {@code result = (innerHashCode + seed) * hashCode}
     */
    public static int sakfkde(String innerKey, int seed, int hashCode) {
        int innerHashCode = innerKey.hashCode();
        // Plain int arithmetic that can overflow and wrap; for example innerHashCode 3, seed 2 and
        // hashCode 5 give 25.
        return (innerHashCode + seed) * hashCode;
    }

}
