/*
 * Decides whether a mail folder counts as matched: by a caller flag, a system folder type, one of
 * the special folder ids that ContextualMailBoxFolder recognises, or an id listed in the app
 * configuration. The configuration reference is fetched once, in the constructor.
 */
package ru.pelraro.util;

import android.content.Context;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.FolderType;

public class FolderMatcherImpl implements FolderMatcher {
    private Configuration configuration;

    public FolderMatcherImpl(Context context) {
        this.configuration = ConfigurationRepository.getRepository(context).getConfiguration();
    }

    private boolean isSystemFolderType(String type) {
        // Seven folder types count as system here; any other enum value gives false.
        switch (FolderType.getFolderEnum(type)) {
            case ARCHIVE:
            case INBOX:
            case SPAM:
            case SENT:
            case DRAFTS:
            case CHILD_TRASH:
            case TRASH:
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean isConfiguredFolder(long folderId) {
        return configuration.getConfiguredFolderIds().contains(folderId);
    }

    @Override
    public boolean matchesFolder(long folderId, String folderType, boolean isTypeSystem) {
        // Short-circuit order: the configured-id lookup runs only when every earlier check is
        // false.
        return isTypeSystem
                || isSystemFolderType(folderType)
                || ContextualMailBoxFolder.isIncoming(folderId)
                || ContextualMailBoxFolder.isSpam(folderId)
                || ContextualMailBoxFolder.isSent(folderId)
                || ContextualMailBoxFolder.isDraft(folderId)
                || ContextualMailBoxFolder.isTrash(folderId)
                || ContextualMailBoxFolder.isAllMail(folderId)
                || isConfiguredFolder(folderId);
    }
}
