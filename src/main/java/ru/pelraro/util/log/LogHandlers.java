package ru.pelraro.util.log;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public final class LogHandlers {

    private LogHandlers() {
    }

    /**
     * Writes the events at or above the given level through android.util.Log.
     */
    public static LogHandler newAdbLogHandler(final Level level) {
        return new LogHandler() {
            @Override
            public void log(Event event) {
                if (!level.allows(event.getLevel())) {
                    return;
                }
                String message = event.getMessage();
                if (event.getThrowable() != null) {
                    message = message + '\n' + android.util.Log.getStackTraceString(event.getThrowable());
                }
                android.util.Log.println(event.getLevel().getPriority(), event.getTag(), message);
            }

            @Override
            public void commit() {
            }
        };
    }

    /**
     * Writes the events at or above the given level to files log0.txt ... in the directory, each
     * up to limit bytes; count files are kept, the oldest being dropped.
     */
    public static LogHandler newFileLogHandler(final Level level, String directory, int limit, int count) throws IOException {
        final FileHandler fileHandler = new FileHandler(new File(directory, "log%g.txt").getPath(), limit, count, true);
        fileHandler.setFormatter(new Formatter() {
            @Override
            public String format(LogRecord record) {
                return record.getMessage() + '\n';
            }
        });
        return new LogHandler() {
            @Override
            public synchronized void log(Event event) {
                if (level.allows(event.getLevel())) {
                    fileHandler.publish(new LogRecord(java.util.logging.Level.INFO, event.toString()));
                }
            }

            @Override
            public void commit() {
                fileHandler.flush();
            }
        };
    }
}
