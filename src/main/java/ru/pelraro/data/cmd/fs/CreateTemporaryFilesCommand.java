/*
 * Prepares paths for temporary files in the preview directory from DirectoryRepository. For each
 * requested name it builds a File there and deletes any file already at that path; the files
 * themselves are not created. It returns OK with a map from name to File, and any IOException ends
 * the run with ERROR holding the exception.
 */
package ru.pelraro.data.cmd.fs;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.Locator;

public class CreateTemporaryFilesCommand extends Command<List<String>, CommandStatus<?>> {

    private final DirectoryRepository directoryRepository;

    public CreateTemporaryFilesCommand(Context context, List<String> fileNames) {
        super(fileNames);
        directoryRepository = Locator.from(context).locate(DirectoryRepository.class);
    }

    private File createTemporaryFile(File tempDir, String fileName) throws IOException {
        File result = new File(tempDir, fileName);
        // Clearing an old file gives callers a path that does not exist yet; failing to delete it
        // aborts the whole command.
        if (result.exists() && !result.delete()) {
            throw new IOException("Cannot delete previously created temp file " + fileName);
        }
        return result;
    }

    @Nullable
    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector executorSelector) {
        Map<String, File> res = new HashMap<>();
        try {
            File tempDirectory = directoryRepository.getPreviewDir();
            FileUtils.ensureDirectory(tempDirectory);
            for (String fileName : getParams()) {
                // A repeated name maps to a single entry, with the later put replacing the earlier
                // one.
                res.put(fileName, createTemporaryFile(tempDirectory, fileName));
            }
            return new CommandStatus.OK<>(res);
        } catch (IOException e) {
            // Files deleted before the failure stay deleted, and no partial map is returned.
            return new CommandStatus.ERROR<>(e);
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("FILE_IO");
    }
}
