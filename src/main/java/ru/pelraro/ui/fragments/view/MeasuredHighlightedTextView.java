/*
 * Skips real measurement after the view has been laid out once. onMeasure stores the current size
 * and the measured size, and later calls replay them whatever specs arrive. setSingleLine clears
 * the store only when the mode actually changes, and subclasses can clear it through
 * resetMeasurementCache.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;

import ru.pelraro.uikit.view.HighlightedTextView;

/**
 * Caches the results of measurement and reuses them until the single-line
 * mode changes or the cache is reset explicitly.
 */
public class MeasuredHighlightedTextView extends HighlightedTextView {

    /**
     * Zero marks an empty slot. All four values must be positive for the cache to be used.
     */
    private int cachedWidth = 0, cachedHeight = 0, cachedMeasuredWidth = 0, cachedMeasuredHeight = 0;
    private boolean isSingleLine = false;

    public MeasuredHighlightedTextView(Context context) {
        super(context);
    }

    public MeasuredHighlightedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasuredHighlightedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * getWidth and getHeight are zero until the first layout, so measures before that always run
     * for real, and a view of zero size never uses the cache.
     */
    private boolean hasCachedMeasurement() {
        return cachedMeasuredHeight > 0 &&
                cachedMeasuredWidth > 0 &&
                cachedHeight > 0 &&
                cachedWidth > 0;
    }

    protected void resetMeasurementCache() {
        cachedHeight = 0;
        cachedWidth = 0;
        cachedMeasuredHeight = 0;
        cachedMeasuredWidth = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (hasCachedMeasurement()) {
            // reuse the cached measured size
            setMeasuredDimension(cachedMeasuredWidth, cachedMeasuredHeight);
            // restore the cached view size
            setWidth(cachedWidth);
            setHeight(cachedHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // Stores the size from the last layout, not from this measure, next to the new
            // measured size.
            cachedWidth = getWidth();
            cachedHeight = getHeight();
            cachedMeasuredWidth = getMeasuredWidth();
            cachedMeasuredHeight = getMeasuredHeight();
        }

    }

    @Override
    public void setSingleLine(boolean singleLine) {
        // Calling again with the same value leaves the cache and the text settings untouched.
        if (singleLine != isSingleLine) {
            isSingleLine = singleLine;
            // The cache is cleared so that the next measure runs with the new line mode.
            resetMeasurementCache();

            super.setSingleLine(singleLine);
        }
    }

}
