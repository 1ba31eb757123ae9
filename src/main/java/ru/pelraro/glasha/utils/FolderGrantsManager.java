package ru.pelraro.glasha.utils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.domain.enums.UserPermissionsEnum;
import ru.pelraro.glasha.domain.models.business.GrantsModel;
import ru.pelraro.glasha.domain.models.business.SystemFolder;
import ru.pelraro.logic.content.FolderType;

/**
 * The grants of the folders other mailboxes share with the accounts here, by folder id. A folder
 * without grants is one of the account's own folders: everything is allowed in it and its system
 * folders are the standard ones.
 */
public final class FolderGrantsManager {

    private static final long ARCHIVE_ID = 500010L;
    private static final long INBOX_ID = 0L;
    private static final long SPAM_ID = 950L;
    private static final long SENT_ID = 500000L;
    private static final long DRAFTS_ID = 500001L;
    private static final long TO_MYSELF_ID = 500015L;

    private static volatile Map<Long, GrantsModel> grantsByFolder = Collections.emptyMap();

    private FolderGrantsManager() {
    }

    /**
     * Replaces the known grants with the given ones.
     */
    public static void setGrants(Collection<GrantsModel> grants) {
        Map<Long, GrantsModel> map = new HashMap<>();
        for (GrantsModel model : grants) {
            map.put(model.getFolderId(), model);
        }
        grantsByFolder = Collections.unmodifiableMap(map);
    }

    @Nullable
    private static GrantsModel find(long folderId) {
        return grantsByFolder.get(folderId);
    }

    public static boolean isSharedFolder(long folderId) {
        return find(folderId) != null;
    }

    public static boolean isFolderWithGrants(long folderId) {
        return isSharedFolder(folderId);
    }

    public static boolean hasFolderGrants(long folderId) {
        return isSharedFolder(folderId);
    }

    /**
     * A shared folder in which not everything is allowed.
     */
    public static boolean isRestrictedFolder(long folderId) {
        GrantsModel model = find(folderId);
        return model != null && !model.getGrants().containsAll(Arrays.asList(GrantsEnum.values()));
    }

    /**
     * Whether any of the folders is a shared one.
     */
    public static boolean hasGrants(Collection<Long> folderIds) {
        for (Long folderId : folderIds) {
            if (folderId != null && isSharedFolder(folderId)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasGrant(long folderId, GrantsEnum grant) {
        GrantsModel model = find(folderId);
        return model == null || model.getGrants().contains(grant);
    }

    public static boolean isGranted(long folderId, GrantsEnum grant) {
        return hasGrant(folderId, grant);
    }

    /**
     * Whether the grant is given in every one of the folders.
     */
    public static boolean isGranted(Collection<Long> folderIds, GrantsEnum grant) {
        for (Long folderId : folderIds) {
            if (folderId != null && !hasGrant(folderId, grant)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The owner of a shared folder; null for an own folder.
     */
    @Nullable
    public static String getGrants(long folderId) {
        GrantsModel model = find(folderId);
        return model == null ? null : model.getOwner();
    }

    @Nullable
    public static String getFolderGrants(long folderId) {
        return getGrants(folderId);
    }

    /**
     * The owners of all shared folders.
     */
    public static Set<String> getGrantedEmails() {
        Set<String> emails = new LinkedHashSet<>();
        for (GrantsModel model : grantsByFolder.values()) {
            if (model.getOwner() != null) {
                emails.add(model.getOwner());
            }
        }
        return emails;
    }

    /**
     * The owners on whose behalf mails may be sent.
     */
    public static List<String> getAllowedToSendAccounts() {
        Set<String> accounts = new LinkedHashSet<>();
        for (GrantsModel model : grantsByFolder.values()) {
            if (model.getOwner() != null && model.getPermissions().contains(UserPermissionsEnum.SEND)) {
                accounts.add(model.getOwner());
            }
        }
        return new ArrayList<>(accounts);
    }

    public static long getSpamFolderId(long folderId, long defaultId) {
        return systemFolderId(folderId, FolderType.SPAM, defaultId);
    }

    public static long getTrashFolderId(long folderId, long defaultId) {
        return systemFolderId(folderId, FolderType.TRASH, defaultId);
    }

    public static long getArchiveFolderId(long folderId, long defaultId) {
        return systemFolderId(folderId, FolderType.ARCHIVE, defaultId);
    }

    /**
     * For a shared folder, its owner's system folder of the kind of the standard folder
     * defaultId (950 spam, trash, 500010 archive...); else defaultId.
     */
    public static long resolveFolderId(long folderId, long defaultId) {
        FolderType type = standardFolderType(defaultId);
        return type == null ? defaultId : systemFolderId(folderId, type, defaultId);
    }

    public static long getRealFolderId(long folderId, long defaultId) {
        return resolveFolderId(folderId, defaultId);
    }

    /**
     * Whether the folder is the archive of its shared mailbox.
     */
    public static boolean isSharedArchive(long folderId) {
        GrantsModel model = find(folderId);
        if (model == null) {
            return false;
        }
        for (SystemFolder folder : model.getSystemFolders()) {
            if (folder.getId() == folderId && FolderType.fromType(folder.getType()) == FolderType.ARCHIVE) {
                return true;
            }
        }
        return false;
    }

    private static long systemFolderId(long folderId, FolderType type, long defaultId) {
        GrantsModel model = find(folderId);
        if (model != null) {
            for (SystemFolder folder : model.getSystemFolders()) {
                if (FolderType.fromType(folder.getType()) == type) {
                    return folder.getId();
                }
            }
        }
        return defaultId;
    }

    @Nullable
    private static FolderType standardFolderType(long folderId) {
        if (folderId == SPAM_ID) {
            return FolderType.SPAM;
        } else if (folderId == MailBoxFolder.trashFolderId()) {
            return FolderType.TRASH;
        } else if (folderId == ARCHIVE_ID) {
            return FolderType.ARCHIVE;
        } else if (folderId == INBOX_ID) {
            return FolderType.INBOX;
        } else if (folderId == SENT_ID) {
            return FolderType.SENT;
        } else if (folderId == DRAFTS_ID) {
            return FolderType.DRAFTS;
        } else if (folderId == TO_MYSELF_ID) {
            return FolderType.TO_MYSELF;
        }
        return null;
    }
}
