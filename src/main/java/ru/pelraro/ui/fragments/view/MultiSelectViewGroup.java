/*
 * A frame layout that feeds the touches passing to its child into a gesture detector, and on a
 * long press over an item switches into drag-select mode. startSelection reads that first item's
 * state to fix selectMode for the whole gesture, and from then on every event is intercepted, so
 * onTouchEvent hands each move to applyTo. passedIds makes each item change at most once per
 * gesture. UP, CANCEL or a new Selectable ends the mode and clears the set. Items are found
 * through the Selectable, in this group's coordinates.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds a list or grid and gives it quick selection: a long press on an item selects it (or
 * deselects a selected one), and dragging on then does the same to every item passed over.
 */
public class MultiSelectViewGroup extends FrameLayout {

    /**
     * Items of the held view, by id.
     */
    public interface Selectable {
        void select(long id);

        void deselect(long id);

        boolean isSelected(long id);

        /**
         * The id of the item under the point (in the coordinates of this group), or null.
         */
        @Nullable
        Long findItemIdAt(float x, float y);
    }

    /**
     * Items are the children of a view group, found by their bounds.
     */
    public abstract static class SimpleViewGroupSelectable<V extends ViewGroup> implements Selectable {

        private final V viewGroup;
        /**
         * Reused for each child's hit rect, so lookups allocate nothing.
         */
        private final Rect childRect = new Rect();

        public SimpleViewGroupSelectable(V viewGroup) {
            this.viewGroup = viewGroup;
        }

        public V getViewGroup() {
            return viewGroup;
        }

        protected abstract long getChildItemId(View child);

        @Nullable
        @Override
        public Long findItemIdAt(float x, float y) {
            // Moves the point into the held group's own coordinates, taking it as a direct child
            // of this group: with the group at left 20, x 50 becomes 30.
            float localX = x - viewGroup.getLeft();
            float localY = y - viewGroup.getTop();
            // The first child by index whose hit rect holds the truncated point wins.
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                child.getHitRect(childRect);
                if (childRect.contains((int) localX, (int) localY)) {
                    return getChildItemId(child);
                }
            }
            return null;
        }
    }

    private final GestureDetector gestureDetector;
    /**
     * Ids already handled in the current gesture.
     */
    private final Set<Long> passedIds = new HashSet<>();
    @Nullable
    private Selectable selectable;
    private boolean selecting;
    /**
     * True while selecting, false while deselecting; fixed at the start of each gesture.
     */
    private boolean selectMode;

    public MultiSelectViewGroup(Context context) {
        this(context, null);
    }

    public MultiSelectViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only the long press is used; it is what starts a selection.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                startSelection(e);
            }
        });
    }

    /**
     * Null turns quick selection off.
     */
    public void setQuickSelectable(@Nullable Selectable selectable) {
        this.selectable = selectable;
        // Ends any gesture begun with the previous selectable.
        stopSelection();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (selectable != null) {
            gestureDetector.onTouchEvent(ev);
        }
        if (selecting && (ev.getActionMasked() == MotionEvent.ACTION_UP
                || ev.getActionMasked() == MotionEvent.ACTION_CANCEL)) {
            stopSelection();
            return true;
        }
        // Once selecting, returning true takes the stream from the child, which gets CANCEL, and
        // later events arrive at onTouchEvent.
        return selecting || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!selecting) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                applyTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopSelection();
                break;
            default:
                break;
        }
        // Every event is consumed while selecting.
        return true;
    }

    private void startSelection(MotionEvent e) {
        Long id = selectable == null ? null : selectable.findItemIdAt(e.getX(), e.getY());
        // A long press outside any item starts nothing.
        if (id == null) {
            return;
        }
        // The first item decides: an unselected one starts selecting, a selected one deselecting.
        selectMode = !selectable.isSelected(id);
        selecting = true;
        passedIds.clear();
        // Keeps scrolling parents from taking the drag as a scroll.
        getParent().requestDisallowInterceptTouchEvent(true);
        // The pressed item changes at once, without any move.
        applyTo(e.getX(), e.getY());
    }

    private void applyTo(float x, float y) {
        Long id = selectable == null ? null : selectable.findItemIdAt(x, y);
        // add returns false for a repeat, so a drag A, B, back to A changes A only once.
        if (id == null || !passedIds.add(id)) {
            return;
        }
        // Items already in the target state are left alone, so a selecting gesture never
        // deselects.
        if (selectMode && !selectable.isSelected(id)) {
            selectable.select(id);
        } else if (!selectMode && selectable.isSelected(id)) {
            selectable.deselect(id);
        }
    }

    private void stopSelection() {
        selecting = false;
        passedIds.clear();
    }
}
