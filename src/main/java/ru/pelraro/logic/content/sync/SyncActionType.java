/*
 * Enumerates the kinds of pending mail changes to synchronize, binding each kind to the entity
 * class that records it, a factory that adds the action and a factory that syncs it. A delete
 * factory is built for each constant from the entity class alone. Constants that share an entity
 * class, such as the three category changes or folder move and archive, therefore each get a
 * separate delete factory for the same class.
 */
package ru.pelraro.logic.content.sync;

import ru.pelraro.data.entities.ChangeSnoozeSyncInfo;
import ru.pelraro.data.entities.KarmaUnsubscribeInfo;
import ru.pelraro.data.entities.sync.categories.ChangeMailCategorySyncInfo;
import ru.pelraro.data.entities.sync.folders.ArchiveSyncInfo;
import ru.pelraro.data.entities.sync.folders.ChangeFolderMarkSyncInfo;
import ru.pelraro.data.entities.sync.folders.ChangeFolderMoveSyncInfo;

public enum SyncActionType {

    /**
     * The three category constants share ChangeMailCategorySyncInfo and the same kind of sync
     * factory, and differ only in the add factory.
     */
    CHANGE_MAIL_META_THREAD(ChangeMailCategorySyncInfo.class,
            new AddChangeMetaThreadFactory(),
            new SyncChangeMailCategoryFactory()),

    DROP_MAIL_CATEGORY(ChangeMailCategorySyncInfo.class,
            new AddDropCategoriesFactory(),
            new SyncChangeMailCategoryFactory()),

    CHANGE_MAIL_TRANSACTION_CATEGORY(ChangeMailCategorySyncInfo.class,
            new AddChangeTransactionsCategoriesFactory(),
            new SyncChangeMailCategoryFactory()),

    CHANGE_MAIL_FOLDER_MARK(ChangeFolderMarkSyncInfo.class,
            new AddChangeFolderMarkFactory(),
            new SyncChangeFolderMarkFactory()),

    CHANGE_MAIL_FOLDER_MOVE(ChangeFolderMoveSyncInfo.class,
            new AddChangeFolderMoveFactory(),
            new SyncChangeFolderMoveFactory()),

    /**
     * Archiving a folder is recorded with the move entity ChangeFolderMoveSyncInfo, not
     * ArchiveSyncInfo, which only ARCHIVE_MAIL uses.
     */
    CHANGE_MAIL_FOLDER_ARCHIVE(ChangeFolderMoveSyncInfo.class,
            new AddChangeFolderArchiveFactory(),
            new SyncChangeFolderArchiveFactory()),

    CHANGE_MAIL_SNOOZE(ChangeSnoozeSyncInfo.class,
            new AddRemindLetterFactory(),
            new SyncSnoozeFactory()),

    KARMA_UNSUBSCRIBE(KarmaUnsubscribeInfo.class,
            new AddKarmaUnsubscribeFactory(),
            new SyncKarmaUnsubscribeFactory()),

    ARCHIVE_MAIL(ArchiveSyncInfo.class,
            new AddArchiveMailFactory(),
            new SyncArchiveMailFactory());

    /**
     * Fields are raw types, so the generic getters below hand them out under whatever type
     * arguments the caller picks.
     */
    private final DeleteActionsFactory mDeleteActionsFactory;
    private final SyncActionsFactory mSyncActionsFactory;
    private final AddActionFactory mAddActionFactory;

    <P> SyncActionType(Class<P> actionClass,
                       AddActionFactory actionFactory, SyncActionsFactory<P> syncActionsFactory) {
        // The type parameter P ties the entity class to the sync factory at compile time, while
        // the delete factory needs only the class.
        mDeleteActionsFactory = new DeleteActionsFactory(actionClass);
        mSyncActionsFactory = syncActionsFactory;
        mAddActionFactory = actionFactory;
    }

    /**
     * T is chosen by the caller, and nothing checks it against this constant's entity class.
     */
    public <T> AddActionFactory<T> getAddActionsFactory() {
        return mAddActionFactory;
    }

    public DeleteActionsFactory getDeleteActionsFactory() {
        return mDeleteActionsFactory;
    }

    public <P> SyncActionsFactory<P> getSyncActionsFactory() {
        return mSyncActionsFactory;
    }
}
