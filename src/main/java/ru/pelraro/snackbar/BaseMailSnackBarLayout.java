package ru.pelraro.snackbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row a mail snackbar is drawn in: message and action laid out in a line (or stacked, as the
 * subclass decides).
 */
public abstract class BaseMailSnackBarLayout extends LinearLayout {

    public BaseMailSnackBarLayout(Context context) {
        super(context);
    }

    public BaseMailSnackBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
