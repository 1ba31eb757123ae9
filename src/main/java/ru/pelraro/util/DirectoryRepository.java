/*
 * Declares the storage locations the app uses as abstract methods that a concrete subclass
 * answers; callers get that instance through the Locator in from(). Non-null getters sit beside
 * nullable find, resolve and external-dir methods, so callers must null-check the latter.
 * ShrinkFilesData bundles the two directory sets that computeShrinkFiles returns.
 */
package ru.pelraro.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.List;
import java.util.Set;

import ru.pelraro.utils.Locator;

public abstract class DirectoryRepository {

    public static class ShrinkFilesData {
        /**
         * Both sets are kept as the passed references, so changing them later also changes what
         * the getters return and the equals and hashCode results.
         */
        private final @NonNull
        Set<File> attachDirs;
        private final @NonNull Set<File> accountDirsToDelete;

        public ShrinkFilesData(@NonNull Set<File> attachDirs, @NonNull Set<File> accountDirToDelete) {
            this.attachDirs = attachDirs;
            accountDirsToDelete = accountDirToDelete;
        }

        public Set<File> getAccountDirsToDelete() {
            return accountDirsToDelete;
        }

        public Set<File> getAttachDirs() {
            return attachDirs;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ShrinkFilesData that = (ShrinkFilesData) o;

            // Equal only when both pairs of sets are equal as Set.equals defines (same size, same
            // elements); null sets would throw here.
            if (!attachDirs.equals(that.attachDirs)) return false;
            return accountDirsToDelete.equals(that.accountDirsToDelete);

        }

        @Override
        public int hashCode() {
            // Combines the two set hashes as 31 * hash(attachDirs) + hash(accountDirsToDelete),
            // consistent with equals, so equal objects share a hash.
            int result = attachDirs.hashCode();
            result = 31 * result + accountDirsToDelete.hashCode();
            return result;
        }
    }

    public static DirectoryRepository from(Context context) {
        return Locator.from(context).locate(DirectoryRepository.class);
    }

    @Deprecated
    public abstract File getLegacyDir();

    @NonNull
    public abstract File getRootDir();

    @NonNull
    public abstract File getAccountDir(String accountName);

    @Nullable
    public abstract File findAccountDir(String accountName);

    @Nullable
    public abstract File findFileDir(String accountName, String mailId, String fileId);

    @Nullable
    public abstract File resolveDir(File path);

    @NonNull
    public abstract File getAttachDir(String accountName, String mailId, String fileId);

    @NonNull
    public abstract File getCacheDir();

    @Nullable
    public abstract File findMailDir(String mailId);

    public abstract File getTempDir();

    @NonNull
    public abstract File getFilesDir();

    @NonNull
    public abstract File getDownloadDir();

    @NonNull
    public abstract File getImageCacheDir();

    @NonNull
    public abstract File getLogDir();

    @NonNull
    public abstract File getDatabaseDir();

    @NonNull
    public abstract File getPreviewDir();

    @Nullable
    public abstract File getExternalDir();

    @NonNull
    public abstract File getBackupDir();

    public abstract List<String> getAccountNames();

    public abstract String getAccountDirPath(String accountName);

    public abstract boolean isAccountDirExists(String accountName);

    public abstract boolean isExternalStorageAvailable();

    public abstract void deleteAccountDir(String accountName);

    /**
     * Its result comes back as a single ShrinkFilesData holding both directory sets.
     */
    public abstract ShrinkFilesData computeShrinkFiles(Iterable<String> allowedAccounts);
}
