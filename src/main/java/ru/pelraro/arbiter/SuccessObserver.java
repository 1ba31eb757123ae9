package ru.pelraro.arbiter;

import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * An observer that acts only on a result; a cancelled or failed run is logged and left at that.
 */
@LogConfig(logTag = "SuccessObserver")
public abstract class SuccessObserver<T> implements ObservableFuture.Observer<T> {

    private static final Log LOG = Log.getLog(SuccessObserver.class);

    @Override
    public void onCancelled() {
        LOG.d("Observed run was cancelled");
    }

    @Override
    public void onError(Exception e) {
        LOG.e("Observed run failed", e);
    }
}
