/*
 * Adds a highlighted drawable state to the checked rounded image view, switched on and off by
 * setHighlighted.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.my.mail.R;

public class HighlightedRoundedImageView extends CheckedRoundedImageView {

    private final static int[] highlightedStateSet = {R.attr.hightlighted};
    private boolean highlighted;

    public HighlightedRoundedImageView(Context context) {
        this(context, null);
    }

    public HighlightedRoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HighlightedRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so the highlighted attribute can be merged into the state
        // array when the flag is set.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (highlighted) {
            ImageView.mergeDrawableStates(drawableState, highlightedStateSet);
        }
        return drawableState;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        // Refreshing makes state-dependent drawables re-evaluate with or without the highlighted
        // state.
        refreshDrawableState();
    }


}
