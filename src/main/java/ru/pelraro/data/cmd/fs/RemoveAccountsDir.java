/*
 * Deletes every file or directory in the given set through FileUtils.delete and reports OK,
 * running on the CACHE_IO executor.
 */
package ru.pelraro.data.cmd.fs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.Set;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.FileUtils;

public class RemoveAccountsDir extends Command<Set<File>, CommandStatus> {

    public RemoveAccountsDir(Set<File> accountFolders) {
        super(accountFolders);
        // Until onExecute runs, the stored result reads as NOT_EXECUTED.
        setResult(new CommandStatus.NOT_EXECUTED<>());
    }

    @Nullable
    @Override
    protected CommandStatus onExecute(ExecutorSelector executorSelector) {
        // Deletions run in the set's iteration order; OK is returned once the loop finishes,
        // whatever each FileUtils.delete call did.
        for (File dir : getParams()) {
            FileUtils.delete(dir);
        }
        return new CommandStatus.OK<>();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("CACHE_IO");
    }
}
