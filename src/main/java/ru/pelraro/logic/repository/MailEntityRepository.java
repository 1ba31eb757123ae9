package ru.pelraro.logic.repository;

import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.DataManager;

/**
 * The mails of one kind of list (a folder, a thread, a search), keyed by the list's id: read from
 * the local cache, refreshed and paged from the server. The server calls report through the
 * header event listener; the cache read hands the items over.
 */
public interface MailEntityRepository<ID, R> {

    /**
     * Loads the list's items from the server, starting at the offset.
     */
    void load(AccessCallBackHolder holder, ID containerId, RequestInitiator initiator, int offset,
              DataManager.Callback<DataManager.HeaderEventListener> callback);

    /**
     * Loads the list's first page from the server again.
     */
    void refresh(AccessCallBackHolder holder, ID containerId, RequestInitiator initiator, int limit,
                 DataManager.Callback<DataManager.HeaderEventListener> callback);

    /**
     * Loads the next page from the server.
     */
    void loadMore(AccessCallBackHolder holder, ID containerId, RequestInitiator initiator, int offset, int limit,
                  DataManager.Callback<DataManager.HeaderEventListener> callback);

    /**
     * Reads up to limit items of the list from the local cache.
     */
    void loadFromCache(AccessCallBackHolder holder, ID containerId, boolean metaThreadAllowed, int limit,
                       LoadEntitiesListener listener);

    /**
     * The content types whose changes make the list stale.
     */
    String[] getContentTypes();
}
