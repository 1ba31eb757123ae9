package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.PostServerRequest;

/**
 * A request that changes threads on the server; its answer carries nothing to read.
 */
public abstract class ThreadPostServerRequest<P extends ThreadPostBaseParams> extends PostServerRequest<P, EmptyResult> {

    public ThreadPostServerRequest(Context context, P params) {
        super(context, params);
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        return new EmptyResult();
    }
}
