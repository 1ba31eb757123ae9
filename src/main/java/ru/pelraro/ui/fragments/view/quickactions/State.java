/*
 * Holds the scroll state for a QuickActionView: current and last pointer positions, a distance,
 * the pending scroller message and a logical open flag, along with the Scroller, GestureDetector,
 * scroll listener and animation handler. The Context constructor creates new helpers, while the
 * QuickActionView constructor reuses the view's own instances, so states built that way share them
 * with the view. equals and hashCode compare only curX, curY, distance, lastX and the scroller
 * message. The helpers and logicallyOpen are ignored, so two states that differ only in the open
 * flag are equal.
 */
package ru.pelraro.ui.fragments.view.quickactions;

import android.content.Context;
import android.view.GestureDetector;

import ru.pelraro.ui.scroller.Scroller;

class State {
    private int mDistance;

    private float mLastX;

    /**
     * -1 is the value before any scroller message has been set.
     */
    private int mScrollerMsg = -1;
    private GestureDetector mGestureDetector;
    private QuickActionView.QuickActionScrollListener mScrollListener;
    private float mCurX;
    private float mCurY;
    private QuickActionView.AnimationHandler mAnimationHandler;
    private Scroller mScroller;
    private boolean logicallyOpen;

    public State(final Context context) {
        mScroller = new Scroller(context);
        mScrollListener = new QuickActionView.QuickActionScrollListener();
        mGestureDetector = new GestureDetector(context, mScrollListener);
        mAnimationHandler = new QuickActionView.AnimationHandler();
    }

    /**
     * Only the helper references are copied; the numeric fields start at 0, the message at -1 and
     * the open flag at false.
     */
    public State(QuickActionView quickActionView) {
        mScroller = quickActionView.getScroller();
        mGestureDetector = quickActionView.getGestureDetector();
        mScrollListener = quickActionView.getScrollListener();
        mAnimationHandler = quickActionView.getAnimationHandler();
    }

    public QuickActionView.AnimationHandler getAnimationHandler() {
        return mAnimationHandler;
    }

    float getCurX() {
        return mCurX;
    }

    float getCurY() {
        return mCurY;
    }

    int getDistance() {
        return mDistance;
    }

    GestureDetector getGestureDetector() {
        return mGestureDetector;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final State other = (State) obj;
        // Comparing bit patterns makes NaN equal to NaN and keeps 0.0 apart from -0.0, matching
        // hashCode.
        if (Float.floatToIntBits(mCurX) != Float.floatToIntBits(other.mCurX)) {
            return false;
        }
        if (Float.floatToIntBits(mCurY) != Float.floatToIntBits(other.mCurY)) {
            return false;
        }
        if (mDistance != other.mDistance) {
            return false;
        }
        if (Float.floatToIntBits(mLastX) != Float.floatToIntBits(other.mLastX)) {
            return false;
        }
        if (getScrollerMsg() != other.getScrollerMsg()) {
            return false;
        }
        return true;
    }

    float getLastX() {
        return mLastX;
    }

    QuickActionView.QuickActionScrollListener getScrollListener() {
        return mScrollListener;
    }

    Scroller getScroller() {
        return mScroller;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields as equals, so equal states always get equal hash codes.
        final int prime = 31;
        int result = 1;
        result = prime * result + Float.floatToIntBits(mCurX);
        result = prime * result + Float.floatToIntBits(mCurY);
        result = prime * result + mDistance;
        result = prime * result + Float.floatToIntBits(mLastX);
        result = prime * result + getScrollerMsg();
        return result;
    }

    int getScrollerMsg() {
        return mScrollerMsg;
    }

    public boolean isLogicallyOpen() {
        return logicallyOpen;
    }

    void setCurX(final float curX) {
        mCurX = curX;
    }

    void setCurY(final float curY) {
        mCurY = curY;
    }

    void setDistance(final int distance) {
        mDistance = distance;
    }

    void setLogicallyOpen(boolean isLogicallyOpen) {
        logicallyOpen = isLogicallyOpen;
    }

    void setLastX(final float lastX) {
        mLastX = lastX;
    }

    void setScrollerMsg(final int scrollerMsg) {
        mScrollerMsg = scrollerMsg;
    }

    @Override
    public String toString() {
        // Leaves out logicallyOpen and the helper objects.
        return "State [mDistance=" + mDistance + ", mLastX=" + mLastX + ", mScrollerMsg="
                + mScrollerMsg + ", mCurX=" + mCurX + ", mCurY=" + mCurY + "]";
    }
}
