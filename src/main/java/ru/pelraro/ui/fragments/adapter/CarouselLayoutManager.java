/*
 * A LinearLayoutManager for a horizontal avatar carousel that shrinks and fades the items at the
 * edges while it scrolls. When the item count is below the overscroll limit resource, horizontal
 * scrolling goes straight to the base class. Otherwise each scrollHorizontallyBy call scrolls
 * first and then visits every visible position. Completely visible items are reset to scale 1.
 * Partly visible ones have their current scale mapped back to a distance, shifted by dx and
 * interpolated into a new scale between 1 and minScale. After layout and when scrolling goes idle,
 * completely visible items are reset again. Each child's views are cached in a holder stored in
 * the view tag.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "CarouselLayoutManager", logLevel = Level.D)
public class CarouselLayoutManager extends LinearLayoutManager {

    private final static Log log = Log.getLog(CarouselLayoutManager.class);

    /**
     * Smallest scale an edge item reaches; setItemScale also makes an item fully transparent at
     * this scale.
     */
    private final float minScale;

    private final float centerScale = 1.0f;

    /**
     * Distance over which the scale falls from 1 to minScale: (min size / 2 + max size / 2) * 4,
     * each half using integer division; e.g. 40 and 60 px give (20 + 30) * 4 = 200 px.
     */
    private final float scrollDistance;

    /**
     * Item count from resources at which the scaling scroll takes over from plain scrolling.
     */
    private final int overscrollLimit;

    private final Context context;

    public CarouselLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        overscrollLimit = context.getResources().getInteger(R.integer.account_avatar_overscroll_limit);
        this.context = context;
        scrollDistance = (context.getResources().getDimensionPixelSize(R.dimen.account_item_min_size) / 2 +
                context.getResources().getDimensionPixelSize(R.dimen.account_item_max_size) / 2) * 4;
        minScale = 0.8f;
    }

    /**
     * Only completely visible items are reset; partly visible ones keep whatever scale the last
     * scroll gave them.
     */
    private void updateItemScales() {
        int firstVisibleItemPosition = findFirstVisibleItemPosition();
        int lastVisibleItemPosition = findLastVisibleItemPosition();

        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            ViewHolder child = getViewHolder(i);
            if (i >= findFirstCompletelyVisibleItemPosition() && i <= findLastCompletelyVisibleItemPosition() && child != null) {
                resetItemScale(child);
            }
        }
    }


    /**
     * Straight-line mapping from x to y through (x0, y0) and (x1, y1); e.g. (0, 1) to (200, 0.8)
     * at x = 100 gives 0.9.
     */
    private float interpolate(float x0, float x1, float y0, float y1, float x) {
        return y0 + (y1 - y0) * (x - x0) / (x1 - x0);
    }

    /**
     * Caches the avatar layout and the corner view so each scroll does not repeat findViewById.
     */
    private static class ViewHolder {
        private final View avatarLayout;
        private final View cornerView;

        private ViewHolder(View container) {
            avatarLayout = container.findViewById(R.id.account_ava_layout);
            cornerView = container.findViewById(R.id.selected_account_corner);
        }
    }

    /**
     * Falls back to getChildAt with the position used as a child index. The holder lives in the
     * view's tag, so that tag must not be used for anything else, or the cast throws
     * ClassCastException.
     */
    @Nullable
    private ViewHolder getViewHolder(int position) {
        View container = findViewByPosition(position);
        if (container == null) {
            container = getChildAt(position);
        }
        if (container == null) {
            return null;
        }
        Object viewHolderObj = container.getTag();
        ViewHolder viewHolder;
        if (viewHolderObj == null) {
            viewHolder = new ViewHolder(container);
            container.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) viewHolderObj;
        }
        return viewHolder;
    }

    /**
     * Compares the adapter item count against the overscroll limit; equal counts already enable
     * the scaling scroll.
     */
    private boolean hasEnoughItems() {
        return getItemCount() >= overscrollLimit;
    }

    private void resetItemScale(ViewHolder child) {
        setItemScale(1f, 1f,  child.avatarLayout, child.cornerView);
        child.cornerView.setTranslationY(0.0f);
    }

    /**
     * Alpha is ((scale − minScale) / (1 − minScale)) * scale: 1 at scale 1, 0 at 0.8, and 0.5 *
     * 0.9 = 0.45 at 0.9.
     */
    private void setItemScale(float scaleX, float scaleY, View ... views) {
        for (View view : views) {
            view.setScaleX(scaleX);
            view.setScaleY(scaleY);
            view.setAlpha((((scaleY - minScale) / (1f - minScale)) * scaleY));
        }
    }

    /**
     * Items before the completely visible range are scaled as left items and items after it as
     * right items; positions inside the range are left alone.
     */
    private void scaleOffscreenItem(int offsetX, int position, float rightItemScaleFactor, float leftItemScaleFactor) {
        if (position < findFirstCompletelyVisibleItemPosition()) {
            scaleLeftItem(offsetX, position, leftItemScaleFactor);
        } else if (position > findLastCompletelyVisibleItemPosition()) {
            scaleRightItem(offsetX, position, rightItemScaleFactor);
        }
    }

    /**
     * Clamps the scale to [minScale, 1] and moves the corner view by half the height it loses,
     * e.g. a 40 px corner at 0.9 moves 2 px. The direction comes from whether the old scale is
     * above the new one, flipped when offsetX is not positive.
     */
    private void scaleLeftItem(int offsetX, int position, float leftItemScaleFactor) {
        float newLeftItemScaleFactor = Math.max(Math.min(leftItemScaleFactor, 1), minScale);
        ViewHolder child = getViewHolder(position);
        final int height = child.cornerView.getHeight();
        float scaleYDifference = child.cornerView.getScaleY() - Math.min(leftItemScaleFactor, 1);
        scaleYDifference *= (offsetX > 0 ? 1 : -1);
        setItemScale(newLeftItemScaleFactor, newLeftItemScaleFactor, child.avatarLayout, child.cornerView);
        float translationY = (float) ((height - height * newLeftItemScaleFactor) / 2.0f) * (scaleYDifference > 0 ? 1 : -1);
        child.cornerView.setTranslationY(translationY);
    }

    /**
     * Same steps as scaleLeftItem, but the corner moves in the opposite direction for the same
     * sign of difference.
     */
    private void scaleRightItem(int offsetX, int position, float rightItemScaleFactor) {
        float newRightItemScaleFactor = Math.max(Math.min(rightItemScaleFactor, 1), minScale);
        ViewHolder child = getViewHolder(position);
        float scaleYDifference = child.cornerView.getScaleY() - Math.min(rightItemScaleFactor, 1);
        scaleYDifference *= (offsetX > 0 ? 1 : -1);
        final int height = child.cornerView.getHeight();
        setItemScale(newRightItemScaleFactor, newRightItemScaleFactor, child.avatarLayout, child.cornerView);
        float translationY = (float) ((height - height * newRightItemScaleFactor) / 2.0f) * (scaleYDifference > 0 ? -1 : 1);
        child.cornerView.setTranslationY(translationY);
    }

    /**
     * True while there are fewer items than the overscroll limit, meaning no scaling is applied.
     */
    public boolean canScrollFreely() {
        return !hasEnoughItems();
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        updateItemScales();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            updateItemScales();
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int orientation = getOrientation();
        // With few items, plain scrolling is used and scales are left as they are.
        if(orientation == LinearLayoutManager.HORIZONTAL && canScrollFreely()) {
            // Doesn't apply this algorithm because there is no too much items to scroll
            return super.scrollHorizontallyBy(dx, recycler, state);
        }
        if(orientation == LinearLayoutManager.HORIZONTAL) {
            // Scrolling first makes the visible and completely visible positions below reflect the
            // new offset.
            int scrolled = super.scrollHorizontallyBy(dx, recycler, state);

            float leftItemScaleFactor;
            float rightItemScaleFactor;

            float leftBound = 0.0f;
            float rightBound = scrollDistance * 1.0f;
            float edgeScale = minScale;

            int firstPos = findFirstVisibleItemPosition();
            int lastPos = findLastVisibleItemPosition();

            for (int i = firstPos; i <= lastPos; i++) {
                ViewHolder child = getViewHolder(i);
                // Stops at the first position without a view, so any later visible positions are
                // not scaled on this pass.
                if(child == null) {
                    break;
                }

                // Inverse of the interpolation, mapping the current scale to a distance, e.g.
                // scale 0.9 with rightBound 200 gives (0.9 − 1) * 200 / (0.8 − 1) = 100.
                float currentScaleX = (child.avatarLayout.getScaleX() - 1) * (rightBound - leftBound) / (edgeScale - 1) + leftBound;
                // With distance 100 and dx 10, leftItemX 110 interpolates to 0.89 and rightItemX
                // 90 to 0.91.
                float leftItemX = currentScaleX + dx;
                float rightItemX = currentScaleX - dx;
                leftItemScaleFactor = interpolate(
                        leftBound,
                        rightBound,
                        1.0f,
                        edgeScale,
                        rightItemX);
                rightItemScaleFactor = interpolate(
                        leftBound,
                        rightBound,
                        1.0f,
                        edgeScale,
                        leftItemX);

                if(i >= findFirstCompletelyVisibleItemPosition() && i <= findLastCompletelyVisibleItemPosition()) {
                    resetItemScale(child);
                } else {
                    // The callee takes (right, left), so items left of the completely visible
                    // range get the factor computed from currentScaleX + dx, and items on the
                    // right get the one from currentScaleX − dx.
                    scaleOffscreenItem(dx, i, leftItemScaleFactor, rightItemScaleFactor);
                }
            }
            return scrolled;
        }
        // In vertical orientation, horizontal scrolling is refused by reporting zero pixels
        // scrolled.
        return 0;
    }
}
