package ru.pelraro.uikit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import ru.pelraro.uikit.R;

/**
 * Layout that exposes a highlighted flag as the state_highlighted drawable state, for its own
 * background and for children that duplicate the parent state.
 */
public class HightLightedLayout extends FrameLayout {

    private boolean highlighted;

    public HightLightedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHighlighted(boolean highlighted) {
        if (this.highlighted != highlighted) {
            this.highlighted = highlighted;
            refreshDrawableState();
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (highlighted) {
            mergeDrawableStates(drawableState, new int[]{R.attr.state_highlighted});
        }
        return drawableState;
    }
}
