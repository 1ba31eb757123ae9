/*
 * Static text helpers with no state; the private constructor keeps the class from being
 * instantiated.
 */
package ru.pelraro.utils.streams;

import java.nio.charset.StandardCharsets;
import java.util.Collection;

public class StringUtils {

    private static final String SEPARATOR = ", ";

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        // Null and "" both count as empty; a string of spaces does not.
        return text == null || text.length() == 0;
    }

    /**
     * The items separated by ", ": [a, b] gives "a, b".
     */
    public static String join(Collection<String> items) {
        StringBuilder builder = new StringBuilder();
        // first keeps the separator off the front; an empty collection gives "", and a null item
        // is appended as "null".
        boolean first = true;
        for (String item : items) {
            if (!first) {
                builder.append(SEPARATOR);
            }
            builder.append(item);
            first = false;
        }
        return builder.toString();
    }

    /**
     * "12m" gives "12".
     */
    public static String dropLastChar(String text) {
        // The text needs at least one character: for "" this is substring(0, -1), which throws.
        return text.substring(0, text.length() - 1);
    }

    public static String bytesToString(byte[] bytes) {
        // Bytes are always read as UTF-8; invalid sequences turn into replacement characters
        // rather than failing.
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
