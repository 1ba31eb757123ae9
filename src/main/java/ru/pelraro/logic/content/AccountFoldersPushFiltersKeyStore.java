/*
 * Derives four preference key names for push filtering from an account name.
 */
package ru.pelraro.logic.content;

public class AccountFoldersPushFiltersKeyStore {
    private final String folderSetKey;
    private final String reservedFolderSetKey;
    private final String notificationFolderSetKey;
    private final String reservedNotificationFolderSetKey;

    public AccountFoldersPushFiltersKeyStore(String accountName) {
        // For the account name "work" the keys are "push_filtration_folder_set_work",
        // "push_filtration_folder_set_work_reserved",
        // "push_filtration_folder_set_work_with_notifications" and
        // "push_filtration_folder_set_work_with_notifications_reserved".
        folderSetKey = "push_filtration_folder_set_" + accountName;
        reservedFolderSetKey = folderSetKey + "_reserved";
        notificationFolderSetKey = folderSetKey + "_with_notifications";
        reservedNotificationFolderSetKey = notificationFolderSetKey + "_reserved";
    }

    public String getNotificationFolderSetKey() {
        return notificationFolderSetKey;
    }

    public String getReservedNotificationFolderSetKey() {
        return reservedNotificationFolderSetKey;
    }

    public String getReservedFolderSetKey() {
        return reservedFolderSetKey;
    }

    public String getFolderSetKey() {
        return folderSetKey;
    }

}
