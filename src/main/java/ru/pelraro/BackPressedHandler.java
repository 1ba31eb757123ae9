package ru.pelraro;

import android.app.Activity;
import android.view.KeyEvent;

/**
 * Handles the back key on its key-up, and only when this window also got the key-down: a back
 * key-up whose key-down went to another window (a dialog closed by it, the previous activity) is
 * left alone.
 */
public class BackPressedHandler {

    private boolean mBackDown;

    public void onKeyDown(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            mBackDown = true;
        }
    }

    /**
     * @return true when the key-up was the back key and the activity was told of it
     */
    public boolean onKeyUp(KeyEvent event, Activity activity) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK || !mBackDown) {
            return false;
        }
        mBackDown = false;
        if (event.isCanceled()) {
            return true;
        }
        activity.onBackPressed();
        return true;
    }
}
