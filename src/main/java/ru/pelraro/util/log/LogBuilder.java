/*
 * Text is appended in call order. The two flags decide the separator before each new item, and
 * build closes any objects left open. The builder is not synchronized, so one instance should stay
 * on one thread.
 */
package ru.pelraro.util.log;

/**
 * Builds a log line: an optional message followed by key=value fields, which may be grouped into
 * named objects, as in {@code message Name{key=value, other=value}}.
 */
public class LogBuilder {

    private final StringBuilder builder = new StringBuilder();
    /**
     * True right after a field or a closed object, so the next item is joined with ", ".
     */
    private boolean fieldBefore;
    /**
     * Counts the '{' not yet closed, so endObject and build never add more '}' than were opened.
     */
    private int openObjects;

    public LogBuilder() {
    }

    public LogBuilder(String message) {
        builder.append(message);
    }

    private LogBuilder addField(String key, Object value) {
        separate();
        // A null value is appended as "null".
        builder.append(key).append('=').append(value);
        fieldBefore = true;
        return this;
    }

    /**
     * Example: new
     * LogBuilder("sync").addObject("Req").addString("id","7").addInteger("n",2).endObject() gives
     * "sync Req{id=7, n=2}". The space comes before "Req", nothing comes after '{', and ", " comes
     * before "n".
     */
    private void separate() {
        if (fieldBefore) {
            builder.append(", ");
        } else if (builder.length() > 0 && builder.charAt(builder.length() - 1) != '{') {
            builder.append(' ');
        }
    }

    public LogBuilder addObject(String name) {
        separate();
        builder.append(name).append('{');
        fieldBefore = false;
        openObjects++;
        return this;
    }

    public LogBuilder endObject() {
        // An extra endObject is ignored, so it never adds an unmatched '}'.
        if (openObjects > 0) {
            builder.append('}');
            openObjects--;
            fieldBefore = true;
        }
        return this;
    }

    public LogBuilder addString(String key, String value) {
        return addField(key, value);
    }

    public LogBuilder addBool(String key, Boolean value) {
        return addField(key, value);
    }

    public LogBuilder addInteger(String key, Integer value) {
        return addField(key, value);
    }

    public LogBuilder addLong(String key, Long value) {
        return addField(key, value);
    }

    /**
     * The line, with any object still open closed.
     */
    public String build() {
        while (openObjects > 0) {
            endObject();
        }
        return builder.toString();
    }
}
