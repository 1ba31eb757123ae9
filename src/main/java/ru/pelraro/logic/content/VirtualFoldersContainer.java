package ru.pelraro.logic.content;

import android.content.Context;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * The folders that are not on the server but are searches over all mail: unread mails, flagged
 * mails and mails with attachments. They have ids no server folder has. The unread folder counts
 * the unread mails of the real folders (spam and trash left out).
 */
public class VirtualFoldersContainer {

    public static final long UNREAD_FOLDER_ID = -10L;
    public static final long FLAGGED_FOLDER_ID = -11L;
    public static final long WITH_ATTACHMENTS_FOLDER_ID = -12L;

    private static final long[] SEARCH_FOLDER_IDS = {UNREAD_FOLDER_ID, FLAGGED_FOLDER_ID, WITH_ATTACHMENTS_FOLDER_ID};

    /**
     * The virtual folders as last built, by id: they keep their names for lookups without a
     * context.
     */
    private static final Map<Long, MailBoxFolder> BUILT = new ConcurrentHashMap<>();

    private VirtualFoldersContainer() {
    }

    public static Long[] getSearchFolderIds() {
        Long[] ids = new Long[SEARCH_FOLDER_IDS.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = SEARCH_FOLDER_IDS[i];
        }
        return ids;
    }

    public static boolean isVirtualFolder(long folderId) {
        for (long id : SEARCH_FOLDER_IDS) {
            if (id == folderId) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVirtual(MailBoxFolder folder) {
        return folder.getId() != null && isVirtualFolder(folder.getId());
    }

    /**
     * The virtual folder of the id, with its name once the folders were built.
     */
    public static MailBoxFolder getVirtualFolder(long folderId) {
        MailBoxFolder folder = BUILT.get(folderId);
        return folder != null ? new MailBoxFolder(folder) : new MailBoxFolder(null, folderId);
    }

    /**
     * The virtual folders for the real ones given; none when they are off.
     */
    public static List<MailBoxFolder> buildFolders(Context context, boolean enabled, List<MailBoxFolder> realFolders) {
        List<MailBoxFolder> folders = new ArrayList<>();
        if (!enabled) {
            return folders;
        }
        int unread = 0;
        for (MailBoxFolder folder : realFolders) {
            if (!isVirtual(folder) && !ContextualMailBoxFolder.isSpam(folder) && !ContextualMailBoxFolder.isTrash(folder)) {
                unread += folder.getUnreadMessagesCount();
            }
        }
        MailBoxFolder unreadFolder = create(context, UNREAD_FOLDER_ID, R.string.filter_unread);
        unreadFolder.setUnreadMessagesCount(unread);
        folders.add(unreadFolder);
        folders.add(create(context, FLAGGED_FOLDER_ID, R.string.filter_flagged));
        folders.add(create(context, WITH_ATTACHMENTS_FOLDER_ID, R.string.filter_with_attachments));
        for (MailBoxFolder folder : folders) {
            BUILT.put(folder.getId(), folder);
        }
        return folders;
    }

    /**
     * The folders given followed by the virtual ones (when they are on).
     */
    public static List<MailBoxFolder> addVirtualFolders(Context context, boolean enabled, List<MailBoxFolder> folders) {
        List<MailBoxFolder> all = new ArrayList<>(folders);
        all.addAll(buildFolders(context, enabled, folders));
        return all;
    }

    private static MailBoxFolder create(Context context, long id, int nameRes) {
        return new MailBoxFolder(context.getString(nameRes), id);
    }
}
