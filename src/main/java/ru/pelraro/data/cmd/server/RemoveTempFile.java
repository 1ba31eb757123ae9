package ru.pelraro.data.cmd.server;

import androidx.annotation.NonNull;

import java.io.File;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Deletes a temporary file made for an upload (the scaled avatar). A missing file or a null path
 * counts as done; the result is ERROR only when the file is there and can't be deleted.
 */
public class RemoveTempFile extends Command<String, CommandStatus<?>> {

    public RemoveTempFile(String filePath) {
        super(filePath);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        String path = getParams();
        if (path == null) {
            return new CommandStatus.OK<>();
        }
        File file = new File(path);
        if (file.exists() && !file.delete()) {
            return new CommandStatus.ERROR<>("Cannot delete " + path);
        }
        return new CommandStatus.OK<>();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }
}
