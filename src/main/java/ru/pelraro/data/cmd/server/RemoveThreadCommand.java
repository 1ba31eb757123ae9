package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.network.UrlPath;

/**
 * Removes the threads from their folders (out of the trash for good).
 */
@UrlPath(pathSegments = {"api", "v1", "threads", "remove"})
public class RemoveThreadCommand extends ThreadPostServerRequest<ThreadPostBaseParams> {

    public RemoveThreadCommand(Context context, ThreadPostBaseParams params) {
        super(context, params);
    }
}
