package ru.pelraro.logic.content;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * For operations whose completion nobody waits for: it is only logged.
 */
@LogConfig(logLevel = Level.D, logTag = "EmptyCompleteListener")
public class EmptyCompleteListener implements DataManager.OnCompleteListener {

    private static final Log LOG = Log.getLog(EmptyCompleteListener.class);

    @Override
    public void onCompleted() {
        LOG.d("Completed");
    }
}
