package ru.pelraro.logic.folders.interactor;

import androidx.annotation.NonNull;

import java.io.Serializable;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.UseCaseAccessor;
import ru.pelraro.logic.usecase.LoadItemsUseCase;

/**
 * What a list of mail items shows (a folder, a search, a thread) and how it is loaded; the list
 * gets its items from the use case these parameters make.
 *
 * @param <ID> the type of the container's id
 */
public abstract class ItemsListParams<ID> implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ID containerId;

    protected ItemsListParams(ID containerId) {
        this.containerId = containerId;
    }

    public ID getContainerId() {
        return containerId;
    }

    @NonNull
    public abstract LoadItemsUseCase<ID> createUseCase(DataManager dataManager, UseCaseAccessor accessor);
}
