package ru.pelraro.utils;

/**
 * Escaping of the texts the server and the configuration send: HTML entities in mail fields and
 * file names, Java escapes in configured strings. Null stays null.
 */
@SuppressWarnings("deprecation")
public class StringEscapeUtils {

    private StringEscapeUtils() {
    }

    public static String escapeHtml(String text) {
        return org.apache.commons.lang3.StringEscapeUtils.escapeHtml4(text);
    }

    public static String unescapeHtml(String text) {
        return org.apache.commons.lang3.StringEscapeUtils.unescapeHtml4(text);
    }

    public static String unescapeJava(String text) {
        return org.apache.commons.lang3.StringEscapeUtils.unescapeJava(text);
    }
}
