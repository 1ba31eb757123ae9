/*
 * Parameters for a list of search results. The search itself serves as the container id and is
 * handed, together with the two flags, to the data manager's search use case.
 */
package ru.pelraro.logic.folders.interactor;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.UseCaseAccessor;
import ru.pelraro.logic.usecase.LoadItemsUseCase;

/**
 * The mails a search finds.
 */
public class SearchItemsParams extends ItemsListParams<MailboxSearch> {

    private static final long serialVersionUID = 1L;

    /**
     * FolderItemsListParamsFactory passes true for a filter, so stored mails can show before the
     * server answers.
     */
    private final boolean allowLocalResults;
    private final boolean animatedEmptyStates;

    public SearchItemsParams(MailboxSearch search, boolean allowLocalResults, boolean animatedEmptyStates) {
        super(search);
        this.allowLocalResults = allowLocalResults;
        this.animatedEmptyStates = animatedEmptyStates;
    }

    @NonNull
    @Override
    public LoadItemsUseCase<MailboxSearch> createUseCase(DataManager dataManager, UseCaseAccessor accessor) {
        // The flags are passed in the order local results, then animated empty states.
        return dataManager.loadMailboxSearch(accessor, getContainerId(), allowLocalResults, animatedEmptyStates);
    }
}
