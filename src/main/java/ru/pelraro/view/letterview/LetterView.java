package ru.pelraro.view.letterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One address line of a letter: a label ("To", "Cc", ...) at the start, the address bubbles after
 * it, wrapping onto further rows, and an optional header view kept at the end of the first row.
 */
public class LetterView extends ViewGroup {

    @Nullable
    private View headerLabel;
    @Nullable
    private View headerView;
    /**
     * The right edge of the widest row of the last arrangement, padding left included.
     */
    private int usedWidth;
    /**
     * With details hidden only the first row of bubbles is shown.
     */
    private boolean detailsShown = true;

    public LetterView(Context context) {
        super(context);
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the label and the header view; the label becomes the first child and the header
     * view the last one. The address bubbles stay.
     */
    public void setHeaderViews(@NonNull View label, @NonNull View header) {
        if (headerLabel != null && headerLabel != label) {
            removeView(headerLabel);
        }
        if (headerView != null && headerView != header) {
            removeView(headerView);
        }
        headerLabel = label;
        headerView = header;
        if (label.getParent() != this) {
            addView(label, 0);
        }
        if (header.getParent() != this) {
            addView(header);
        }
    }

    public void setDetailsShown(boolean detailsShown) {
        if (this.detailsShown != detailsShown) {
            this.detailsShown = detailsShown;
            requestLayout();
        }
    }

    /**
     * Removes the address bubbles; the label and the header view stay.
     */
    public void clearAddresses() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != headerLabel && child != headerView) {
                removeViewAt(i);
            }
        }
    }

    /**
     * Removes every child, the label and the header view included.
     */
    public void clear() {
        removeAllViews();
        headerLabel = null;
        headerView = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int height = arrange(unbounded ? Integer.MAX_VALUE / 2 : MeasureSpec.getSize(widthMeasureSpec), false);
        int width = unbounded ? usedWidth + getPaddingRight() : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        arrange(r - l, true);
    }

    /**
     * Places the children row by row and returns the height they take. The header view, if any,
     * is put at the right end of the first row, whose room for bubbles is shortened by its width.
     */
    private int arrange(int width, boolean layout) {
        int left = getPaddingLeft();
        int right = width - getPaddingRight();
        int headerWidth = 0;
        if (headerView != null && headerView.getVisibility() != GONE) {
            headerWidth = outerWidth(headerView);
            if (layout) {
                MarginLayoutParams lp = (MarginLayoutParams) headerView.getLayoutParams();
                int x = right - headerWidth + lp.leftMargin;
                int y = getPaddingTop() + lp.topMargin;
                headerView.layout(x, y, x + headerView.getMeasuredWidth(), y + headerView.getMeasuredHeight());
            }
        }
        int x = left;
        int y = getPaddingTop();
        usedWidth = left + headerWidth;
        int rowHeight = headerWidth > 0 ? outerHeight(headerView) : 0;
        int rowRight = right - headerWidth;
        boolean firstRowFull = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView || child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = outerWidth(child);
            if (firstRowFull || (!detailsShown && x > left && x + childWidth > rowRight)) {
                // The rows after the first are not shown: their bubbles take no room.
                firstRowFull = true;
                if (layout) {
                    child.layout(0, 0, 0, 0);
                }
                continue;
            }
            if (x > left && x + childWidth > rowRight) {
                x = left;
                y += rowHeight;
                rowHeight = 0;
                rowRight = right;
            }
            if (layout) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int cl = x + lp.leftMargin;
                int ct = y + lp.topMargin;
                child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
            }
            x += childWidth;
            usedWidth = Math.max(usedWidth, x + (y == getPaddingTop() ? headerWidth : 0));
            rowHeight = Math.max(rowHeight, outerHeight(child));
        }
        return y + rowHeight + getPaddingBottom();
    }

    private static int outerWidth(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    private static int outerHeight(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
