package ru.pelraro.ui.fragments.view.behavior;

import android.content.Context;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.snackbar.BaseTransientBottomBar;

/**
 * The mail screens' snackbar behavior: a snackbar is swiped away to either side.
 */
public class SnackbarBehaivor extends BaseTransientBottomBar.Behavior {

    public SnackbarBehaivor(Context context) {
        setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_ANY);
    }
}
