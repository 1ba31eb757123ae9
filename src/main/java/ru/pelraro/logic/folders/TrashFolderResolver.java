package ru.pelraro.logic.folders;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.FolderType;
import ru.pelraro.logic.content.FoldersManager;

/**
 * Follows the folder updates of the accounts and keeps, per account, the folder its deleted mails
 * go to: its trash folder, or the child trash of a child account; the standard trash folder until
 * the account's folders are known.
 */
public class TrashFolderResolver implements FoldersManager.FoldersUpdatedListener {

    private final Map<String, Long> trashFolderIds = new ConcurrentHashMap<>();

    /**
     * The context is not kept: what it resolves comes from the folder updates alone.
     */
    public TrashFolderResolver(Context context) {
    }

    @Override
    public void onFoldersUpdated(List<? extends MailBoxFolder> folders, @Nullable String account) {
        if (folders == null) {
            return;
        }
        for (MailBoxFolder folder : folders) {
            FolderType type = folder.getFolderType();
            if (type == FolderType.TRASH || type == FolderType.CHILD_TRASH) {
                String owner = account != null ? account : folder.getAccountName();
                if (owner != null && folder.getId() != null) {
                    trashFolderIds.put(owner, folder.getId());
                }
            }
        }
    }

    public long getTrashFolderId(String account) {
        Long id = trashFolderIds.get(account);
        return id != null ? id : MailBoxFolder.trashFolderId();
    }
}
