package ru.pelraro.util.log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A logger for one class. The level, tag and category come from the class's {@link LogConfig}.
 * Each message at or above the configured level goes to the log handlers; until
 * {@link #setHandlers} is called, that is android.util.Log.
 */
public class Log {

    /**
     * What happens to a message that a constraint would mask: under FATAL it is not written and an
     * IllegalStateException is thrown; under NON_MODIFY it is written as it is.
     */
    public enum ConstraintsMode {
        FATAL,
        NON_MODIFY
    }

    private static volatile List<LogHandler> sHandlers = Collections.singletonList(LogHandlers.newAdbLogHandler(Level.ALL));
    private static final List<FilteringStrategy.Constraint> sConstraints = new CopyOnWriteArrayList<>();
    private static volatile ConstraintsMode sConstraintsMode = ConstraintsMode.NON_MODIFY;

    private final Level level;
    private final String tag;
    private final String category;

    private Log(Level level, String tag, String category) {
        this.level = level;
        this.tag = tag;
        this.category = category;
    }

    public static Log getLog(Class<?> clazz) {
        LogConfig config = clazz.getAnnotation(LogConfig.class);
        if (config == null) {
            return new Log(Level.D, clazz.getSimpleName(), "");
        }
        String tag = config.logTag().length() > 0 ? config.logTag() : clazz.getSimpleName();
        return new Log(config.logLevel(), tag, config.logCategory());
    }

    /**
     * A logger configured by the class of the given object.
     */
    public static Log getLog(Object object) {
        return getLog(object.getClass());
    }

    /**
     * Replaces the handlers every logger writes to.
     */
    public static void setHandlers(List<LogHandler> handlers) {
        sHandlers = Collections.unmodifiableList(new ArrayList<>(handlers));
    }

    public static void setConstraintMode(ConstraintsMode mode) {
        sConstraintsMode = mode;
    }

    public static void addConstraint(FilteringStrategy.Constraint constraint) {
        sConstraints.add(constraint);
    }

    private static void checkConstraints(String message) {
        if (sConstraintsMode != ConstraintsMode.FATAL) {
            return;
        }
        for (FilteringStrategy.Constraint constraint : sConstraints) {
            if (!constraint.apply(message).equals(message)) {
                throw new IllegalStateException("A log message violates a log constraint");
            }
        }
    }

    /**
     * Makes every handler flush what it buffers.
     */
    public static void commit() {
        for (LogHandler handler : sHandlers) {
            handler.commit();
        }
    }

    private void write(Level messageLevel, String message, Throwable throwable) {
        if (!level.allows(messageLevel)) {
            return;
        }
        String text = String.valueOf(message);
        checkConstraints(text);
        Event event = new Event(messageLevel, tag, category, text, throwable);
        for (LogHandler handler : sHandlers) {
            handler.log(event);
        }
    }

    public void v(String message) {
        write(Level.V, message, null);
    }

    public void v(String message, Throwable throwable) {
        write(Level.V, message, throwable);
    }

    public void d(String message) {
        write(Level.D, message, null);
    }

    public void d(String message, Throwable throwable) {
        write(Level.D, message, throwable);
    }

    public void i(String message) {
        write(Level.I, message, null);
    }

    public void i(String message, Throwable throwable) {
        write(Level.I, message, throwable);
    }

    public void w(String message) {
        write(Level.W, message, null);
    }

    public void w(String message, Throwable throwable) {
        write(Level.W, message, throwable);
    }

    public void e(String message) {
        write(Level.E, message, null);
    }

    public void e(String message, Throwable throwable) {
        write(Level.E, message, throwable);
    }
}
