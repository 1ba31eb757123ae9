/*
 * Runs on the FILE_IO executor and returns the indexes in a thumbnail range whose files have a
 * size that is not above zero.
 */
package ru.pelraro.logic.cmd;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.ThumbnailsRange;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.ThumbnailViewModel;
import ru.pelraro.utils.FileUtils;

public class UpdateThumbnailsCommand extends Command<ThumbnailsRange, List<Integer>> {

    public UpdateThumbnailsCommand(ThumbnailsRange params) {
        super(params);
    }

    /**
     * True only when the size read for the URI's path is above zero.
     */
    private static boolean hasFileContent(ThumbnailViewModel model) {
        return FileUtils.getFileSize(model.getUri().getPath()) > 0L;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("FILE_IO");
    }

    @Nullable
    @Override
    protected List<Integer> onExecute(ExecutorSelector executorSelector) {
        // Scans from start inclusive to stop exclusive, and both must lie within the thumbnails
        // list. Example: start 2 and stop 5, with only the file at index 3 empty, gives [3]. An
        // empty range returns an empty list.
        List<Integer> indexesToUpdate = new ArrayList<>();
        List<ThumbnailViewModel> models = getParams().getThumbnails();
        for (int i = getParams().getStart(); i < getParams().getStop(); i++) {
            if (!hasFileContent(models.get(i))) {
                indexesToUpdate.add(i);
            }
        }
        return indexesToUpdate;
    }
}
