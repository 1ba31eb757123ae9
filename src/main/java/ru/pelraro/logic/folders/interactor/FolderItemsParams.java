/*
 * Serializable parameters for loading the items of one folder. The folder id serves as the
 * container id, and the flags are fixed when the object is built and passed on to the data
 * manager's folder use case when a list asks for it.
 */
package ru.pelraro.logic.folders.interactor;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.UseCaseAccessor;
import ru.pelraro.logic.usecase.LoadItemsUseCase;

/**
 * The items of a folder of an account.
 */
public class FolderItemsParams extends ItemsListParams<Long> {

    private static final long serialVersionUID = 1L;

    /**
     * Read through getAccount only; it is not passed to the use case.
     */
    private final String account;
    private final boolean threadsEnabled;
    private final boolean pulseOnEmptyStateEnabled;
    private final boolean animatedEmptyStates;
    /**
     * Read through isMetaFolder; it has no effect on how the items load.
     */
    private final boolean metaFolder;

    public FolderItemsParams(long folderId, String account, boolean threadsEnabled, boolean pulseOnEmptyStateEnabled,
                             boolean animatedEmptyStates, boolean metaFolder) {
        super(folderId);
        this.account = account;
        this.threadsEnabled = threadsEnabled;
        this.pulseOnEmptyStateEnabled = pulseOnEmptyStateEnabled;
        this.animatedEmptyStates = animatedEmptyStates;
        this.metaFolder = metaFolder;
    }

    public String getAccount() {
        return account;
    }

    public boolean isMetaFolder() {
        return metaFolder;
    }

    @NonNull
    @Override
    public LoadItemsUseCase<Long> createUseCase(DataManager dataManager, UseCaseAccessor accessor) {
        // The three flags are passed in the order threads, pulse, animated; the account and
        // metaFolder are not passed.
        return dataManager.loadFolderItemsUseCase(accessor, getContainerId(), threadsEnabled, pulseOnEmptyStateEnabled, animatedEmptyStates);
    }
}
