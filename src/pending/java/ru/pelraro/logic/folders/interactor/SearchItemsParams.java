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

    private final boolean withMetaThreads;
    private final boolean enableDailyThrottling;

    public SearchItemsParams(MailboxSearch search, boolean withMetaThreads, boolean enableDailyThrottling) {
        super(search);
        this.withMetaThreads = withMetaThreads;
        this.enableDailyThrottling = enableDailyThrottling;
    }

    @NonNull
    @Override
    public LoadItemsUseCase<MailboxSearch> createUseCase(DataManager dataManager, UseCaseAccessor accessor) {
        return dataManager.loadMailboxSearch(accessor, getContainerId(), withMetaThreads, enableDailyThrottling);
    }
}
