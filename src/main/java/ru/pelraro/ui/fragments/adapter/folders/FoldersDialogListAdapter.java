/*
 * Adapts a list of mailbox folders for a folder-picking dialog, where some rows are disabled and
 * cannot be picked. The ids passed to the constructor are copied once, and rows are also disabled
 * when grant checks forbid moving into that folder. `isEnabled` decides both whether a row can be
 * selected and, through `populateView`, how its view looks, so the two always agree.
 */
package ru.pelraro.ui.fragments.adapter.folders;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.ui.fragments.adapter.folders.base.BaseFoldersListAdapter;

public class FoldersDialogListAdapter extends BaseFoldersListAdapter<MailBoxFolder, BaseFoldersListAdapter.Holder> {

    /**
     * Holds a copy of the caller's ids, so later changes to the caller's list have no effect on
     * which rows are disabled.
     */
    private final List<Long> disabledFolderIds = new ArrayList<>();

    public FoldersDialogListAdapter(Context context, List<Long> disableFolderIds) {
        super(context, R.layout.folder_move_list_item);
        // A null list means no folder is disabled by id.
        if (disableFolderIds != null) {
            disabledFolderIds.addAll(disableFolderIds);
        }
    }

    @Override
    protected Holder createHolder(View v) {
        return new Holder();
    }

    @Override
    protected void populateView(@NonNull MailBoxFolder folder, View v, int position, Holder holder) {
        super.populateView(folder, v, position, holder);
        // Greys out the view to match `isEnabled`, which the list itself also asks to decide
        // whether a tap on the row counts.
        v.setEnabled(isEnabled(position));
    }


    @Override
    public boolean isEnabled(int position) {
        // The primitive id is boxed to `Long` for `contains`, and `Long` compares by value, so a
        // match works even across different `Long` instances.
        long currentId = getItem(position).getId();
        return !(disabledFolderIds.contains(currentId)) && canMove(currentId);
    }

    // Folders with grants can only be moved into when the MOVE grant is present.
    private boolean canMove(long id) {
        if (FolderGrantsManager.hasFolderGrants(id)) {
            return FolderGrantsManager.isGranted(id, GrantsEnum.MOVE);
        }
        return true;
    }
}
