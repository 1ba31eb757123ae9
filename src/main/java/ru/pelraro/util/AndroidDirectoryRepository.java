/*
 * Maps the directory roles of DirectoryRepository onto Android storage: the app files dir, the
 * internal cache, the app external files dir and the external cache. Every location goes through
 * the nested Source enum, whose external variants return null when external storage is unavailable
 * and whose EXT_OR_INT_CACHE falls back to the internal cache. Account directories are named after
 * the MD5 hash of the login. deleteAccountDir only records a path in a synchronized set, which
 * makes isAccountDirExists answer false for it, and computeShrinkFiles compares account
 * directories on disk with the hashes of the logins that remain.
 */
package ru.pelraro.util;

import android.accounts.Account;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.DirectoryUtils;
import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.MD5;

@LogConfig(logLevel = Level.D, logTag = "AndroidDirectoryRepository")
public class AndroidDirectoryRepository extends DirectoryRepository {
    private static final Log log = Log.getLog(AndroidDirectoryRepository.class);

    private final Context context;
    /**
     * Paths recorded by deleteAccountDir; the synchronizedSet wrapper makes each single add or
     * contains call synchronized.
     */
    private final Set<String> publicFiles;
    /**
     * The parent of getFilesDir, which isAccountDirExists looks for inside canonical paths.
     */
    private final String filesParentPath;
    private final String dataPackagePath;

    public AndroidDirectoryRepository(Context context) {
        this.context = context;
        publicFiles = Collections.synchronizedSet(new HashSet<String>());
        filesParentPath = context.getFilesDir().getParent();
        // A second path form for the app's data directory, matched in isAccountDirExists alongside
        // filesParentPath.
        dataPackagePath = String.format("/data/data/%s", context.getPackageName());
    }

    @Nullable
    private File getSourceAccountDir(@NonNull String login, Source src) {
        File dir = getAccountsRootDir(src);
        if (dir == null) {
            return null;
        }
        return new File(dir, hashEmail(login));
    }

    @Nullable
    private File getAccountsRootDir(Source src) {
        return src.getDir(context, "accounts");
    }

    /**
     * Collects the entries directly under the accounts root of each Source. Missing roots and null
     * listFiles results are skipped, and the set drops duplicates, since EXT_OR_INT_CACHE resolves
     * to the same directory as EXT_CACHE or INT_CACHE.
     */
    @NonNull
    private Set<File> getAllAccountFiles() {
        Set<File> files = new HashSet<File>();
        for (Source source : Source.values()) {
            File rootDir = getAccountsRootDir(source);
            if (rootDir == null || !rootDir.exists()) {
                continue;
            }
            File[] list = rootDir.listFiles();
            if (list != null) {
                files.addAll(Arrays.asList(list));
            }
        }
        return files;
    }

    /**
     * An empty hash throws IllegalArgumentException, so no caller builds a directory named by an
     * empty string.
     */
    private static String hashEmail(@NonNull String login) {
        String hashed = MD5.hash(login);
        //noinspection ConstantConditions
        if (TextUtils.isEmpty(hashed)) {
            throw new IllegalArgumentException();
        }
        return hashed;
    }

    private static boolean isStorageAvailable(Context context) {
        return FileUtils.isExternalStorageAvailable(context);
    }

    private boolean matchesHashedLogin(File accountFile, List<String> hashedLogins) {
        for (String hashedLogin : hashedLogins) {
            // Exact match against the directory name; a file whose name is not a remaining login's
            // hash counts as stale.
            if (accountFile.getName().equals(hashedLogin)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<String> getAccountNames() {
        Account[] accounts = Authenticator.from(context).getAccounts();
        List<String> accountNames = new ArrayList<String>(accounts.length);
        for (Account account : accounts) {
            // Each name is relative, e.g. "accounts/<hash>", and getAccountDirPath later resolves
            // it against the app files dir.
            accountNames.add("accounts" + File.separatorChar + hashEmail(account.name));
        }
        return accountNames;
    }

    @Override
    public String getAccountDirPath(String account) {
        return new File(context.getFilesDir().getAbsolutePath(), account).getAbsolutePath();
    }

    @Deprecated
    @Override
    public File getLegacyDir() {
        return new File(Environment.getExternalStorageDirectory(), "Download");
    }

    @NonNull
    @Override
    public File getRootDir() {
        return Source.INTERNAL.getDir(context, "logs");
    }

    @NonNull
    @Override
    public File getAccountDir(@NonNull String account) {
        // Sits in the external cache when it is available, otherwise in the internal cache.
        return new File(getSourceAccountDir(account, Source.EXT_OR_INT_CACHE), "images");
    }

    @Nullable
    @Override
    public File findAccountDir(String account) {
        // External cache only: returns null when external storage is unavailable instead of
        // falling back.
        File accountDir = getSourceAccountDir(account, Source.EXT_CACHE);
        if (accountDir == null) {
            return null;
        }
        return new File(accountDir, "attachments");
    }

    @Nullable
    @Override
    public File findFileDir(String account, String userLogin, String idHash) {
        File accountDir = findAccountDir(account);
        if (accountDir == null) {
            return null;
        }
        // Gives "<attachments dir>/<md5 of userLogin>/<idHash>"; File normalisation drops the
        // trailing separator.
        return new File(accountDir, hashEmail(userLogin) + File.separator + idHash + File.separator);
    }

    @Nullable
    @Override
    public File resolveDir(File file) {
        // Treats the file's path as relative to the external cache; null when that cache is
        // unavailable.
        return Source.EXT_CACHE.getDir(context, file.getPath());
    }

    @NonNull
    @Override
    public File getAttachDir(String account, String userLogin, String idHash) {
        // A relative path with no storage root: account a, user u and id 42 give accounts/<md5
        // a>/attachments/<md5 u>/42, the same layout findFileDir builds under the external cache.
        return new File("accounts" + File.separator + hashEmail(account) + File.separator +
                "attachments" + File.separator + hashEmail(userLogin) + File.separator + idHash);
    }

    @NonNull
    @Override
    public File getCacheDir() {
        return Source.INTERNAL.getDir(context, "mail_state");
    }

    @Nullable
    @Override
    public File findMailDir(@NonNull String login) {
        File accountDir = getSourceAccountDir(login, Source.EXT_FILE);
        if (accountDir == null) {
            return null;
        }
        return new File(accountDir, "remote");
    }

    @Override
    public File getTempDir() {
        return Source.INTERNAL.getDir(context, "radar");
    }

    @NonNull
    @Override
    public File getFilesDir() {
        return Source.EXT_OR_INT_CACHE.getDir(context, "external_res");
    }

    @NonNull
    @Override
    public File getDownloadDir() {
        return new File(Source.EXT_OR_INT_CACHE.getDir(context, "shared"), "files");
    }

    @NonNull
    @Override
    public File getImageCacheDir() {
        return new File(Source.EXT_OR_INT_CACHE.getDir(context, "shared"), "images");
    }

    @NonNull
    @Override
    public File getLogDir() {
        return new File(Source.EXT_OR_INT_CACHE.getDir(context, "shared"), "stickers_cache");
    }

    @NonNull
    @Override
    public File getDatabaseDir() {
        return new File(Source.EXT_OR_INT_CACHE.getDir(context, "shared"), "stickers");
    }

    @NonNull
    @Override
    public File getPreviewDir() {
        return Source.INTERNAL.getDir(context, "temp");
    }

    @Nullable
    @Override
    public File getExternalDir() {
        File file = Source.EXT_FILE.getDir(context, "/ext_attachments/");
        if (file != null) {
            return file;
        } else {
            return null;
        }
    }

    @NonNull
    @Override
    public File getBackupDir() {
        return Source.INTERNAL.getDir(context, "translations");
    }

    @Override
    public boolean isAccountDirExists(String path) {
        // Paths marked through deleteAccountDir report false at once, before the file system is
        // consulted.
        if (publicFiles.contains(path)) {
            log.d("File with path : " + path + " exists in public file list");
            return false;
        }
        try {
            // The canonical form resolves "." and ".." segments and links, so the substring test
            // sees the real location; if that fails, the method answers true.
            String filePath = new File(path).getCanonicalPath();
            boolean isFilePath = filePath.contains(filesParentPath) || filePath.contains(dataPackagePath);
            log.d("File with canonical path : " + path + " is exists = " + isFilePath + " , in app path : " + filesParentPath + " , or data path : " + dataPackagePath);
            return isFilePath;
        } catch (IOException e) {
            log.i("Can not check exists file with path : " + path, e);
            return true;
        }
    }

    @Override
    public boolean isExternalStorageAvailable() {
        return isStorageAvailable(context);
    }

    @Override
    public void deleteAccountDir(String path) {
        // Records the path only; nothing is removed from disk here.
        publicFiles.add(path);
    }

    @Override
    public ShrinkFilesData computeShrinkFiles(Iterable<String> accountsRemain) {
        // For remaining logins [a] with account dirs <md5 a> and <md5 b> on disk, only <md5 b>
        // goes into the removal set, and a's external attachments dir is kept; no file is deleted
        // here.
        Set<File> accountFiles = getAllAccountFiles();
        Set<File> attachmentDirsToKeep = new HashSet<File>();
        List<String> hashedLogins = new ArrayList<String>();
        for (String login : accountsRemain) {
            File attachDir = findAccountDir(login);
            if (attachDir != null) {
                attachmentDirsToKeep.add(attachDir);
            }
            hashedLogins.add(hashEmail(login));
        }
        Set<File> accountFilesToRemove = new HashSet<File>();
        for (File accountFile : accountFiles) {
            if (!matchesHashedLogin(accountFile, hashedLogins)) {
                accountFilesToRemove.add(accountFile);
            }
        }
        return new ShrinkFilesData(attachmentDirsToKeep, accountFilesToRemove);
    }

    /**
     * Each constant resolves a child name against one storage root; only the external variants may
     * return null.
     */
    private enum Source {
        INTERNAL {
            @NonNull
            @Override
            public File getDir(Context context, String dir) {
                return new File(context.getFilesDir(), dir);
            }
        },
        INT_CACHE {
            @NonNull
            @Override
            public File getDir(Context context, String dir) {
                return new File(context.getCacheDir(), dir);
            }
        },
        EXT_FILE {
            @Override
            public File getDir(Context context, String dir) {
                if (!isStorageAvailable(context)) {
                    return null;
                }
                File extFile = context.getExternalFilesDir(null);
                if (extFile == null) {
                    return null;
                } else {
                    return new File(extFile, dir);
                }
            }
        },
        EXT_CACHE {
            @Override
            public File getDir(Context context, String dir) {
                if (!isStorageAvailable(context)) {
                    return null;
                }
                File extDir = DirectoryUtils.getExternalCacheDir(context);
                if (extDir == null) {
                    return null;
                } else {
                    return new File(extDir, dir);
                }
            }
        },
        EXT_OR_INT_CACHE {
            @NonNull
            @Override
            public File getDir(Context context, String dir) {
                // External cache is preferred; the internal cache is the fallback, so this variant
                // returns a directory even when external storage is missing.
                File extDir = EXT_CACHE.getDir(context, dir);
                if (extDir != null) {
                    return extDir;
                }
                return INT_CACHE.getDir(context, dir);
            }
        };

        @Nullable
        public abstract File getDir(Context context, String dir);
    }
}
