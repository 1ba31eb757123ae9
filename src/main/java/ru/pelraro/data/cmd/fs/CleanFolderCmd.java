/*
 * Empties a folder by deleting each of its direct children through FileUtils.delete, leaving the
 * folder itself in place, and reports OK or ERROR as a CommandStatus.
 */
package ru.pelraro.data.cmd.fs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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

@LogConfig(logLevel = Level.D, logTag = "CleanFolderCmd")
public class CleanFolderCmd extends Command<File, CommandStatus<?>> {
	private static final Log log = Log.getLog(CleanFolderCmd.class);

	public CleanFolderCmd(@NonNull File param) {
		super(param);
		// The result starts as NOT_EXECUTED and is replaced only by running the command.
		setResult(new CommandStatus.NOT_EXECUTED<>());
	}

	@Nullable
	@Override
	protected CommandStatus onExecute(ExecutorSelector executorSelector) {
        final File[] children = getParams().listFiles();
        // listFiles gives null when the path is not a readable directory; that case and an empty
        // folder both end as OK.
        if (children == null || children.length <= 0) {
            log.d("Given folder is empty! Returning");
			return new CommandStatus.OK<>();
		}

        log.d("Folder's children count: " + children.length);
        int childrenRemoved = 0;
		try {
			//delete all children of the folder
			for (File subDirs : children) {
				// The first child that cannot be deleted ends the loop with ERROR; children
				// removed before it stay removed and later ones are not tried.
				if (!FileUtils.delete(subDirs)) throw new IOException("Cannot delete " + subDirs);
                childrenRemoved++;
			}
            log.d("Folder has been cleaned! Children removed: " + childrenRemoved);
		} catch (IOException e) {
            log.e("Unable to clean folder", e);
			return new CommandStatus.ERROR<>();
		}
        return new CommandStatus.OK<>();
	}

	@NonNull
	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
		// Runs on the executor registered as CACHE_IO.
		return executorSelector.getExecutor("CACHE_IO");
	}
}
