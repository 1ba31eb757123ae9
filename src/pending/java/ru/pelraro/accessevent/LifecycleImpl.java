package ru.pelraro.accessevent;

import android.os.Bundle;

import androidx.annotation.Nullable;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Where a screen is in its life: created (fresh or restored from saved state), state saved,
 * destroyed. A screen created again from its saved state is told apart from a fresh one by the
 * mark written when the state was saved.
 */
@LogConfig(logLevel = Level.D, logTag = "Lifecycle")
public class LifecycleImpl {

    private static final Log LOG = Log.getLog(LifecycleImpl.class);
    private static final String KEY_STATE_SAVED = "lifecycle_state_saved";

    private enum State {
        INITIAL,
        CREATED,
        STATE_SAVED,
        DESTROYED
    }

    private State state = State.INITIAL;
    private boolean restored;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        restored = savedInstanceState != null && savedInstanceState.getBoolean(KEY_STATE_SAVED, false);
        state = State.CREATED;
        LOG.d("onCreate, restored = " + restored);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_STATE_SAVED, true);
        state = State.STATE_SAVED;
    }

    public void onDestroy() {
        LOG.d("onDestroy after " + state + (restored ? ", restored" : ""));
        state = State.DESTROYED;
    }
}
