/*
 * Shows one drawable under a transform matrix and lets the user pan, fling, pinch-zoom and
 * double-tap-zoom it. Every gesture edits mTransformMatrix. Afterwards mTransformRect, which is
 * the drawable's intrinsic rect mapped through that matrix, is refreshed and used for edge checks,
 * clamping and scale limits. On a size change or a new drawable, the matrix is reset to a centered
 * fit, and that fit's scale is saved as the minimum; MAX_SCALE is the maximum. Animated zooms and
 * flings run as Runnables that repost themselves each frame and call the same scale and translate
 * methods.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;

import ru.pelraro.ui.fragments.utils.MotionEventCompat;
import ru.pelraro.ui.scroller.Scroller;

public class ImageTransformerView extends View {

    /**
     * Pinch zoom stops only once the scale has already reached this value, so a single step can go
     * past it: at 3.9, a factor of 1.5 gives 5.85.
     */
    private static final float MAX_SCALE = 4.0f;
    private final ScaleGestureDetector.SimpleOnScaleGestureListener mScaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        // Clamps the pinch factor to 0.1..5. If the image's larger side would then be shorter than
        // the view's shorter side, it returns the factor that makes the two equal instead.
        // Example: larger side 800, view 1080x1920, factor 0.9 gives 720 < 1080, so 1080 / 800 =
        // 1.35 is returned.
        private float computeScale(float scaleFactor) {
            scaleFactor = Math.max(0.1f, Math.min(scaleFactor, 5.0f));
            float imageSize = getMinSize(mTransformRect) * scaleFactor;
            float minScreenSize = getSize();
            if (imageSize < minScreenSize) {
                return minScreenSize / getMinSize(mTransformRect);
            } else {
                return scaleFactor;
            }
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (mDrawable == null) {
                return false;
            }
            float scaleFactor = detector.getScaleFactor();
            // A pinch is ignored when it pushes past a limit already reached: growing at or above
            // MAX_SCALE, or shrinking at or below the saved fit scale.
            if (getCurrentScale() >= MAX_SCALE && scaleFactor >= 1.0f) {
                return true;
            }
            if (getCurrentScale() <= getMinScale() && scaleFactor < 1.0f) {
                return true;
            }
            // The rect is refreshed first because computeScale sizes the step from mTransformRect.
            refreshTransformRect();
            scale(computeScale(detector.getScaleFactor()), detector.getFocusX(), detector.getFocusY());

            return true;
        }
    };

    private final GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            // Only the up event of the second tap acts. From the fit scale up to just below
            // MAX_SCALE, it zooms to MAX_SCALE around the tap. Otherwise, for example at or above
            // MAX_SCALE, it zooms back to the fit scale around the view center.
            if (e.getAction() == MotionEvent.ACTION_UP) {
                float currentScale = getCurrentScale();
                final float x = e.getX();
                final float y = e.getY();
                if (currentScale >= getMinScale() && currentScale < MAX_SCALE) {
                    zoomTo(MAX_SCALE, x, y);
                } else {
                    zoomTo(getMinScale(), getWidth() / 2.0f, getHeight() / 2.0f);
                }
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (mDrawable == null) {
                return false;
            }
            // While the image can still pan along the drag's main axis the parent is kept from
            // taking the touch stream. At an edge the parent may intercept, so it can page to the
            // next item, and this view does not pan.
            final ViewParent parent = getParent();
            // The distances are cast to int, so a move of less than one pixel on the main axis
            // passes 0. That skips both edge checks and leaves only the not-at-fit-scale test.
            final boolean canPan = Math.abs(distanceX) > Math.abs(distanceY)
                    ? canScrollHorizontally((int) distanceX) : canScrollVertically((int) distanceY);
            if ((parent != null) && canPan) {
                parent.requestDisallowInterceptTouchEvent(true);
            } else if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
                return false;
            }

            // calcBoundsX and calcBoundsY clamp the move so that no image edge is pulled inside
            // the view. translate does not refresh mTransformRect, so the refresh is done here.
            translate(calcBoundsX(distanceX), calcBoundsY(distanceY));
            refreshTransformRect();
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // A new touch halts any running fling.
            mScroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // fling reads mTransformRect to set its range, so the rect must be current.
            refreshTransformRect();
            fling(velocityX, velocityY);
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            performClick();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            performLongClick();
        }
    };

    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private Matrix mTransformMatrix = new Matrix();
    /**
     * Intrinsic bounds of the drawable in its own coordinates; these are mapped through
     * mTransformMatrix into mTransformRect, the image's on-screen bounds. translate and rotate
     * leave mTransformRect stale until refreshTransformRect runs.
     */
    private RectF mOriginRect = new RectF();
    private RectF mTransformRect = new RectF();
    /**
     * Scale of the centered-fit matrix, saved by init. It is the lower bound for pinch zoom and
     * the target of restoreStartScale.
     */
    private float mMinScale;
    private Drawable mDrawable;

    public ImageTransformerView(final Context context) {
        this(context, null);
    }

    public ImageTransformerView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageTransformerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        mGestureDetector = new GestureDetector(context, mGestureListener);
        mScaleDetector = new ScaleGestureDetector(context, mScaleListener);
        mScroller = new Scroller(getContext());
    }

    /**
     * True for a landscape view, or for a portrait drawable shown at the fit scale whose height
     * exactly fills the view.
     */
    public boolean canFullScreenResize() {
        return isHorizontal() || (isResizable() && isVerticalDrawable());
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (direction > 0 && !canScrollToRight()) {
            return false;
        }
        if (direction < 0 && !canScrollToLeft()) {
            return false;
        }
        // At the fit scale this reports no scrolling even if the image overhangs, so onScroll lets
        // the parent take the drag.
        return getCurrentScale() != getMinScale();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (direction > 0 && !canScrollToBottom()) {
            return false;
        }
        if (direction < 0 && !canScrollToTop()) {
            return false;
        }
        return getCurrentScale() != getMinScale();
    }

    /**
     * Example: in a view 1080 wide, an image 540 wide with left at 100 gets deltaX = 270 - 100 =
     * 170, which centers it. An image 2000 wide with left at 50 gets -50, so its left edge meets
     * the view's.
     */
    protected void checkBorders() {
        float deltaX = 0;
        float deltaY = 0;
        float imageHeight = mTransformRect.height();
        float imageWidth = mTransformRect.width();
        float width = getWidth();
        // Center an image smaller than the view, otherwise keep its edges outside the view bounds
        if (imageWidth <= width) {
            deltaX = (width - imageWidth) / 2 - mTransformRect.left;
        } else if (mTransformRect.left >= 0) {
            deltaX = -mTransformRect.left;
        } else if (mTransformRect.right <= width) {
            deltaX = width - mTransformRect.right;
        }
        float height = getHeight();
        if (imageHeight <= height) {
            deltaY = (height - imageHeight) / 2 - mTransformRect.top;
        } else if (mTransformRect.top >= 0) {
            deltaY = -mTransformRect.top;
        } else if (mTransformRect.bottom <= height) {
            deltaY = height - mTransformRect.bottom;
        }

        mTransformMatrix.postTranslate(deltaX, deltaY);
        refreshTransformRect();
    }

    protected void clearData() {
        mTransformMatrix.reset();
    }

    protected void drawContent(Canvas canvas) {
        // Bounds equal the intrinsic size, so the drawable paints in the same coordinates as
        // mOriginRect and the matrix alone places it. save and restore keep the concat from
        // affecting later drawing.
        mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
        canvas.save();
        canvas.concat(mTransformMatrix);
        mDrawable.draw(canvas);
        canvas.restore();
    }

    protected void fling(float velocityX, float velocityY) {
        FlingAction flingAction = new FlingAction();
        // The action is posted, so its first frame runs on a later pass of the message queue,
        // after the scroller has been set up.
        flingAction.fling(getWidth(), getHeight(), (int) velocityX, (int) velocityY);
        post(flingAction);
    }

    protected RectF getBorderRect() {
        return new RectF(0, 0, getWidth(), getHeight());
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    /**
     * CENTER scales uniformly to fit inside the view and then centers. Example: a 1000x500 image
     * in a 1080x1920 view gets scale 1.08, becomes 1080x540, and is shifted down by (1920 - 540) /
     * 2 = 690. With no drawable, the source rect is empty.
     */
    protected Matrix getFullScreenMatrix() {
        float measuredWidth = getWidth();
        float measuredHeight = getHeight();
        int currentImageHeight = 0;
        int currentImageWidth = 0;

        if (getDrawable() != null) {
            currentImageWidth = getDrawable().getIntrinsicWidth();
            currentImageHeight = getDrawable().getIntrinsicHeight();
        }

        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, currentImageWidth, currentImageHeight),
                new RectF(0, 0, measuredWidth, measuredHeight),
                Matrix.ScaleToFit.CENTER);
        return matrix;
    }

    protected RectF getOriginRect() {
        return mOriginRect;
    }

    protected Matrix getTransformMatrix() {
        return mTransformMatrix;
    }

    protected RectF getTransformRect() {
        return mTransformRect;
    }

    /**
     * Runs after every scale: edges are snapped first, then a scale below the fit scale starts an
     * animated zoom back up to it.
     */
    protected void moveToCenter() {
        checkBorders();
        restoreStartScale();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() != null) {
            drawContent(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a real size change recomputes the fit matrix and the minimum scale; init discards
        // any zoom or pan.
        if (w != oldw || h != oldh) {
            init();
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Both detectors receive every event. The right side of |= is always evaluated, so the
        // scale detector sees the event even when the gesture detector returned true.
        boolean userEvent = mGestureDetector.onTouchEvent(event);
        userEvent |= mScaleDetector.onTouchEvent(event);
        return userEvent;
    }

    public void restore() {
        restoreTransformMatrix();
        invalidate();
    }

    public void resumeDrawable(final Drawable drawable) {
        mDrawable = drawable;
        // drawable must be non-null here. While the view has no width yet, init is left to
        // onSizeChanged, which runs when the view gets its size.
        mOriginRect.set(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
        if (getWidth() != 0) {
            init();
        }
        invalidate();
    }

    public void rotate(float angle) {
        rotate(angle, 0, 0);
    }

    /**
     * Unlike scale, rotation leaves mTransformRect and the borders as they are.
     */
    public void rotate(float angle, float px, float py) {
        mTransformMatrix.postRotate(angle, px, py);
        invalidate();
    }

    public void scale(float scale) {
        scale(scale, 0, 0);
    }

    /**
     * Scaling about (px, py) in view coordinates keeps that point fixed. moveToCenter then
     * re-clamps the edges and may post a zoom back to the fit scale.
     */
    public void scale(float scale, float px, float py) {
        mTransformMatrix.postScale(scale, scale, px, py);
        refreshTransformRect();
        moveToCenter();
        invalidate();
    }

    public void setDrawable(final Drawable drawable) {
        // The reset matters only while the view has no size; otherwise init replaces the matrix
        // with the fit matrix.
        clearData();
        resumeDrawable(drawable);
    }

    protected void setStartSize() {
        mTransformMatrix.set(getFullScreenMatrix());
    }

    protected void setTransformMatrix(final Matrix matrix) {
        mTransformMatrix.set(matrix);
        refreshTransformRect();
        checkBorders();
        invalidate();
    }

    public void translate(float dx, float dy) {
        mTransformMatrix.postTranslate(dx, dy);
        invalidate();
    }

    /**
     * distanceX follows GestureDetector's convention of old position minus new, so the image moves
     * by -distanceX. Example: left -30 and distanceX -50 would put left at 20, so distanceX
     * becomes -30 and the image moves 30 to land at 0. An image no wider than the view does not
     * move.
     */
    private float calcBoundsX(float distanceX) {
        RectF rect = getTransformRect();
        RectF borderRect = getBorderRect();
        if (rect.width() <= borderRect.width()) {
            distanceX = 0F;
        } else {
            if (rect.left - distanceX > borderRect.left) {
                distanceX = rect.left - borderRect.left;
            }
            if (rect.right - distanceX < borderRect.right) {
                distanceX = rect.right - borderRect.right;
            }
        }
        return -distanceX;
    }

    private float calcBoundsY(float distanceY) {
        RectF rect = getTransformRect();
        RectF borderRect = getBorderRect();
        if (rect.height() <= borderRect.height()) {
            distanceY = 0F;
        } else {
            if (rect.top - distanceY > borderRect.top) {
                distanceY = rect.top - borderRect.top;
            }
            if (rect.bottom - distanceY < borderRect.bottom) {
                distanceY = rect.bottom - borderRect.bottom;
            }
        }
        return -distanceY;
    }

    private boolean canScrollToBottom() {
        return getTransformRect().bottom > getHeight();
    }

    private boolean canScrollToLeft() {
        // Adding one before rounding gives about a pixel of slack: left -1.4 becomes -0.4, which
        // rounds to 0, so no further scroll is reported.
        return Math.round(getTransformRect().left + 1) < 0;
    }

    private boolean canScrollToRight() {
        return Math.round(getTransformRect().right - 1) > getWidth();
    }

    private boolean canScrollToTop() {
        return getTransformRect().top < 0;
    }

    private float getActiveX(final MotionEvent event) {
        return MotionEventCompat.getX(event, 0);
    }

    private float getCurrentScale() {
        return getCurrentScale(mTransformMatrix);
    }

    /**
     * The hypot of the x-scale and y-skew entries gives the scale even after rotation. Example:
     * scale 2 rotated 90 degrees has entries 0 and 2, giving 2.
     */
    private float getCurrentScale(final Matrix matrix) {
        final float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);
        return (float) Math.hypot(matrixValues[0], matrixValues[3]);
    }

    /**
     * Returns the larger of the rect's height and width.
     */
    protected float getMinSize(RectF rect) {
        return Math.max(Math.abs(rect.top - rect.bottom), Math.abs(rect.right - rect.left));
    }

    private float getMinScale() {
        return mMinScale;
    }

    /**
     * Returns the view's shorter side.
     */
    public float getSize() {
        return getHeight() > getWidth() ? getWidth() : getHeight();
    }

    /**
     * Sets the fit matrix, maps the rect through it and records the fit scale; it does nothing
     * without a drawable.
     */
    private void init() {
        if (mDrawable != null) {
            setStartSize();
            refreshTransformRect();
            saveMinScale();
        }
    }

    private boolean isHorizontal() {
        return getHeight() < getWidth();
    }

    private boolean isResizable() {
        return getCurrentScale() == getMinScale() &&
                getTransformRect().height() == getHeight();
    }

    private boolean isVerticalDrawable() {
        return getDrawable() != null && (getDrawable().getIntrinsicHeight() > getDrawable().getIntrinsicWidth());
    }

    private void refreshTransformRect() {
        mTransformMatrix.mapRect(mTransformRect, mOriginRect);
    }

    private void restoreStartScale() {
        if (getCurrentScale() < getMinScale()) {
            zoomTo(getMinScale(), getWidth() / 2.0f, getHeight() / 2.0f);
        }
    }

    private void restoreTransformMatrix() {
        if (mDrawable == null) {
            return;
        }
        mTransformMatrix.reset();
        mTransformMatrix.set(getFullScreenMatrix());
        refreshTransformRect();
    }

    private void saveMinScale() {
        mMinScale = getCurrentScale(getFullScreenMatrix());
    }

    /**
     * Animated: ZoomAction changes the scale step by step rather than at once.
     */
    private void zoomTo(final float scale, float focusX, float focusY) {
        post(new ZoomAction(getCurrentScale(), scale, focusX, focusY));
    }

    /**
     * Scroller coordinates are the image's offset past the view's left and top edges, so startX =
     * -rect.left and the range runs from 0 to the overhang. Example: an image 2000 wide with left
     * -300 in a 1080-wide view starts at 300 with range 0..920. An axis with no overhang is pinned
     * to its start. Velocities are negated because moving the image right lowers that offset.
     */
    private class FlingAction implements Runnable {

        private int mCurrentX;

        private int mCurrentY;

        public void fling(final int viewWidth, final int viewHeight, final int velocityX, final int velocityY) {
            final RectF rect = getTransformRect();
            if (rect == null) {
                return;
            }
            int startX = Math.round(-rect.left);
            int minX;
            int maxX;
            if (viewWidth < rect.width()) {
                minX = 0;
                maxX = Math.round(rect.width() - viewWidth);
            } else {
                minX = maxX = startX;
            }
            int startY = Math.round(-rect.top);
            int minY;
            int maxY;
            if (viewHeight < rect.height()) {
                minY = 0;
                maxY = Math.round(rect.height() - viewHeight);
            } else {
                minY = maxY = startY;
            }
            mCurrentX = startX;
            mCurrentY = startY;
            // No fling starts when both start coordinates already sit at their maximum.
            if (startX != maxX || startY != maxY) {
                mScroller.fling(startX, startY, -velocityX, -velocityY, minX, maxX, minY, maxY);
            }
        }

        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                final int newX = mScroller.getCurrX();
                final int newY = mScroller.getCurrY();
                // The change in offset since the last frame is applied as a translation. The
                // action reposts itself every animation frame while computeScrollOffset returns
                // true.
                translate(mCurrentX - newX, mCurrentY - newY);
                refreshTransformRect();
                mCurrentX = newX;
                mCurrentY = newY;
                ViewCompat.postOnAnimation(ImageTransformerView.this, this);
            }
        }
    }

    /**
     * mCurrentZoom holds the target scale. Each frame multiplies the scale by 1.1 or 0.9 about the
     * focus until it passes the target, then applies target / current to land on it exactly.
     * Example: going from 1 to 4, after 15 steps the scale is about 4.18, so the last call scales
     * by about 0.957.
     */
    private class ZoomAction implements Runnable {

        private static final float SCALE_COMPRESSION = 0.9f;
        private static final float SCALE_INCREASE = 1.1f;
        private final float mCurrentZoom;
        private final float mDeltaScale;
        private final float mFocusX;
        private final float mFocusY;

        public ZoomAction(final float currentZoom, final float targetZoom, float focusX, float focusY) {
            mCurrentZoom = targetZoom;
            mFocusX = focusX;
            mFocusY = focusY;
            mDeltaScale = currentZoom < targetZoom ? SCALE_INCREASE : SCALE_COMPRESSION;
        }

        @Override
        public void run() {
            scale(mDeltaScale, mFocusX, mFocusY);

            final float scaleNow = ImageTransformerView.this.getCurrentScale();
            boolean mustScale = (mDeltaScale > 1.0f && scaleNow < mCurrentZoom);
            mustScale |= (mDeltaScale < 1.0f && mCurrentZoom < scaleNow);

            if (mustScale) {
                ViewCompat.postOnAnimation(ImageTransformerView.this, this);
            } else {
                final float restore = mCurrentZoom / scaleNow;
                scale(restore, mFocusX, mFocusY);
            }
        }
    }
}
