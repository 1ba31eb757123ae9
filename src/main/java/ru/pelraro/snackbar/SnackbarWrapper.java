package ru.pelraro.snackbar;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

/**
 * Shows a snackbar for a fragment whose host is no SnackbarUpdater: a plain material snackbar over
 * a view of the fragment's activity (its content view unless another anchor is named).
 */
public class SnackbarWrapper {

    /**
     * The last snackbar shown, until it is dismissed: the material snackbar manager holds the one
     * that waits behind another snackbar only weakly, so it would be collected and never shown.
     */
    private static Snackbar latest;

    private final View anchor;

    private SnackbarWrapper(View anchor) {
        this.anchor = anchor;
    }

    public static SnackbarWrapper from(@NonNull Fragment fragment) {
        return from(fragment, android.R.id.content);
    }

    public static SnackbarWrapper from(@NonNull Fragment fragment, @IdRes int anchorViewId) {
        return new SnackbarWrapper(fragment.requireActivity().findViewById(anchorViewId));
    }

    public void show(@NonNull SnackbarParams params) {
        Snackbar snackbar = Snackbar.make(anchor, params.getMessage(), params.getDuration());
        if (params.getActionText() != null) {
            snackbar.setAction(params.getActionText(), params.getActionListener());
        }
        if (params.getContentClickListener() != null) {
            snackbar.getView().setOnClickListener(params.getContentClickListener());
        }
        final SnackbarAdapterCallback callback = params.getCallback();
        snackbar.addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
            @Override
            public void onShown(Snackbar shown) {
                if (callback != null) {
                    callback.onShown();
                }
            }

            @Override
            public void onDismissed(Snackbar dismissed, int event) {
                if (dismissed == latest) {
                    latest = null;
                }
                if (callback != null) {
                    callback.onDismissed();
                }
            }
        });
        latest = snackbar;
        snackbar.show();
    }
}
