/*
 * Builds local read and write commands that share one file path under the app's private files
 * directory. Neither method does any I/O itself; each returns a new, unexecuted command.
 */
package ru.pelraro.logic.helpers;

import android.content.Context;
import android.util.SparseArray;

import java.io.File;
import java.util.Map;

import ru.pelraro.mailbox.cmd.Command;

public class LocalHelpersStorageImpl implements LocalHelpersStorage {

    private final String helpersPath;

    public LocalHelpersStorageImpl(Context context) {
        // The read command and the write command both get this path, so whatever a save writes is
        // what a later read parses.
        helpersPath = context.getFilesDir().getAbsolutePath() + File.separator + "helpers";
    }

    @Override
    public Command<String, Map<String, SparseArray<Helper>>> readHelpers() {
        return new ReadHelpersFromDiskCommand(helpersPath);
    }

    @Override
    public Command<?, Boolean> saveHelpers(Map<String, SparseArray<Helper>> usersHelpers) {
        return new UpdateHelpersOnDiskCommand(usersHelpers, helpersPath);
    }
}
