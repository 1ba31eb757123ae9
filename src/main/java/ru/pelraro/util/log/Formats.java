package ru.pelraro.util.log;

import java.util.regex.Pattern;

/**
 * The forms in which a named parameter and its value appear in logged text.
 */
public final class Formats {

    private Formats() {
    }

    /**
     * One form of a named parameter. Its pattern matches the parameter with its value, the value
     * being group 1.
     */
    public interface ParamFormat {
        Pattern getPattern();
    }

    private static ParamFormat of(final Pattern pattern) {
        return new ParamFormat() {
            @Override
            public Pattern getPattern() {
                return pattern;
            }
        };
    }

    /**
     * "name": "value" in JSON.
     */
    public static ParamFormat newJsonFormat(String name) {
        return of(Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\""));
    }

    /**
     * \"name\": \"value\" in JSON that is itself inside a JSON string.
     */
    public static ParamFormat newStringEncodedJsonFormat(String name) {
        return of(Pattern.compile("\\\\\"" + Pattern.quote(name) + "\\\\\"\\s*:\\s*\\\\\"(.*?)\\\\\""));
    }

    /**
     * name=value as a URL query parameter.
     */
    public static ParamFormat newUrlFormat(String name) {
        return of(Pattern.compile("(?<=[?&])" + Pattern.quote(name) + "=([^&#\\s]*)"));
    }
}
