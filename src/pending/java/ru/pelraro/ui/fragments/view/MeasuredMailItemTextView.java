/*
 * Measures once for each new height spec with the truncation setting from attributes and stores
 * the resulting height. It then restores the default truncation and passes that stored height to
 * the parent class as an exact spec. Resetting the cache also clears this height, so the next pass
 * starts fresh.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import ru.pelraro.mailapp.R;

public class MeasuredMailItemTextView extends MeasuredHighlightedTextView {

    /**
     * A value of -1 marks that no spec has been seen yet, so the first measure always takes the
     * full path.
     */
    private int lastHeightSpec = -1, measuredHeightCache;

    private boolean truncateEnabled;

    public MeasuredMailItemTextView(Context context) {
        this(context, null);
    }

    public MeasuredMailItemTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeasuredMailItemTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initAttributes(Context context, AttributeSet attrs) {
        super.initAttributes(context, attrs);
        // truncateEnabled is true when the attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.I1);
        if (a != null) {
            truncateEnabled = a.getBoolean(0, true);
            a.recycle();
        }

    }

    @Override
    protected void resetMeasurementCache() {
        super.resetMeasurementCache();
        // Clearing these forces the full measurement path on the next onMeasure.
        measuredHeightCache = 0;
        lastHeightSpec = -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure the height once per height spec, then reuse it as an exact height
        if (lastHeightSpec != heightMeasureSpec) {
            setTruncateEnabled(truncateEnabled);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            lastHeightSpec = heightMeasureSpec;
            // This height is reused for every later pass with the same spec, even if the text
            // changes, until the cache is reset.
            measuredHeightCache = getMeasuredHeight();
            setTruncateEnabled(isDefaultTruncateEnabled());
        }

        // The parent class may replay its own cached size here instead of applying this exact
        // spec.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(measuredHeightCache, View.MeasureSpec.EXACTLY));
    }

}
