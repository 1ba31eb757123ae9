/*
 * Deletes each given file only when its parent directory holds nothing the NoMediaFilter accepts,
 * and counts the deletions. Each deletion goes through the inherited deleteFile, so parent
 * directories left empty are then removed upward as far as the stop condition allows.
 */
package ru.pelraro.data.cmd.fs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.Set;

import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class CleanNoMediaFilesCmd extends CleanUpRecursiveCmd<CleanNoMediaFilesCmd.Param> {
    public CleanNoMediaFilesCmd(Param param) {
        super(param);
    }

    @Nullable
    @Override
    protected Integer onExecute(ExecutorSelector executorSelector) {
        int count = 0;
        for (File file : getParams().getFiles()) {
            if (deleteNoMediaFileForFile(file)) {
                count++;
            }
        }
        return count;
    }

    private boolean deleteNoMediaFileForFile(File file) {
        File parent = file.getParentFile();
        // A deletion happens only when the filter rejects every entry in the parent, the file
        // itself included; a null listing, such as after an I/O error, deletes nothing.
        String[] files = parent.list(getParams().getIgnoredFileFilter());
        if (files != null && files.length == 0) {
            return deleteFile(file);
        }
        return false;
    }

    public static class Param extends CleanUpRecursiveCmd.Param {
        private final Set<File> files;

        public Param(@NonNull ConditionToStop stopCondition, @NonNull Set<File> files) {
            super(stopCondition, new NoMediaFilter());
            this.files = files;
        }

        public Set<File> getFiles() {
            return files;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Param param = (Param) o;
            // Equality and hash look only at the file set, not at the base condition or filter.
            return files.equals(param.files);
        }

        @Override
        public int hashCode() {
            return files.hashCode();
        }
    }
}
