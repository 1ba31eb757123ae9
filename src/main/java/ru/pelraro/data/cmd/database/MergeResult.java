package ru.pelraro.data.cmd.database;

import java.util.List;

/**
 * What merging a chunk of loaded items into the database did: whether anything changed, and the
 * change of each item.
 */
public interface MergeResult<T> {

    boolean isMerged();

    List<MergeEvent<T>> getMergeEvents();
}
