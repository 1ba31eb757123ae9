/*
 * Moves its single child image vertically inside this frame while an enclosing RecyclerView
 * scrolls, giving a parallax effect. On attach it searches the parent chain for a RecyclerView and
 * registers a scroll listener, which it removes on detach. Every scroll and every layout
 * recomputes the image's translationY from this view's offset inside the recycler. The child is
 * measured with unspecified height so it can be taller than the frame, and onMeasure records that
 * height and decides which positioning mode applies.
 */
package ru.pelraro.ads.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.recyclerview.widget.RecyclerView;

public class ParallaxView extends FrameLayout {

    /**
     * A single instance, so the listener removed on detach is the same object added on attach.
     */
    private final OnScrollListener scrollListener = new OnScrollListener();

    /**
     * Nearest RecyclerView ancestor, set only by findRecyclerView; a later search that finds none
     * leaves the old value.
     */
    private RecyclerView recyclerView;

    /**
     * 0 means no fixed height, and onMeasure then keeps the parent's height spec.
     */
    private int desiredHeight;
    /**
     * Measured height of the child image, refreshed on each onMeasure.
     */
    private float imageHeight;
    /**
     * True when the image is shorter than the recycler; it picks the branch taken in
     * updateImagePosition.
     */
    private boolean shouldParallax;

    public ParallaxView(@NonNull Context context) {
        super(context);
    }

    public ParallaxView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Image height over recycler height, for example 300 / 1200 = 0.25, which is below 1 and turns
     * parallax on.
     */
    private float getScrollRatio() {
        return getImageHeight() / getRecyclerHeight();
    }

    /**
     * Walks up every ancestor and keeps the first RecyclerView it meets.
     */
    private void findRecyclerView() {
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof RecyclerView) {
                recyclerView = (RecyclerView) parent;
                break;
            }
            parent = parent.getParent();
        }
    }

    private float getImageHeight() {
        return imageHeight;
    }

    /**
     * Fraction of the scroll range covered, 0 at the recycler's top and 1 when this view's bottom
     * reaches the recycler's bottom. For example, with a recycler of 1200 and a view of 400, an
     * offset of 400 gives 400 / 800 = 0.5.
     */
    private float getScrollProgress() {
        return getTotalOffset() / (getRecyclerHeight() - getMeasuredHeight());
    }

    /**
     * The child at index 0 is cast to ImageView; any other child type makes the cast fail.
     */
    private ImageView getImageView() {
        return (ImageView) getChildAt(0);
    }

    private int getRecyclerHeight() {
        return recyclerView.getHeight();
    }

    /**
     * Get the offset relative to the RecyclerView of the view being measured.
     *
     * @return The offset of this view from the recycler's top
     */
    private float getTotalOffset() {
        float offset = 0f;
        View currentView = this;
        // Stops at the recycler, so the recycler's own Y is not added. The sum goes negative once
        // this view scrolls above the recycler's top.
        while (currentView != null && currentView != recyclerView) {
            offset += currentView.getY();
            currentView = (View) currentView.getParent();
        }
        return offset;
    }

    private void updateImagePosition() {
        float offsetFromTop = getTotalOffset();

        // The translation blends these two centre positions by scroll progress.
        float midScrollDistance = getImageHeight() / 2;
        float maxScrollDistance = getMeasuredHeight() - getImageHeight() / 2;

        float scrollRatio = getScrollProgress();

        // Progress 0 gives imageHeight/2, which aligns the image top with the view top, and 1
        // gives measuredHeight - imageHeight/2, which aligns the bottoms. For example, with an
        // image of 600, a view of 400 and progress 0.5: 0.5*100 + 0.5*300 = 200, so the
        // translation is 200 - 300 = -100.
        float totalDy = scrollRatio * maxScrollDistance + (1 - scrollRatio) * midScrollDistance;

        float newTranslationY;
        // When the image is at least as tall as the recycler, the image is pinned to the
        // recycler's visible bottom or top edge while this view sticks out past it, and follows
        // the blend only while the view is fully inside.
        if (!shouldParallax) {
            if (getMeasuredHeight() + offsetFromTop > getRecyclerHeight()) {
                float bottomDistance = getRecyclerHeight() - offsetFromTop;
                newTranslationY = -getImageHeight() + bottomDistance;
            } else if (offsetFromTop < 0) {
                newTranslationY = -offsetFromTop;
            } else {
                newTranslationY = totalDy - (getImageHeight() / 2);
            }
        } else {
            newTranslationY = totalDy - (getImageHeight() / 2);
        }

        getImageView().setTranslationY(newTranslationY);
    }

    @Override
    public void addView(View child) {
        // Keeps a single child, the image that getImageView reads at index 0.
        if (getChildCount() > 0) {
            throw new IllegalStateException("no more than one view is allowed");
        }
        super.addView(child);
    }

    public void setDesiredHeight(@Px int desiredHeight) {
        this.desiredHeight = desiredHeight;
        // The new layout makes onMeasure apply the height; passing 0 restores the parent's spec.
        requestLayout();
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        final ViewGroup.LayoutParams lp = child.getLayoutParams();

        final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                getPaddingLeft() + getPaddingRight(), lp.width);
        final int usedTotal = getPaddingTop() + getPaddingBottom();
        // Height is UNSPECIFIED, with the parent's size minus padding only as a hint, so the image
        // may measure taller than this frame; width follows the usual rules.
        final int childHeightMeasureSpec =
                MeasureSpec.makeMeasureSpec(
                        Math.max(0, MeasureSpec.getSize(parentHeightMeasureSpec) - usedTotal),
                        MeasureSpec.UNSPECIFIED);

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

        final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                getPaddingLeft() + getPaddingRight()
                        + lp.leftMargin + lp.rightMargin + widthUsed, lp.width);
        // Same as measureChild, but margins and heightUsed are also subtracted; Math.max stops the
        // hint from going negative.
        final int usedTotal = getPaddingTop() + getPaddingBottom()
                + lp.topMargin + lp.bottomMargin + heightUsed;
        final int childHeightMeasureSpec =
                MeasureSpec.makeMeasureSpec(
                        Math.max(0, MeasureSpec.getSize(parentHeightMeasureSpec) - usedTotal),
                        MeasureSpec.UNSPECIFIED);

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The search runs on every attach, since the view may be reattached under a different
        // parent.
        findRecyclerView();
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Positions the image after every layout, so it is placed correctly before any scroll
        // event arrives.
        updateImagePosition();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A nonzero desiredHeight, for example 400 px, forces that exact height whatever the
        // parent asked for.
        int desiredHeightMeasureSpec = desiredHeight != 0 ?
                MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY) :
                heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, desiredHeightMeasureSpec);
        // Read after super.onMeasure, which has measured the child with unspecified height.
        imageHeight = getImageView().getMeasuredHeight();
        shouldParallax = getScrollRatio() < 1f;
        Log.d("Parallax", "onMeasure " + getImageHeight());
    }

    /**
     * Recomputes on every scroll; dx and dy are ignored because the position comes from the view's
     * current offset and is not accumulated.
     */
    private class OnScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            updateImagePosition();
        }
    }

}
