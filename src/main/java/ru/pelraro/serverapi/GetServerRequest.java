package ru.pelraro.serverapi;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.network.HostProvider;

/**
 * A GET request to the mail service: all its parameters go in the query.
 */
public abstract class GetServerRequest<P, R> extends ServerCommandBase<P, R> {

    public GetServerRequest(Context context, P params) {
        super(context, params);
    }

    public GetServerRequest(Context context, P params, @Nullable HostProvider hostProvider) {
        super(context, params, hostProvider);
    }
}
