package ru.pelraro.imageloader.cmd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Drops every image Glide holds on disk (on the file executor) and, on the main thread, in
 * memory. The result is the time the cache was cleared.
 */
public class ClearImageCacheCommand extends Command<Context, Long> {

    public ClearImageCacheCommand(Context context) {
        super(context.getApplicationContext());
    }

    @Override
    protected Long onExecute(ExecutorSelector selector) {
        final Glide glide = Glide.get(getParams());
        glide.clearDiskCache();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                glide.clearMemory();
            }
        });
        return System.currentTimeMillis();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }
}
