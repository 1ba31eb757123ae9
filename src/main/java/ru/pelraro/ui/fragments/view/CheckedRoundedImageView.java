package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

/**
 * Rounded avatar that is also the row's check box: its drawables see android:state_checked.
 */
public class CheckedRoundedImageView extends AppCompatRoundedImageView implements Checkable {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private static final long FLIP_DURATION_MS = 150;

    private boolean checked;

    public CheckedRoundedImageView(Context context) {
        super(context);
    }

    public CheckedRoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckedRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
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

    /**
     * Shows the avatar selected (checked) or not. With animated, a change turns the avatar over
     * to its other face.
     */
    public void setSelected(boolean selected, boolean animated) {
        if (checked == selected) {
            return;
        }
        setChecked(selected);
        if (animated) {
            setScaleX(0f);
            animate().scaleX(1f).setDuration(FLIP_DURATION_MS).start();
        }
    }

    /**
     * Back to the plain avatar: not checked, and no turn left running.
     */
    public void clearSelection() {
        animate().cancel();
        setScaleX(1f);
        setChecked(false);
    }
}
