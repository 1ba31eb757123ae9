/*
 * Decodes an image file into a bitmap sampled for a square target size, running as a command on
 * the FILE_IO executor, and wraps the bitmap in a Result.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import ru.pelraro.imageloader.DecodeBitmapFileMemoryError;
import ru.pelraro.imageloader.ImageResizer;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.bitmapfun.upgrade.CacheSizeInfoImpl;

class LoadAvatarRegistration extends Command<LoadAvatarRegistration.Params, LoadAvatarRegistration.Result> {

    private final Context context;

    public LoadAvatarRegistration(Context context, Params params) {
        super(params);
        this.context = context;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }

    @Override
    protected Result onExecute(ExecutorSelector selector) {
        Bitmap b = null;
        // A null path yields a Result whose bitmap is null, rather than an error.
        if (getParams().filePath != null) {
            try {
                b = ImageResizer.decodeSampledBitmapFromFile(getParams().filePath, getParams().size, getParams().size);
            } catch (DecodeBitmapFileMemoryError.HolderException e) {
                // A decode memory failure is rethrown as the error built from its holder, with
                // cache size details from the context attached.
                throw e.getBuilder().build(CacheSizeInfoImpl.create(context));
            }
        }
        return new Result(b);
    }

    public static class Params {

        private final String filePath;
        private final int size;

        /**
         * size is used as both the width and the height of the decode target.
         */
        public Params(int size, String filePath) {
            this.size = size;
            this.filePath = filePath;
        }
    }

    public static class Result {

        private final Bitmap bitmap;

        public Result(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }
}
