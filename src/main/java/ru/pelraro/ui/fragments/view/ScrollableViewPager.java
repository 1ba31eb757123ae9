/*
 * A view pager whose swiping can be switched off; returning false from both touch methods leaves
 * touches to the pages while setCurrentItem still works.
 */
package ru.pelraro.ui.fragments.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A view pager whose swiping between pages can be switched off; pages can still be changed in code.
 */
public class ScrollableViewPager extends ViewPager {

    private boolean swipingEnabled = true;

    public ScrollableViewPager(Context context) {
        super(context);
    }

    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Swiping starts enabled, and nothing here turns it back on.
     */
    public void disableSwiping() {
        swipingEnabled = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipingEnabled && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipingEnabled && super.onTouchEvent(ev);
    }
}
