package ru.pelraro.util.analytics.storage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The free space on the device's storages, in the size bands of {@link StorageEvaluator}: the
 * internal storage that holds the app's data, and the primary external storage when it is
 * mounted.
 */
@LogConfig(logTag = "StorageStateEvaluator")
public class StorageStateEvaluator {

    private static final Log LOG = Log.getLog(StorageStateEvaluator.class);

    public static final String KEY_INTERNAL = "internal";
    public static final String KEY_EXTERNAL = "external";

    private final Context context;
    private final StorageEvaluator evaluator = new StorageEvaluator();

    public StorageStateEvaluator(Context context) {
        this.context = context;
    }

    public Map<String, String> getStorageState() {
        Map<String, String> state = new HashMap<>();
        putFreeSpace(state, KEY_INTERNAL, context.getFilesDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            putFreeSpace(state, KEY_EXTERNAL, context.getExternalFilesDir(null));
        }
        return state;
    }

    private void putFreeSpace(Map<String, String> state, String key, File dir) {
        if (dir == null) {
            return;
        }
        try {
            long freeBytes = new StatFs(dir.getAbsolutePath()).getAvailableBytes();
            String band = evaluator.evaluate(freeBytes);
            if (band != null) {
                state.put(key, band);
            }
        } catch (IllegalArgumentException e) {
            LOG.w("Cannot read free space of " + dir, e);
        }
    }
}
