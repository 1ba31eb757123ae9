/*
 * Keeps one process-wide authority string in a static field, which reads as null until
 * setAuthority assigns it.
 */
package ru.pelraro.database;

public class DatabaseConfig {

    private static String authority;

    public static String getAuthority() {
        return DatabaseConfig.authority;
    }

    public static void setAuthority(String authority) {
        DatabaseConfig.authority = authority;
    }
}
