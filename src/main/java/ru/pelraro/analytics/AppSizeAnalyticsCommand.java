/*
 * A command, run on the FILE_IO executor, that walks the app's data, cache and external files
 * directories, sums the file lengths in each, and logs one App_Size event with each total in whole
 * kilobytes. The constructor keeps the application context, so the command does not hold on to the
 * context it was given.
 */
package ru.pelraro.analytics;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.Locator;

/**
 * Measures the space the app takes on the device (its data, its cache and its files on the
 * external storage) and reports the sizes, in kilobytes, to the app's analytics.
 */
public class AppSizeAnalyticsCommand extends Command<Void, Void> {

    private final Context context;

    public AppSizeAnalyticsCommand(Context context) {
        super(null);
        this.context = context.getApplicationContext();
    }

    @Nullable
    @Override
    protected Void onExecute(ExecutorSelector executor) {
        Map<String, String> params = new HashMap<>();
        // Integer division rounds down; for example, 2047 bytes give "1".
        params.put("data_kb", String.valueOf(sizeOf(context.getDataDir()) / 1024));
        params.put("cache_kb", String.valueOf(sizeOf(context.getCacheDir()) / 1024));
        // getExternalFilesDir returns null when shared storage is unavailable, and sizeOf counts
        // that as 0.
        params.put("external_kb", String.valueOf(sizeOf(context.getExternalFilesDir(null)) / 1024));
        Locator.locate(context, MailAnalytics.class).logEvent("App_Size", params);
        return null;
    }

    private static long sizeOf(@Nullable File file) {
        if (file == null) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for an unreadable directory or a path that does not exist, so such
        // a path adds 0 rather than failing the event.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }
}
