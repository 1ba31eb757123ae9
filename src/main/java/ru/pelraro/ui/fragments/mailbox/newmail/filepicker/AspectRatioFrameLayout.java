/*
 * Sizes a thumbnail frame from a media item's aspect ratio. Callers set the media's pixel
 * dimensions with setDimensions, or with updateDimensions, which replaces them only on a
 * noticeable ratio change. onMeasure then forces an exact width derived from those dimensions and
 * the min and max dimension resources, while passing the height spec through unchanged. Without
 * positive dimensions it measures like a plain FrameLayout.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.my.mail.R;

/**
 * Frame layout with the capability to lay out children with specified aspect ratio
 */
public class AspectRatioFrameLayout extends FrameLayout {

    private Point mediaDimensions;

    private final int maxWidth;
    private final int minWidth;
    private final int maxHeight;

    public AspectRatioFrameLayout(Context context) {
        this(context, null);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maxWidth = getContext().getResources().getDimensionPixelSize(R.dimen.thumbnail_max_width);
        minWidth = context.getResources().getDimensionPixelOffset(R.dimen.thumbnail_min_width);
        maxHeight = context.getResources().getDimensionPixelSize(R.dimen.thumbnail_max_height);
    }

    private boolean hasDimensions() {
        return mediaDimensions != null && mediaDimensions.x > 0 && mediaDimensions.y > 0;
    }

    /**
     * Ratios within 0.1 of each other count as equal; for example 1.33 and 1.40 differ by 0.07, so
     * updateDimensions keeps the old value.
     */
    private static boolean isSameRatio(float firstRatio, float secondRatio) {
        return Math.abs(firstRatio - secondRatio) < 0.1;
    }

    /**
     * Stores the point as given with no check; null or non-positive values make hasDimensions
     * false, so measuring falls back to the parent specs. No relayout is requested here.
     */
    public void setDimensions(Point mediaDimensions) {
        this.mediaDimensions = mediaDimensions;
    }

    /**
     * Stores the new mediaDimensions if their aspect ratio differs from the current one by 0.1 or more;
     * returns whether they were replaced
     */
    public boolean updateDimensions(Point mediaDimensions) {
        // Nothing is stored while no valid dimensions are held yet, so the first dimensions must
        // come through setDimensions.
        if (hasDimensions() && !isSameRatio(mediaDimensions.x / (float) mediaDimensions.y, this.mediaDimensions.x / (float) this.mediaDimensions.y)) {
            this.mediaDimensions = mediaDimensions;
            return true;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (hasDimensions()) {
            // Media narrower than minWidth get exactly minWidth, skipping the ratio computation.
            if (mediaDimensions.x < minWidth) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(minWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
            } else {
                // Height is capped at maxHeight before scaling by the ratio: for 1200x800 media
                // with maxHeight 200, min(200, 800) = 200 times 1.5 gives 300, which is then
                // clamped. maxWidth is applied last, so it wins if it is smaller than minWidth.
                int width = (int) (Math.min(maxHeight, mediaDimensions.y) * (mediaDimensions.x / (float) mediaDimensions.y));
                width = Math.max(width, minWidth);
                width = Math.min(width, maxWidth);
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
