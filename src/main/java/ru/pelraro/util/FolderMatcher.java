package ru.pelraro.util;

/**
 * Tells the folders whose mails take part in category changes: system folders, and those the
 * configuration lists.
 */
public interface FolderMatcher {

    boolean isConfiguredFolder(long folderId);

    boolean matchesFolder(long folderId, String folderType, boolean isTypeSystem);
}
