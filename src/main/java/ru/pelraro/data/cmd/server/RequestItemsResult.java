package ru.pelraro.data.cmd.server;

import java.util.Collection;
import java.util.List;

/**
 * A page of items the server gave for a request, with the containers (the folder, the search)
 * they belong to.
 */
public interface RequestItemsResult<T, C> {

    Collection<C> getContainers();

    List<T> getItems();
}
