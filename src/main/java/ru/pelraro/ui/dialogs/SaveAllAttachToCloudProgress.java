/*
 * Saves a list of attachments to the cloud folder named in the arguments. The list is built either
 * from one attachment or from a message's ATTACHMENT-disposition attachments. Success is reported
 * as full or partial by comparing the number of saved paths with the list size.
 */
package ru.pelraro.ui.dialogs;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.IdRes;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;

public class SaveAllAttachToCloudProgress extends SaveToCloudBaseProgress {

    /**
     * Unchecked cast of the list that the factories store under ext_attaches.
     */
    private List<Attach> getAttaches() {
        return (List<Attach>) getArguments().getSerializable("ext_attaches");
    }

    public static SaveToCloudBaseProgress newInstanceForAttach(Resources resources, Attach attach, String folderPath) {
        SaveToCloudBaseProgress fragment = new SaveAllAttachToCloudProgress();
        // A quantity of 1 selects the plural form for a single item.
        String message = resources.getQuantityString(R.plurals.saving_to_cloud, 1);
        ArrayList<Attach> attaches = new ArrayList<Attach>();
        attaches.add(attach);
        Bundle args = BaseCommandCompleteDialog.createArgumentsWithText(0, message);
        // Copied into an ArrayList so the stored value is Serializable and casts back to List in
        // getAttaches.
        args.putSerializable("ext_attaches", new ArrayList<Attach>(attaches));
        args.putString("ext_folder_name", folderPath);
        fragment.setArguments(args);
        return fragment;
    }

    public static SaveToCloudBaseProgress newInstanceForMessage(Resources resources, MailMessageContent messageContent, String folderPath) {
        SaveToCloudBaseProgress fragment = new SaveAllAttachToCloudProgress();
        Collection<Attach> attaches = messageContent.getAttachList(Attach.Disposition.ATTACHMENT);
        // The plural form follows the number of attachments, for example 3 selects the form for
        // three.
        Bundle args = BaseCommandCompleteDialog.createArgumentsWithText(0, resources.getQuantityString(R.plurals.saving_to_cloud, attaches.size()));
        args.putSerializable("ext_attaches", new ArrayList<Attach>(attaches));
        args.putString("ext_folder_name", folderPath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Collection<Attach> getAttachesToSave() {
        return getAttaches();
    }

    @Override
    protected String getFolderName() {
        return requireArguments().getString("ext_folder_name");
    }

    @Override
    protected String getCompletedMessage(List<String> paths, String parentPath) {
        String message;
        // When every attachment got a path, for example 3 of 3, the full plural message is shown.
        // When only some did, for example 2 of 3, the partial string is shown with 2, 3 and the
        // parent path.
        if (paths.size() == getAttaches().size()) {
            message = getResources().getQuantityString(R.plurals.save_to_cloud_completed_full, getAttaches().size(), parentPath);
        } else {
            message = getString(R.string.save_to_cloud_completed_part, paths.size(), getAttaches().size(), parentPath);
        }
        return message;
    }

    @Override
    @IdRes
    protected int getAnchorViewId() {
        return android.R.id.content;
    }

    @Override
    protected int getSnackbarDuration(List<String> paths) {
        // A full save gets 1500 and a partial save gets 2750, so the partial message stays up
        // longer.
        return (paths.size() == getAttaches().size()) ? 1500 : 2750;
    }
}
