/*
 * A RecyclerView that shares its top area with a separate header view: touches within the header's
 * height plus a toolbar offset are offered to the header first, shifted into its coordinates.
 * QaEnableInfo can make the list intercept scroll gestures, and interception stops while the
 * attached swipe refresh runs. An item decoration reports each draw to a LayoutListener unless one
 * report was suppressed. The header, swipe layout and callbacks are set from outside and may stay
 * null.
 */
package ru.pelraro.ui.fragments;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CustomSwipeRefreshLayout;

import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator;

/**
 * Это RecyclerView, который может управлять отображением хедера, который доступен для скролла
 * в списке писем. Также он дополнительно расширен, отключение скрола писем для разных TF, а
 * также дополнительным конллбеком {@link #layoutListener} на отрисовку ItemDecorator'ом.
 */
public class MailList extends RecyclerView {

    public interface LayoutListener {
        void onLayoutDrawn();
    }

    public interface QaEnableInfo {
        boolean canScroll();
    }

    private boolean layoutCallbackSuppressed = false;
    private LayoutListener layoutListener;
    private QaEnableInfo qaEnableInfo;
    /**
     * Window y of the list plus the toolbar minimum height, fixed at construction.
     */
    private final int headerOffset;
    private @Nullable View headerView;
    private @Nullable CustomSwipeRefreshLayout swipeRefreshLayout;

    /**
     * Decoration onDraw runs on each draw pass, so the listener hears every redraw.
     * suppressLayoutCallback skips only the next one, because the flag is cleared after each draw.
     */
    private RecyclerView.ItemDecoration layoutItemDecoration = new RecyclerView.ItemDecoration () {
        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            if (layoutListener != null && !layoutCallbackSuppressed) {
                layoutListener.onLayoutDrawn();
            }
            layoutCallbackSuppressed = false;
        }
    };

    private final GestureDetector gestureDetector;
    public MailList(Context context) {
        this(context, null);
    }

    public MailList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MailList(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int[] locationOnScreen = new int[2];
        getLocationInWindow(locationOnScreen);
        headerOffset = locationOnScreen[1] + new ThemeConfigToolbarConfigurationCreator(context).createConfiguration().getMinHeight();
        // Lets the list's own draw run so that the decoration's onDraw is reached.
        setWillNotDraw(false);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // When canScroll reports false, a scroll makes onInterceptTouchEvent return true,
                // which takes the events away from the child views.
                if (qaEnableInfo != null && !qaEnableInfo.canScroll()) {
                    return true;

                }
                return false;
            }
        });
        addItemDecoration(layoutItemDecoration);
    }

    private boolean forwardTouchToHeader(MotionEvent ev) {
        final MotionEvent copy = MotionEvent.obtain(ev);
        copy.setLocation(ev.getX(), ev.getY() - headerOffset);
        final boolean handled = headerView.dispatchTouchEvent(copy);
        copy.recycle();
        return handled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (headerView == null) {
            return super.dispatchTouchEvent(ev);
        }
        // Example: with scroll offset 100, header height 200 and headerOffset 56, a touch at y 120
        // gives 220, which is under 256. The header gets it at y 64, and if the header handles it
        // the list does not.
        float eventY = ev.getY() + computeVerticalScrollOffset();
        int headerHeight = headerView.getHeight();
        if (eventY < headerHeight + headerOffset) {
            return forwardTouchToHeader(ev) || super.dispatchTouchEvent(ev);
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    public void suppressLayoutCallback(){
        layoutCallbackSuppressed = true;
    }

    public void setLayoutListener(LayoutListener layoutListener){
        this.layoutListener = layoutListener;
    }

    public void setQaEnableInfo(QaEnableInfo qaEnableInfo) {
        this.qaEnableInfo = qaEnableInfo;
    }

    public void setSwipeRefreshLayout(CustomSwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the refresh runs, neither super nor the gesture detector sees the event.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRunning()) {
            // Block scrolling if swipe refresh is scrolling list
            return false;
        }
        // Both run before combining so the detector sees every event; the result equals gesture
        // interception or super interception.
        boolean shouldInterceptTouchEvent = super.onInterceptTouchEvent(ev);
        boolean shouldInterceptByGesture = gestureDetector.onTouchEvent(ev);
        return shouldInterceptByGesture && !shouldInterceptTouchEvent || shouldInterceptTouchEvent;
    }
}
