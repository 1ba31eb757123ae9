package ru.pelraro.logic.content;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Stands in for a callback nobody set: the calls handed to it reach no listener; each is only
 * logged.
 */
@LogConfig(logLevel = Level.D, logTag = "StubCallback")
public class StubCallback<T> implements DataManager.Callback<T> {

    private static final Log LOG = Log.getLog(StubCallback.class);

    @Override
    public void handle(DataManager.Call<T> call) {
        LOG.d("No callback set, call dropped: " + call);
    }
}
