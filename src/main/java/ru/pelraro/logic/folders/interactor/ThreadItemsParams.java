/*
 * Parameters for loading a thread's mails. The thread id goes to the base class as the container
 * id, and the refresh flag is kept for when the use case is built.
 */
package ru.pelraro.logic.folders.interactor;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.UseCaseAccessor;
import ru.pelraro.logic.usecase.LoadItemsUseCase;

/**
 * The mails of a thread.
 */
public class ThreadItemsParams extends ItemsListParams<String> {

    private static final long serialVersionUID = 1L;

    private final boolean refresh;

    public ThreadItemsParams(String threadId, boolean refresh) {
        super(threadId);
        this.refresh = refresh;
    }

    @NonNull
    @Override
    public LoadItemsUseCase<String> createUseCase(DataManager dataManager, UseCaseAccessor accessor) {
        // Each call passes the data manager the container id read back from the base class and the
        // refresh flag fixed at construction.
        return dataManager.createLoadItemsUseCase(accessor, getContainerId(), refresh);
    }
}
