package ru.pelraro.ui.fragments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Этот recycler view нужен для корректной работы горизонтальной прокрутки
 * во вложенных recycler view, который вставлены в recycler view, напр. как
 * айтем. Этот recycler view при горизонтальном скролле попробует запретить
 * родителю перехватывать события TouchEvent, а при достижении
 * крайней точки скролла в horizontal, позволит родительскому recycler view
 * завладеть хендлингом событий касаний. В противном случае recycler view
 * поднимется на 1 уровень и авось, тот сможет перехватить TouchEvent
 */
public class NestedHorizontalRecyclerView extends RecyclerView {
    private final GestureDetector gestureDetector;

    public NestedHorizontalRecyclerView(Context context) {
        this(context, null);
    }
    public NestedHorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At the edge in the drag direction, the parent is allowed to intercept again, and
                // this view does not claim the gesture.
                ViewParent parent = getParent();
                if (parent != null && !canScrollHorizontally((int)distanceX)) {
                    parent.requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        final boolean canScroll = super.onInterceptTouchEvent(e);
        // Every intercept check first stops the parent from intercepting. Only the edge case in
        // onScroll lifts that block again.
        getParent().requestDisallowInterceptTouchEvent(true);
        // The gesture is claimed when the detector sees a scroll that can still move horizontally,
        // or when RecyclerView itself would intercept.
        return gestureDetector.onTouchEvent(e) || canScroll;
    }
}
