/*
 * Deletes the contents of a log directory after calling Log.commit(). It returns ERROR with the
 * exception when ensuring the directory or a deletion throws, and OK otherwise.
 */
package ru.pelraro.data.cmd.fs;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.FileUtils;

@LogConfig(logLevel = Level.D, logTag = "CleanLogCommand")
public class CleanLogCommand extends Command<Class, CommandStatus<?>> {

    private final File logDirectory;

    public CleanLogCommand(File logDirectory) {
        // The command's parameter is just its own class object; the directory to clean is kept in
        // a separate field.
        super(CleanLogCommand.class);
        this.logDirectory = logDirectory;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector executorSelector) {
        Log.commit();
        try {
            final File[] files = FileUtils.ensureDirectory(logDirectory).listFiles();
            for (File file: files) {
                // A false return from delete is ignored, so a file that stays behind still ends in
                // OK; only an IOException changes the result.
                FileUtils.delete(file);
            }
        } catch (IOException e) {
            return new CommandStatus.ERROR<>(e);
        }
        return new CommandStatus.OK<>();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("FILE_IO");
    }
}
