/*
 * Renders a square crop of a bitmap on the FILE_IO executor. The source bitmap is drawn through
 * the given matrix onto a new cropSize-by-cropSize ARGB_8888 canvas, and the result is saved
 * through ImageResizeUtils. The command returns an OK status carrying the saved file path, or an
 * ERROR status when saving throws IOException.
 */
package ru.pelraro.data.cmd.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import java.io.IOException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.resize.ImageResizeUtils;

public class CropAvatarCommand extends Command<CropAvatarCommand.Params, CommandStatus<?>> {

    private Context context;

    public CropAvatarCommand(Context context, Params params) {
        super(params);
        this.context = context;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector executorSelector) {
        // The output is always square, with cropSize used for both width and height.
        Bitmap resultBitmap = Bitmap.createBitmap(getParams().cropSize, getParams().cropSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        // The matrix maps source pixels onto the output square, and anything it places outside
        // 0..cropSize is clipped, so it decides which region of the source is kept.
        canvas.drawBitmap(getParams().bitmap, getParams().matrix, new Paint());
        try {
            String filePath = ImageResizeUtils.saveBitmap(resultBitmap, context, getParams().cropSize, 0, 1);
            // The intermediate bitmap is recycled after saving, since only the file path is handed
            // back in the Result.
            resultBitmap.recycle();
            return new CommandStatus.OK<>(new Result(filePath));
        } catch (IOException e) {
            e.printStackTrace();
            return new CommandStatus.ERROR<>();
        }
    }

    @Override
    @NonNull
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("FILE_IO");
    }

    public static class Params {
        private final Bitmap bitmap;
        private final Matrix matrix;
        private final int cropSize;

        public Params(Bitmap bitmap, Matrix matrix, int cropSize) {
            this.bitmap = bitmap;
            this.matrix = matrix;
            this.cropSize = cropSize;
        }
    }

    public static class Result {
        private final String croppedFilePath;

        public Result(String croppedFilePath) {
            this.croppedFilePath = croppedFilePath;
        }

        public String getCroppedFilePath() {
            return croppedFilePath;
        }
    }
}
