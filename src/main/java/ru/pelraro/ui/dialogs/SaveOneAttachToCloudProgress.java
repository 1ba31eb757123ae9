/*
 * Saves one attachment to the cloud folder named in its arguments. The attachment is handed to the
 * base class as a one-element list, and success is reported with a fixed message and duration.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;

import androidx.annotation.IdRes;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.Attach;

public class SaveOneAttachToCloudProgress extends SaveToCloudBaseProgress {

    private static final String EXT_ATTACH = "ext_attach";

    /**
     * Returns the attachment that newInstance stored under EXT_ATTACH, or null if it is absent.
     */
    private Attach getAttach() {
        return (Attach) getArguments().getSerializable(EXT_ATTACH);
    }

    public static SaveToCloudBaseProgress newInstance(Attach attach, String folderPath) {
        SaveToCloudBaseProgress fragment = new SaveOneAttachToCloudProgress();
        Bundle args = BaseCommandCompleteDialog.createArguments(0, R.string.saving_to_cloud_one);
        args.putSerializable(EXT_ATTACH, attach);
        args.putString("ext_folder_name", folderPath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Collection<Attach> getAttachesToSave() {
        // Builds a new list on each call; the base class calls this both when starting and when
        // reporting a full cloud.
        ArrayList<Attach> attaches = new ArrayList<Attach>();
        attaches.add(getAttach());
        return attaches;
    }

    @Override
    protected String getFolderName() {
        return requireArguments().getString("ext_folder_name");
    }

    /**
     * paths is ignored, because a single attachment has only the full-success message.
     */
    @Override
    protected String getCompletedMessage(List<String> paths, String parentPath) {
        return getString(R.string.save_to_cloud_completed_full_one, parentPath);
    }

    @Override
    @IdRes
    protected int getAnchorViewId() {
        // A view with this id must exist in the host layout when the activity does not implement
        // SnackbarUpdater.
        return R.id.snackbar_anchor;
    }

    @Override
    protected int getSnackbarDuration(List<String> paths) {
        return 1500;
    }
}
