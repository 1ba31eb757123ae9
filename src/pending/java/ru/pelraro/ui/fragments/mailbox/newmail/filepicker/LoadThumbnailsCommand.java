package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.ContentUris;
import android.graphics.Point;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.pelraro.filemanager.thumbsource.Thumbnail;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.FileUtils;

/**
 * Loads the given number of thumbnails and turns them into view models on the computation
 * executor.
 */
public class LoadThumbnailsCommand extends Command<Integer, ArrayList<ThumbnailViewModel>> {

    private final ThumbnailSource source;

    public LoadThumbnailsCommand(Integer params, ThumbnailSource source) {
        super(params);
        this.source = source;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("COMPUTATION");
    }

    @Override
    protected ArrayList<ThumbnailViewModel> onExecute(ExecutorSelector selector) {
        return createViewModels(source.getThumbnails(getParams()));
    }

    private long toDurationSeconds(long milliseconds){
        // Anything up to one second is shown as 1 second, so short videos never read 0; 2500 ms
        // gives 2.
        return milliseconds <=1000 ? 1 : TimeUnit.MILLISECONDS.toSeconds(milliseconds);
    }

    private Point swapDimensionsForRotation(@Nullable Point point, int rotateAngle) {
        // Swaps the point in place for 90 or 270 degree media, so stored sizes are already
        // upright.
        if (point != null && (rotateAngle == 270 || rotateAngle == 90)) {
            int temp = point.x;
            point.x = point.y;
            point.y = temp;
        }
        return point;
    }

    private ArrayList<ThumbnailViewModel> createViewModels(List<Thumbnail> thumbnails) {
        ArrayList<ThumbnailViewModel> models = new ArrayList<>(thumbnails.size());
        for (Thumbnail thumbnail : thumbnails) {
            Thumbnail.PlaybackData playbackData = thumbnail.getPlaybackData();
            final int orientation = thumbnail.getOrientation();
            ThumbnailViewModel viewModel = new ThumbnailViewModel(
                    thumbnail.getId(),
                    thumbnail.getSource(),
                    thumbnail.getSize(),
                    swapDimensionsForRotation(thumbnail.getThumbnailSize(), orientation),
                    playbackData != null ? toDurationSeconds(playbackData.getDuration()) : -1L,
                    orientation,
                    ContentUris.withAppendedId(playbackData != null ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, thumbnail.getId()));
            models.add(viewModel);
        }
        return models;
    }
}
