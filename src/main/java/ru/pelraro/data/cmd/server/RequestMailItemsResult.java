package ru.pelraro.data.cmd.server;

import java.util.Collection;

/**
 * The mails the server gave for a request on folders, with those folders as it reports them now,
 * and the offset in the folder the mails start at.
 */
public interface RequestMailItemsResult<T, F> {

    Collection<T> getMessages();

    /**
     * Whether the mails are of one folder only.
     */
    boolean isSingleFolder();

    Collection<F> getFolders();

    long getOffset();
}
