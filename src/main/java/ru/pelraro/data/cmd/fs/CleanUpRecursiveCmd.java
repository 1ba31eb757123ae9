/*
 * Base for commands that delete files and then prune the directories those deletions leave empty.
 * Subclasses call deleteFile, which removes one file and passes its parent to
 * deleteEmptyDirectories. That method keeps walking up the tree, deleting each directory the
 * ConditionToStop lets through that has no entry accepted by the Param's filter. Commands run on
 * the FILE_IO executor unless a subclass overrides it, and return an Integer.
 */
package ru.pelraro.data.cmd.fs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.FileUtils;

public abstract class CleanUpRecursiveCmd<T extends CleanUpRecursiveCmd.Param> extends Command<T, Integer> {
    private static final Log log = Log.getLog(CleanUpRecursiveCmd.class);

    public CleanUpRecursiveCmd(T cmdParam) {
        super(cmdParam);
    }

    /**
     * рекурсивно удаляет пустые папки вверх по дереву, пока это разрешает условие остановки
     *
     * @param dirToDelete при первом запуске - директория родитель предыдущего удаленного файла
     */
    private void deleteEmptyDirectories(final File dirToDelete) throws IOException {
        // Anything that is not an existing directory ends the climb.
        if (!dirToDelete.isDirectory()) {
            return;
        }

        // Only a true answer lets the climb continue, so true means the directory may be removed.
        // With AttachDirCondition over {/a/b}, deleting /a/b/c/x removes an empty /a/b/c and then
        // stops at /a/b.
        if (!getParams().getConditionToStop().shouldStop(dirToDelete))
            return;

        // Entries the filter rejects are not counted, so a directory holding only such entries is
        // treated as empty; a null filter counts every entry.
        final File[] files = dirToDelete.listFiles(getParams().getIgnoredFileFilter());
        // A null listing, such as after an I/O error, ends the climb without deleting.
        if (files != null && files.length == 0) {
            FileUtils.delete(dirToDelete);
            // The return value of FileUtils.delete is not checked before moving on to the parent.
            deleteEmptyDirectories(dirToDelete.getParentFile());
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("FILE_IO");
    }

    /**
     * если файла нет вернет false
     */
    protected boolean deleteFile(File fileToDelete) {
        if (fileToDelete.exists() && fileToDelete.delete()) {
            log.i("File " + fileToDelete.getAbsolutePath() + " is deleted");
            try {
                deleteEmptyDirectories(fileToDelete.getParentFile());
            } catch (IOException e) {
                log.e("Cant delete file " + fileToDelete.getAbsolutePath(), e);
                // An IOException while pruning parents makes the result false, although the file
                // itself has already been removed.
                return false;
            }
            return true;
        }
        return false;
    }

    public static class Param {
        private final FilenameFilter ignoredFileFilter;
        private final ConditionToStop conditionToStop;

        /**
         * ignoredFileFilter may be null, but conditionToStop may not, since equals and hashCode
         * call it directly.
         */
        public Param(@NonNull ConditionToStop conditionToStop, @Nullable FilenameFilter ignoredFileFilter) {
            this.ignoredFileFilter = ignoredFileFilter;
            this.conditionToStop = conditionToStop;
        }

        public ConditionToStop getConditionToStop() {
            return conditionToStop;
        }

        public FilenameFilter getIgnoredFileFilter() {
            return ignoredFileFilter;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Param param = (Param) o;

            if (ignoredFileFilter != null ? !ignoredFileFilter.equals(param.ignoredFileFilter) : param.ignoredFileFilter != null) {
                return false;
            }
            return conditionToStop.equals(param.conditionToStop);
        }

        @Override
        public int hashCode() {
            int result = ignoredFileFilter != null ? ignoredFileFilter.hashCode() : 0;
            result = 31 * result + conditionToStop.hashCode();
            return result;
        }
    }

    /**
     * Answers, for each directory reached during pruning, whether it may be removed and the climb
     * continue; see deleteEmptyDirectories.
     */
    public interface ConditionToStop {
        boolean shouldStop(@NonNull File file);
    }
}
