package ru.pelraro.mailbox.cmd;

import androidx.annotation.NonNull;

/**
 * A mapper that passes null on as null and maps every other value with mapNonNull.
 */
public abstract class NullCheckMapper<F, T> implements ObservableFuture.Mapper<F, T> {

    @Override
    public T map(F from) {
        return from == null ? null : mapNonNull(from);
    }

    public abstract T mapNonNull(@NonNull F from);
}
