/*
 * An AppCompat image view that adds state_checked to its drawable state while it is checked.
 * setChecked refreshes the drawable state only on a real change, and onCreateDrawableState merges
 * the flag in. setActive maps to the view's activated state.
 */
package ru.pelraro.uikit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view with a checked state (android:state_checked) and an active one
 * (android:state_activated) for its drawables' selectors.
 */
public class CheckableImageView extends AppCompatImageView implements Checkable {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean checked;

    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is asked for so the merged checked state fits in the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value again triggers no refresh.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public void setActive(boolean active) {
        setActivated(active);
    }
}
