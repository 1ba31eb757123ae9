/*
 * Bridges the folder use case's listener callback to a dialog fragment by forwarding each loaded
 * list through LoadRealFoldersEvent.
 */
package ru.pelraro.logic.event;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.usecase.LoadFoldersUseCase;
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;

public final class FoldersListener implements LoadFoldersUseCase.Listener {
    public final AbstractAccessDialogFragment fragment;

   public FoldersListener(AbstractAccessDialogFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onFoldersLoaded(List<MailBoxFolder> folders) {
        // The fragment must implement LoadRealFoldersEvent.Receiver, because deliverFolders casts
        // it to that type.
        LoadRealFoldersEvent.deliverFolders(fragment, folders);
    }
}
