package ru.pelraro.snackbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Shows the snackbars of one screen in its container, one at a time: a snackbar asked for while
 * another is shown waits in a queue and comes up when the shown one is dismissed. Between stop and
 * start nothing is shown; what is queued then waits for start.
 */
public class SnackbarUpdaterImpl implements SnackbarUpdater {

    private static final int NO_ANCHOR = -1;

    private final ViewGroup container;
    private final int anchorViewId;
    @Nullable
    private final BaseTransientBottomBar.Behavior behavior;
    private final Deque<SnackbarParams> queue = new ArrayDeque<>();

    @Nullable
    private SnackbarParams currentParams;
    @Nullable
    private Snackbar currentSnackbar;
    private boolean started = true;

    public SnackbarUpdaterImpl(ViewGroup container, LayoutInflater inflater, Context context,
                               BaseTransientBottomBar.Behavior behavior) {
        this(container, inflater, context, NO_ANCHOR, behavior);
    }

    /**
     * The snackbars are shown above the view with the given id (a bottom bar, say); -1 for none.
     */
    public SnackbarUpdaterImpl(ViewGroup container, LayoutInflater inflater, Context context, @IdRes int anchorViewId,
                               BaseTransientBottomBar.Behavior behavior) {
        this.container = container;
        this.anchorViewId = anchorViewId;
        this.behavior = behavior;
    }

    /**
     * With useDefault the snackbars keep the material swipe behavior and the given one is not used.
     */
    public SnackbarUpdaterImpl(ViewGroup container, LayoutInflater inflater, Context context, boolean useDefault,
                               BaseTransientBottomBar.Behavior behavior) {
        this.container = container;
        this.anchorViewId = NO_ANCHOR;
        this.behavior = useDefault ? null : behavior;
    }

    /**
     * Replaces the snackbar shown with oldState by newState, or the queued oldState in its place.
     */
    @Override
    public void onSnackbarStateChanged(@NonNull SnackbarParams oldState, @NonNull SnackbarParams newState) {
        if (oldState == currentParams) {
            displaySnackbar(newState);
        } else if (queue.contains(oldState)) {
            Deque<SnackbarParams> rest = new ArrayDeque<>(queue);
            queue.clear();
            for (SnackbarParams params : rest) {
                queue.add(params == oldState ? newState : params);
            }
        } else {
            showSnackbar(newState);
        }
    }

    /**
     * False while stopped: the screen cannot show it then.
     */
    @Override
    public boolean showSnackbar(@NonNull SnackbarParams params) {
        if (!started) {
            return false;
        }
        displaySnackbar(params);
        return true;
    }

    @Override
    public void queueSnackbar(@NonNull SnackbarParams params) {
        if (started && currentParams == null) {
            displaySnackbar(params);
        } else {
            queue.add(params);
        }
    }

    /**
     * Shows it now if nothing is shown, else after the shown and queued ones.
     */
    public void addSnackbar(@NonNull SnackbarParams params) {
        queueSnackbar(params);
    }

    public void show(@NonNull SnackbarParams params) {
        displaySnackbar(params);
    }

    /**
     * Shows it at once in place of the shown one; the queued ones still follow.
     */
    public void displaySnackbar(@NonNull SnackbarParams params) {
        Snackbar previous = currentSnackbar;
        currentParams = params;
        currentSnackbar = createSnackbar(params);
        if (previous != null) {
            previous.dismiss();
        }
        currentSnackbar.show();
    }

    public void hideSnackbar(@NonNull SnackbarParams params) {
        if (params == currentParams && currentSnackbar != null) {
            currentSnackbar.dismiss();
        } else {
            queue.remove(params);
        }
    }

    public void start() {
        started = true;
        showNext();
    }

    /**
     * The shown snackbar is put back at the head of the queue, so start brings it up again.
     */
    public void stop() {
        started = false;
        if (currentParams != null) {
            queue.addFirst(currentParams);
            Snackbar shown = currentSnackbar;
            currentParams = null;
            currentSnackbar = null;
            if (shown != null) {
                shown.dismiss();
            }
        }
    }

    private void showNext() {
        if (started && currentParams == null && !queue.isEmpty()) {
            displaySnackbar(queue.poll());
        }
    }

    private Snackbar createSnackbar(final SnackbarParams params) {
        final Snackbar snackbar = Snackbar.make(container, params.getMessage(), params.getDuration());
        if (params.getActionText() != null) {
            snackbar.setAction(params.getActionText(), params.getActionListener());
        }
        if (params.getContentClickListener() != null) {
            snackbar.getView().setOnClickListener(params.getContentClickListener());
        }
        if (anchorViewId != NO_ANCHOR) {
            View anchor = container.findViewById(anchorViewId);
            if (anchor != null) {
                snackbar.setAnchorView(anchor);
            }
        }
        if (behavior != null) {
            snackbar.setBehavior(behavior);
        }
        snackbar.addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
            @Override
            public void onShown(Snackbar shown) {
                if (params.getCallback() != null) {
                    params.getCallback().onShown();
                }
            }

            @Override
            public void onDismissed(Snackbar dismissed, int event) {
                if (params.getCallback() != null) {
                    params.getCallback().onDismissed();
                }
                // A snackbar replaced by another one is no longer the current one.
                if (dismissed == currentSnackbar) {
                    currentParams = null;
                    currentSnackbar = null;
                    showNext();
                }
            }
        });
        return snackbar;
    }
}
