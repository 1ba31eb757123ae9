/*
 * Collects access callbacks that are waiting for a problem to be resolved, and later either
 * retries or cancels all of them together. A retry or cancel runs at once if the host state allows
 * it; otherwise it is kept as the pending action. That pending action is replayed when a host is
 * set or when the host state changes. By default the state is good enough whenever a host is
 * present, and subclasses can add conditions.
 */
package ru.pelraro.logic.content;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@SuppressWarnings("NullableProblems")
@LogConfig(logLevel = Level.D, logTag = "AccessProcessor")
public abstract class AccessProcessor<H> implements Serializable {
    private static final long serialVersionUID = -365528203830073937L;
    private static final transient Log LOG = Log.getLog(AccessProcessor.class);

    /**
     * The callbacks and the host are transient, so after deserialization only the pending action
     * remains.
     */
    private transient List<AccessCallBack> mCallBacks = new ArrayList<>();
    private transient H mHost;

    /**
     * Holds a retry or cancel that could not run yet.
     */
    @Nullable
    private Action mPendingAction;

    protected boolean cancelAccess() {
        return performAction(Action.CANCEL);
    }

    protected boolean retryAccess() {
        return performAction(Action.ACCESS);
    }

    public void clear() {
        mCallBacks.clear();
    }

    private boolean performAction(Action action) {
        LOG.d("performAction, action = " + action);
        // The pending action is cleared first, so a replay that cannot run yet stores it again.
        mPendingAction = null;
        if(mCallBacks == null || mCallBacks.isEmpty()) {
            LOG.d("performAction, mCallBacks.isEmpty");
            // With no waiting callbacks the action counts as done and is not kept.
            return true;
        }
        boolean goodEnough = isStateGoodEnoughForProblemResolve();
        LOG.d("performAction, stateGoodEnoughForProblemResolve = " + goodEnough);
        if (goodEnough) {
            // The callbacks are copied and the list cleared before they run, so callbacks added
            // during perform wait for the next action and are not run here.
            final ArrayList<AccessCallBack> callBacks = new ArrayList<AccessCallBack>(mCallBacks);
            mCallBacks.clear();
            for (AccessCallBack callback : callBacks) {
                LOG.d("performAction, callback = " + callback);
                action.perform(callback);
            }
            return true;
        } else {
            // Returns false; notifyHostStateChanged replays this action later.
            mPendingAction = action;
            return false;
        }
    }

    protected boolean isStateGoodEnoughForProblemResolve() {
        return mHost != null;
    }

    protected H getHost() {
        return mHost;
    }

    protected void addAccessCallback(@Nullable AccessCallBack callback) {
        if (callback != null) {
            mCallBacks.add(callback);
        }
    }

    public void setHost(@Nullable H host) {
        LOG.d("setHost from " + mHost + " to " + host);
        this.mHost = host;
        // Setting a null host only drops it; a non-null host replays any pending action.
        if (host != null) {
            notifyHostStateChanged();
        }
    }

    public boolean hasPendingActions() {
        return mPendingAction != null;
    }

    public void notifyHostStateChanged() {
        if(mPendingAction != null) {
            performAction(mPendingAction);
        }
    }

    private enum Action {
        ACCESS {
            @Override
            public void perform(AccessCallBack callback) {
                callback.onAccessed();
            }
        },
        CANCEL {
            @Override
            public void perform(AccessCallBack callback) {
                callback.onCancelled();
            }
        };

        public abstract void perform(AccessCallBack callback);
    }
}
