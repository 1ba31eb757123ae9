package ru.pelraro.imageloader.cmd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Frees the memory Glide's caches take; the disk cache stays. The work is posted to the main
 * thread, where Glide requires it; the result is the time it was posted.
 */
public class TrimImageMemoryCommand extends Command<Context, Long> {

    public TrimImageMemoryCommand(Context context) {
        super(context.getApplicationContext());
    }

    @Override
    protected Long onExecute(ExecutorSelector selector) {
        final Glide glide = Glide.get(getParams());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                glide.clearMemory();
            }
        });
        return System.currentTimeMillis();
    }
}
