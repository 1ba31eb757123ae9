/*
 * A plain value object: the constructor fixes every field, and toString renders the event as one
 * text line for handlers that write whole lines, such as the file handler.
 */
package ru.pelraro.util.log;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One logged message with its level, tag, category, thread and time.
 */
public class Event {
    private final Level level;
    private final String tag;
    private final String category;
    private final String message;
    private final Throwable throwable;
    private final long time;
    private final String threadName;

    public Event(Level level, String tag, String category, String message, Throwable throwable) {
        this.level = level;
        this.tag = tag;
        this.category = category;
        this.message = message;
        this.throwable = throwable;
        // Time and thread are taken when the event is built, so they show when and on which thread
        // the logger was called, not when a handler writes it.
        this.time = System.currentTimeMillis();
        this.threadName = Thread.currentThread().getName();
    }

    public Level getLevel() {
        return level;
    }

    public String getTag() {
        return tag;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    @Override
    public String toString() {
        // A new SimpleDateFormat on each call means no formatter is shared between threads, since
        // it is not thread-safe. Locale.US keeps the digits the same on every device.
        StringBuilder builder = new StringBuilder()
                .append(new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time)))
                .append(' ').append(level.name())
                .append('/').append(tag);
        // Log passes an empty category when none is configured, and then the brackets are left
        // out.
        if (category.length() > 0) {
            builder.append('[').append(category).append(']');
        }
        builder.append(" (").append(threadName).append("): ").append(message);
        if (throwable != null) {
            // The stack trace starts on its own line under the message.
            builder.append('\n').append(Log.getStackTraceString(throwable));
        }
        return builder.toString();
    }
}
