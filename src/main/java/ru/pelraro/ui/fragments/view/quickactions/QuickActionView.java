package ru.pelraro.ui.fragments.view.quickactions;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import ru.pelraro.ui.fragments.tutorial.QuickActionsTutorialProvider;
import ru.pelraro.ui.fragments.tutorial.pulsarView.PulsarCircleView;
import ru.pelraro.ui.scroller.Scroller;

/**
 * A mail list row that the user swipes to the left to reveal its quick actions behind it. The
 * content slides over the actions; a scripted chain of scrolls ({@link MessageScroll}) can move it
 * too, as the quick actions tutorial does.
 */
public class QuickActionView extends FrameLayout {

    /**
     * Scroll message that moves the content to the left by the scroll's distance.
     */
    static final int MSG_SCROLL_OUT = 4;
    /**
     * Scroll message that moves the content back to the right by the scroll's distance.
     */
    static final int MSG_SCROLL_BACK = 5;

    private static final int SETTLE_DURATION_MS = 250;

    private final State state;
    private final LinearLayout actionsContainer;
    private final int touchSlop;
    @Nullable
    private View contentView;
    @Nullable
    private ActionsAdapter actionsAdapter;
    @Nullable
    private QuickActionsTutorialProvider tutorialProvider;
    @Nullable
    private MessageScroll runningScroll;
    @Nullable
    private OnOpenStateChangedListener openStateListener;
    private boolean openAtGestureStart;
    private boolean dragging;
    private boolean flung;
    private float downX;
    private float downY;

    public QuickActionView(Context context) {
        this(context, null);
    }

    public QuickActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        state = new State(context);
        state.getScrollListener().attach(this);
        state.getAnimationHandler().attach(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        actionsContainer = new LinearLayout(context);
        actionsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(actionsContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
    }

    Scroller getScroller() {
        return state.getScroller();
    }

    GestureDetector getGestureDetector() {
        return state.getGestureDetector();
    }

    QuickActionScrollListener getScrollListener() {
        return state.getScrollListener();
    }

    AnimationHandler getAnimationHandler() {
        return state.getAnimationHandler();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // The first plain child is the row's content; the actions stay behind it, the tutorial
        // and the pulsar over it.
        if (contentView == null && child != actionsContainer
                && !(child instanceof QuickActionsTutorialView) && !(child instanceof PulsarCircleView)) {
            contentView = child;
            child.setTranslationX(state.getDistance());
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == contentView) {
            contentView = null;
        }
    }

    /**
     * The actions are drawn only where the content has moved off them, so a row whose content
     * has no background of its own still covers them, and the row's own background shows.
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child != actionsContainer || contentView == null) {
            return super.drawChild(canvas, child, drawingTime);
        }
        int saved = canvas.save();
        canvas.clipRect(contentView.getRight() + contentView.getTranslationX(), 0, getWidth(), getHeight());
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(saved);
        return more;
    }

    /**
     * Shows the given actions behind the content; the views of the previous actions go back to
     * their adapter.
     */
    public void setActionsAdapter(@Nullable ActionsAdapter adapter) {
        for (int i = actionsContainer.getChildCount() - 1; i >= 0; i--) {
            View view = actionsContainer.getChildAt(i);
            actionsContainer.removeViewAt(i);
            if (actionsAdapter != null) {
                actionsAdapter.recycleView(view);
            }
        }
        actionsAdapter = adapter;
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                actionsContainer.addView(adapter.getView(i, actionsContainer));
            }
        }
        requestLayout();
    }

    /**
     * The row content that slides over the actions, or null before it is added.
     */
    @Nullable
    public View getContentView() {
        return contentView;
    }

    public void setOnOpenStateChangedListener(@Nullable OnOpenStateChangedListener listener) {
        openStateListener = listener;
    }

    public boolean isOpen() {
        return state.isLogicallyOpen();
    }

    /**
     * Opens or closes the row from code; the open state listener hears only what the user does.
     */
    public void setOpen(boolean open, boolean animate) {
        state.setLogicallyOpen(open);
        settle(animate);
    }

    public void setTutorialView(@Nullable QuickActionsTutorialProvider tutorialProvider) {
        this.tutorialProvider = tutorialProvider;
    }

    public boolean hasTutorial() {
        return findChild(QuickActionsTutorialView.class) != null;
    }

    public boolean hasPulsar() {
        return findChild(PulsarCircleView.class) != null;
    }

    /**
     * Prepares the row for the quick actions tutorial: closed, with nothing running.
     */
    public void initTutorial() {
        stopScrolls();
        state.setLogicallyOpen(false);
        moveContentTo(0);
    }

    /**
     * Stops the scripted scrolls and forgets the tutorial.
     */
    public void release() {
        stopScrolls();
        tutorialProvider = null;
    }

    /**
     * Brings the content to where the row logically is: open (the actions shown) or closed.
     */
    public void settle(boolean animate) {
        stopScrolls();
        int target = state.isLogicallyOpen() ? -getActionsWidth() : 0;
        if (animate) {
            startScroll(target - state.getDistance(), SETTLE_DURATION_MS);
        } else {
            moveContentTo(target);
        }
    }

    /**
     * Runs a chain of scripted scrolls, each after its start delay.
     */
    public void applyMessageScroll(MessageScroll messageScroll) {
        AnimationHandler handler = getAnimationHandler();
        handler.sendMessageDelayed(handler.obtainMessage(messageScroll.message, messageScroll), messageScroll.startDelay);
    }

    void runMessageScroll(MessageScroll messageScroll) {
        runningScroll = messageScroll;
        state.setScrollerMsg(messageScroll.message);
        int dx = messageScroll.message == MSG_SCROLL_OUT ? -messageScroll.distance : messageScroll.distance;
        startScroll(dx, messageScroll.duration);
    }

    private void stopScrolls() {
        getAnimationHandler().removeCallbacksAndMessages(null);
        getScroller().forceFinished(true);
        runningScroll = null;
        state.setScrollerMsg(-1);
    }

    private void startScroll(int dx, int duration) {
        Scroller scroller = getScroller();
        scroller.forceFinished(true);
        state.setLastX(state.getDistance());
        scroller.startScroll(state.getDistance(), 0, dx, 0, duration);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        Scroller scroller = getScroller();
        if (scroller.computeScrollOffset()) {
            moveContentTo(scroller.getCurrX());
            postInvalidateOnAnimation();
        } else if (runningScroll != null) {
            MessageScroll next = runningScroll.next;
            runningScroll = null;
            state.setScrollerMsg(-1);
            if (next != null) {
                applyMessageScroll(next);
            }
        }
    }

    private void moveContentTo(int distance) {
        state.setDistance(distance);
        if (contentView != null) {
            contentView.setTranslationX(distance);
        }
    }

    private int getActionsWidth() {
        return actionsContainer.getWidth();
    }

    @Nullable
    private <V extends View> V findChild(Class<V> type) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        return null;
    }

    private boolean isSwipeAllowed() {
        // While the tutorial plays on this row, the touches are the tutorial's.
        boolean tutorialShown = tutorialProvider != null && tutorialProvider.isQuickActionsTutorialShown() && hasTutorial();
        return isEnabled() && !tutorialShown && (getActionsWidth() > 0 || state.getDistance() != 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isSwipeAllowed()) {
            return false;
        }
        getGestureDetector().onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                openAtGestureStart = state.isLogicallyOpen();
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                flung = false;
                stopScrolls();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isSwipeAllowed()) {
            return super.onTouchEvent(ev);
        }
        state.setCurX(ev.getX());
        state.setCurY(ev.getY());
        getGestureDetector().onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            openAtGestureStart = state.isLogicallyOpen();
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (!flung) {
                // Past half of the actions the row opens, otherwise it closes.
                state.setLogicallyOpen(-state.getDistance() > getActionsWidth() / 2);
            }
            dragging = false;
            flung = false;
            settle(true);
            if (openStateListener != null && state.isLogicallyOpen() != openAtGestureStart) {
                openStateListener.onOpenStateChanged(state.isLogicallyOpen());
            }
        }
        return true;
    }

    void onDrag(float distanceX) {
        dragging = true;
        int distance = Math.round(state.getDistance() - distanceX);
        moveContentTo(Math.max(-getActionsWidth(), Math.min(0, distance)));
    }

    void onFling(float velocityX) {
        flung = true;
        state.setLogicallyOpen(velocityX < 0);
    }

    /**
     * Hears the user open or close the row with a swipe.
     */
    public interface OnOpenStateChangedListener {
        void onOpenStateChanged(boolean open);
    }

    /**
     * Turns the user's horizontal drags and flings into moves of the row's content.
     */
    static class QuickActionScrollListener extends GestureDetector.SimpleOnGestureListener {
        private WeakReference<QuickActionView> viewRef = new WeakReference<>(null);

        void attach(QuickActionView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            QuickActionView view = viewRef.get();
            if (view == null || Math.abs(distanceX) < Math.abs(distanceY)) {
                return false;
            }
            view.onDrag(distanceX);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            QuickActionView view = viewRef.get();
            if (view == null || Math.abs(velocityX) < Math.abs(velocityY)) {
                return false;
            }
            view.onFling(velocityX);
            return true;
        }
    }

    /**
     * Starts the scripted scrolls on the main thread when their delay is over.
     */
    static class AnimationHandler extends Handler {
        private WeakReference<QuickActionView> viewRef = new WeakReference<>(null);

        AnimationHandler() {
            super(Looper.getMainLooper());
        }

        void attach(QuickActionView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            QuickActionView view = viewRef.get();
            if (view != null && msg.obj instanceof MessageScroll) {
                view.runMessageScroll((MessageScroll) msg.obj);
            }
        }
    }

    /**
     * One scripted scroll of the row's content: out to the left (message 4) or back (message 5)
     * by a distance over a duration, after a delay, and then the next one if any.
     */
    public static class MessageScroll {
        final int message;
        final int distance;
        final int duration;
        final long startDelay;
        @Nullable
        final MessageScroll next;

        private MessageScroll(Builder builder) {
            message = builder.message;
            distance = builder.distance;
            duration = builder.duration;
            startDelay = builder.startDelay;
            next = builder.next;
        }

        public static class Builder {
            private int message = MSG_SCROLL_OUT;
            private int distance;
            private int duration;
            private long startDelay;
            @Nullable
            private MessageScroll next;

            public Builder setMessage(int message) {
                this.message = message;
                return this;
            }

            public Builder setDistance(int distance) {
                this.distance = distance;
                return this;
            }

            public Builder setDuration(int duration) {
                this.duration = duration;
                return this;
            }

            public Builder setStartDelay(long startDelay) {
                this.startDelay = startDelay;
                return this;
            }

            public Builder setNextMessageScroll(@Nullable MessageScroll next) {
                this.next = next;
                return this;
            }

            public MessageScroll build() {
                return new MessageScroll(this);
            }
        }
    }
}
