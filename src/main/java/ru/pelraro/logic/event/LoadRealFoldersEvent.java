/*
 * Access event that loads a dialog fragment's folders through LoadFoldersUseCase and delivers them
 * with the all-mail folder removed. Its listener is a FoldersListener, which calls deliverFolders,
 * and that method casts the fragment to Receiver.
 */
package ru.pelraro.logic.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.eventcache.LoadFolderCache;
import ru.pelraro.logic.usecase.LoadFoldersUseCase;
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;

public class LoadRealFoldersEvent<T extends AbstractAccessDialogFragment & LoadRealFoldersEvent.Receiver> extends FragmentUseCaseEvent<T, LoadFoldersUseCase.Listener, LoadFoldersUseCase> {
    private static final long serialVersionUID = 4919152619948761596L;
    private final String mFolderOwner;


    public LoadRealFoldersEvent(T fragment, @Nullable String folderOwner) {
        // Each event gets its own LoadFolderCache.
        super(fragment, new LoadFolderCache());
        mFolderOwner = folderOwner;
    }

    public static void deliverFolders(AbstractAccessDialogFragment fragment, List<MailBoxFolder> folders) {
        deliverFoldersWithoutAllMail(fragment, folders);
    }

    /**
     * The cast makes a fragment that does not implement Receiver throw ClassCastException, and the
     * list it receives comes from ContextualMailBoxFolder.foldersWithoutAllMail.
     */
    private static void deliverFoldersWithoutAllMail(AbstractAccessDialogFragment fragment, List<MailBoxFolder> folders) {
        ((Receiver) fragment).onFoldersLoaded(ContextualMailBoxFolder.foldersWithoutAllMail(folders));
    }

    @NonNull
    @Override
    protected LoadFoldersUseCase.Listener createListener(@NonNull final T fragment) {
        return new FoldersListener(fragment);
    }

    @Override
    protected LoadFoldersUseCase createUseCase(AccessCallBackHolder holder, DataManager dm) {
        // The true flag and the owner, which may be null, go straight to the folders manager.
        return dm.getFoldersManager().createLoadFoldersUseCase(holder, true, mFolderOwner);
    }

    @Override
    public void handle(DataManager.Call<LoadFoldersUseCase.Listener> handler) {
        // Behaves like the inherited handle, so delivery happens only while an owner exists.
        if (getOwner() != null) {
            handler.call(getCallHandler(getOwner()));
        }
    }

    /**
     * Implemented by dialog fragments that take the loaded folder list.
     */
    public interface Receiver {
        void onFoldersLoaded(List<MailBoxFolder> folders);
    }


}
