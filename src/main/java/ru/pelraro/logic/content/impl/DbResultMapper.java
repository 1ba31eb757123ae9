/*
 * ObservableFuture mapper that unwraps a CommonResponse into its item list. It ignores the
 * response's second type parameter and returns the list as the response gives it.
 */
package ru.pelraro.logic.content.impl;

import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.mailbox.cmd.ObservableFuture;

/**
 * Takes the items out of a database response.
 */
class DbResultMapper<T> implements ObservableFuture.Mapper<AsyncDbHandler.CommonResponse<T, ?>, List<T>> {

    @Override
    public List<T> map(AsyncDbHandler.CommonResponse<T, ?> from) {
        return from.getItems();
    }
}
