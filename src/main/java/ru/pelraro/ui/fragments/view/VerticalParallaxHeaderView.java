package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * A list header whose content scrolls slower than the list: as the list scrolls up by some
 * pixels, the content is moved back down by a part of them, and stays clipped to the header.
 */
public class VerticalParallaxHeaderView extends FrameLayout {

    private static final float PARALLAX_FACTOR = 0.5f;

    public VerticalParallaxHeaderView(Context context) {
        this(context, null);
    }

    public VerticalParallaxHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalParallaxHeaderView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClipChildren(true);
    }

    /**
     * @param totalScrollY how far the list is scrolled from its top
     */
    public void updateParallax(int totalScrollY) {
        float translation = Math.max(0, totalScrollY) * PARALLAX_FACTOR;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(translation);
        }
    }
}
