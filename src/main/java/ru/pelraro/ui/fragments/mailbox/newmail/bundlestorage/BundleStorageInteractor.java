/*
 * Keeps one string in a fixed file in the app's cache directory, and reads it back whole or
 * deletes it. All three methods use the same path, so each save overwrites the earlier text, and a
 * load returns the last text saved until clear runs. Failures are logged rather than thrown: save
 * returns false and load returns null, so callers must handle those two values instead of catching
 * exceptions.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage;

import android.content.Context;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import ru.pelraro.util.log.Log;

/**
 * Keeps the compose screen's large text in a file of the app's cache instead of the saved-state
 * bundle, which the system limits in size.
 */
public class BundleStorageInteractor {

    private static final Log LOG = Log.getLog(BundleStorageInteractor.class);

    private final Context context;

    public BundleStorageInteractor(Context context) {
        this.context = context;
    }

    private File getFile() {
        // The file name is fixed, so every instance given the same context shares this one slot.
        return new File(context.getCacheDir(), "new_mail_bundle_data");
    }

    public boolean save(String text) {
        try (OutputStream out = new FileOutputStream(getFile())) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            LOG.e("Unable to save bundle data", e);
            return false;
        }
    }

    /**
     * Null when nothing is stored or the file can't be read.
     */
    @Nullable
    public String load() {
        File file = getFile();
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int offset = 0;
            int read;
            // A read may return fewer bytes than asked for, so the loop keeps filling from offset
            // until the buffer is full or the stream ends. For example, a 10-byte file read as 6
            // bytes and then 4 stops at offset 10. If the stream ends early, only the first offset
            // bytes are decoded.
            while (offset < bytes.length && (read = in.read(bytes, offset, bytes.length - offset)) != -1) {
                offset += read;
            }
            return new String(bytes, 0, offset, StandardCharsets.UTF_8);
        } catch (IOException e) {
            LOG.e("Unable to load bundle data", e);
            return null;
        }
    }

    public void clear() {
        File file = getFile();
        // A file that does not exist counts as already cleared. Only an existing file that fails
        // to delete is logged.
        if (file.exists() && !file.delete()) {
            LOG.w("Unable to delete bundle data");
        }
    }
}
