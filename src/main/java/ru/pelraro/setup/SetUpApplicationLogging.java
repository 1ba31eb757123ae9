/*
 * Configures the app-wide Log from build flags: an adb handler, a file handler in the log folder
 * under the directory repository root, and an in-memory handler that doubles as the LogCollector.
 * When memory logging is off, an empty collector is registered instead, so a LogCollector is
 * always available from the Locator. Each file handler attempt first clears any saved error
 * message. A failed attempt is skipped and its message is stored in default shared preferences.
 */
package ru.pelraro.setup;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.MailApplication;
import ru.pelraro.data.cache.MailResources;
import ru.pelraro.mailapp.BuildConfig;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.InMemoryLogHandler;
import ru.pelraro.util.LogCollector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.log.LogHandler;
import ru.pelraro.util.log.LogHandlers;
import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "SetUpApplicationLogging", logCategory = "APP")
class SetUpApplicationLogging implements SetUp {

    private static final Log log = Log.getLog(SetUpApplicationLogging.class);

    private LogHandler createAdbHandler() {
        return LogHandlers.newAdbLogHandler(Level.ALL);
    }

    private LogHandler createMemoryHandler(MailApplication application) {
        // Registered as the LogCollector too, so collected logs come from the same handler that
        // Log writes to.
        InMemoryLogHandler memoryLogHandler = new InMemoryLogHandler(400 * 1024);
        Locator.from(application).register(LogCollector.class, memoryLogHandler);
        return memoryLogHandler;
    }

    private LogHandler createFileHandler(MailApplication application) throws IOException {
        String path = FileUtils.getLogDir(Locator.from(application).locate(DirectoryRepository.class).getRootDir()).getAbsolutePath();
        return LogHandlers.newFileLogHandler(Level.ALL, path, 1024 * 1024, 4);
    }

    private void registerEmptyCollector(MailApplication application) {
        LogCollector emptyLogCollector = new LogCollector() {
            @Override
            public List<String> getLogs() {
                return Collections.emptyList();
            }
        };
        Locator.from(application).register(LogCollector.class, emptyLogCollector);

    }

    private void configureConstraints() {
        if (BuildConfig.FATAL_LOG_CONSTRAINTS) {
            Log.setConstraintMode(Log.ConstraintsMode.FATAL);
        } else {
            Log.setConstraintMode(Log.ConstraintsMode.NON_MODIFY);
        }
    }

    private void saveLoggerError(Context context, String message) {
        // Passing null to putString removes the key, which is how addFileHandler clears a message
        // left by an earlier run.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("exception_message_about_creating_logger", message)
                .apply();
    }

    private void addFileHandler(List<LogHandler> handlers, MailApplication application) {
        try {
            // Clearing before the attempt means a stale message from a previous launch never
            // survives a successful creation.
            saveLoggerError(application.getApplicationContext(), null);
            handlers.add(createFileHandler(application));
        } catch (IOException e) {
            saveLoggerError(application.getApplicationContext(), e.getMessage());
            android.util.Log.e("ApplicationLogging", "Cannot create file log handler", e);
        }
    }

    private void warnIfNoHandlers(List<LogHandler> handlers) {
        // Called before the memory handler is added, so only the adb and file handlers count
        // toward this warning.
        if (handlers.isEmpty()) {
            android.util.Log.w("ApplicationLogging", "No log handlers are set. " +
                    "App will proceed in silent mode except crash reporting.");
        }
    }

    @Override
    public void initialize(MailApplication application) {
        // Capacity 2 is only an initial size; up to three handlers can be added.
        List<LogHandler> handlers = new ArrayList<>(2);
        if (BuildConfig.LOG_TO_ADB) {
            handlers.add(createAdbHandler());
        }
        if (BuildConfig.LOG_TO_FILE) {
            addFileHandler(handlers, application);
        }
        warnIfNoHandlers(handlers);
        if (BuildConfig.LOG_TO_MEMORY) {
            handlers.add(createMemoryHandler(application));
        } else {
            registerEmptyCollector(application);
        }
        // Handlers are installed before the constraint mode is set and before the first message,
        // so "Logging initiated" reaches every handler.
        Log.setHandlers(handlers);
        configureConstraints();
        Log.getLog(SetUpApplicationLogging.class).i("Logging initiated");
        MailResources.logLocales(application.getResources());
    }
}
