/*
 * Deletes a list of files in order through FileUtils.delete and returns OK when every deletion
 * succeeds, which includes an empty list.
 */
package ru.pelraro.data.cmd.fs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.util.List;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.FileUtils;

public class DeleteFilesCommand extends Command<List<File>, CommandStatus<Void>> {

    public DeleteFilesCommand(List<File> params) {
        super(params);
    }

    @Nullable
    @Override
    protected CommandStatus<Void> onExecute(ExecutorSelector executorSelector) {
        for (File file : getParams()) {
            try {
                // A false result is turned into an IOException so it takes the same path as a
                // thrown one.
                if (!FileUtils.delete(file)) throw new IOException("Cannot delete " + file);
            } catch (IOException e) {
                // The first failure returns ERROR with no cause attached; earlier files are
                // already gone and later ones are left untouched.
                return new CommandStatus.ERROR<>();
            }
        }
        return new CommandStatus.OK<>();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("FILE_IO");
    }
}
