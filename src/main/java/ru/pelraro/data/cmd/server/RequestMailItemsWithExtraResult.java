package ru.pelraro.data.cmd.server;

import java.util.Collection;
import java.util.List;

/**
 * The threads the server gave for a folder, with the folders, the rights the account has in them
 * (grants), what else came along, and the time the data was last modified on the server.
 */
public interface RequestMailItemsWithExtraResult<T, F, G, E> {

    Collection<T> getThreads();

    /**
     * Whether the server has more items past this page.
     */
    boolean isMoreAvailable();

    List<G> getFolderGrants();

    Collection<F> getFolders();

    List<E> getExtra();

    long getLastModified();
}
