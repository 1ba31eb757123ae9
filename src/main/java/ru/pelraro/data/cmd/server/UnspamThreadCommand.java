/*
 * Posts the given thread parameters to the unspam path; like every thread post, its answer is read
 * as an empty result.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.network.UrlPath;

/**
 * Takes the threads out of spam.
 */
@UrlPath(pathSegments = {"api", "v1", "threads", "unspam"})
public class UnspamThreadCommand extends ThreadPostServerRequest<ThreadPostBaseParams> {

    public UnspamThreadCommand(Context context, ThreadPostBaseParams params) {
        super(context, params);
    }
}
