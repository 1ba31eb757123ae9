package ru.pelraro.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;

/**
 * Tells when the soft keyboard opens or closes over an activity: the keyboard is taken as open
 * while the visible part of the window is more than a quarter shorter than the window's content.
 * Call {@link #release} when the screen goes away.
 */
public class KeyboardVisibilityHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    private static final float KEYBOARD_MIN_HEIGHT_RATIO = 0.25f;

    private final View rootView;
    private final Rect visibleFrame = new Rect();
    @Nullable
    private KeyboardVisibilityListener listener;
    private boolean keyboardShown;

    private KeyboardVisibilityHelper(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public static KeyboardVisibilityHelper from(Activity activity) {
        return new KeyboardVisibilityHelper(activity.getWindow().getDecorView());
    }

    public void setListener(@Nullable KeyboardVisibilityListener listener) {
        this.listener = listener;
    }

    public void release() {
        listener = null;
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        rootView.getWindowVisibleDisplayFrame(visibleFrame);
        int height = rootView.getHeight();
        boolean shown = height > 0 && height - visibleFrame.height() > height * KEYBOARD_MIN_HEIGHT_RATIO;
        if (shown != keyboardShown) {
            keyboardShown = shown;
            if (listener != null) {
                if (shown) {
                    listener.onKeyboardShown();
                } else {
                    listener.onKeyboardHidden();
                }
            }
        }
    }

    public interface KeyboardVisibilityListener {

        void onKeyboardShown();

        void onKeyboardHidden();
    }
}
