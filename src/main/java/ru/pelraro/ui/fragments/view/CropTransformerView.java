/*
 * Places an image under a square crop frame centered in the view, dims everything outside a circle
 * or square cut from that frame, and exposes a matrix that maps the image into crop coordinates.
 * The view's transform matrix is shared with the inherited image transformer. setStartSize and
 * moveToCenter fix the crop square and then move and scale the image relative to it. mLastCropRect
 * holds the square used for the last adjustment, so a later size change shifts and scales the
 * image by the difference instead of refitting it. Clearing data empties it to force a fresh fit,
 * and the matrix and last square are saved and restored with instance state.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.utils.SdkUtils;

public class CropTransformerView extends ImageTransformerView {

    /**
     * Square the image is cropped to, in view coordinates; set by resetCropRect and returned as
     * the border rect and as the size.
     */
    private RectF mCropRect;
    /**
     * Crop square at the last applyCropTransform; empty means the image has not been fitted yet.
     */
    private RectF mLastCropRect;
    private Paint mOverlayPaint;
    private Paint mBorderPaint;
    /**
     * Shape read from the theme; 0 draws a circle, any other value a square.
     */
    private int mCropShape = 0;

    public CropTransformerView(Context context) {
        this(context, null);
    }

    public CropTransformerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropTransformerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readCropShape(context);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mCropRect = new RectF();
        mLastCropRect = new RectF();
        mOverlayPaint = new Paint();
        mOverlayPaint.setColor(ContextCompat.getColor(getContext(), R.color.overlay));
        mOverlayPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint = new Paint();
        mBorderPaint.setColor(ContextCompat.getColor(getContext(), R.color.overlay));
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setAntiAlias(true);
        // Border stroke is 3 pixels wide, in the same color as the overlay.
        mBorderPaint.setStrokeWidth(3);
    }

    /**
     * The first call (last square empty) fits the image's smaller side to the square and centers
     * it. Later calls move the image by the shift of the square's center and scale it around the
     * new center by the width ratio. For example, a square shrinking from 1080 to 720 wide scales
     * the image by 0.667, which keeps its place relative to the frame.
     */
    private void applyCropTransform() {
        Matrix matrix = getTransformMatrix();
        if (mLastCropRect.isEmpty()) {
            applyFitScale(matrix);
            applyCenterTranslation(matrix);
        } else {
            float scale = mCropRect.width() / mLastCropRect.width();
            matrix.postTranslate(mCropRect.centerX() - mLastCropRect.centerX(), mCropRect.centerY() - mLastCropRect.centerY());
            matrix.postScale(scale, scale, mCropRect.centerX(), mCropRect.centerY());
        }
        // Recorded after every call so the next size change is measured against this square.
        mLastCropRect.set(mCropRect);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Always reports scrollable in both directions, whatever the image position.
        return true;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return true;
    }

    @Override
    protected void clearData() {
        super.clearData();
        // Emptying the last square makes the next applyCropTransform refit and recenter the image.
        mLastCropRect.setEmpty();
    }

    /**
     * Scales the image so that its smaller side spans the crop square, so the square is always
     * covered by the image.
     */
    private void applyFitScale(Matrix matrix) {
        float scale = computeCropRect().width() / getMinSize(getOriginRect());
        matrix.setScale(scale, scale);
    }

    /**
     * Moves the (already scaled) image so that its center is the center of the crop square.
     */
    private void applyCenterTranslation(Matrix matrix) {
        // Maps the image bounds through the already scaled matrix to find where the image's center
        // lies now.
        RectF transformRect = new RectF();
        matrix.mapRect(transformRect, getOriginRect());
        RectF cropRect = computeCropRect();
        matrix.postTranslate(cropRect.centerX() - transformRect.centerX(), cropRect.centerY() - transformRect.centerY());
    }

    // Largest square centered in the view.
    private RectF computeCropRect() {
        // diff is half the difference of the sides. When height exceeds width, the square spans
        // the full width and is offset vertically by diff; otherwise it spans the full height and
        // is offset horizontally. For 1080x1920, diff is 420 and the square is (0, 420, 1080,
        // 1500).
        float diff = Math.abs(getHeight() - getWidth()) / 2.0F;
        boolean isLandscape = getHeight() > getWidth();
        float left = isLandscape ? 0 : diff;
        float top = isLandscape ? diff : 0;
        float right = isLandscape ? getWidth() : diff + getHeight();
        float bottom = isLandscape ? diff + getWidth() : getHeight();
        return new RectF(left, top, right, bottom);
    }

    public Matrix getCropMatrix() {
        // Copies the transform so the view's own matrix is unchanged, then shifts it so the crop
        // square's top-left corner becomes the origin; image points then map to coordinates inside
        // the crop.
        Matrix matrix = new Matrix(getTransformMatrix());
        matrix.postTranslate(-mCropRect.left, -mCropRect.top);
        return matrix;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        super.drawContent(canvas);
        drawCropOverlay(canvas);
    }

    private void drawCropOverlay(Canvas canvas) {
        // Radius is half the crop width less a padding dimen; the cut-out is a square of side
        // 2·radius centered on the crop square.
        float radius = getSize() / 2 - getResources().getDimensionPixelSize(R.dimen.crop_avatar_circle_padding);
        canvas.save();
        Path path = new Path();
        final RectF cropRect = new RectF(mCropRect.centerX() - radius,
                mCropRect.centerY() - radius,
                mCropRect.centerX() + radius,
                mCropRect.centerY() + radius);
        // A corner radius of half the side rounds the square into a circle; zero keeps square
        // corners.
        radius = isCircleShape() ? radius : 0f;
        path.addRoundRect(cropRect,
                radius,
                radius,
                Path.Direction.CW);
        // Both branches exclude the cut-out from the clip, so the fill below covers only the area
        // around it; the save/restore pair confines that clip to the fill.
        if (SdkUtils.isAtLeastOreo()) {
            canvas.clipOutPath(path);
        } else {
            canvas.clipPath(path, Region.Op.XOR);
        }
        canvas.drawRect(0f, 0f, canvas.getWidth(), canvas.getHeight(), mOverlayPaint);
        canvas.restore();
        // The border is drawn after restore, unclipped, so it outlines the cut-out.
        canvas.drawRoundRect(cropRect, radius, radius, mBorderPaint);
    }

    @Override
    protected void fling(float velocityX, float velocityY) {
        // No fling when the image height fits the view or when either vertical edge of the image
        // is already inside it.
        if (isWithinVerticalBounds()) {
            return;
        }
        super.fling(velocityX, velocityY);
    }

    @Override
    protected RectF getBorderRect() {
        // Supplies the crop square to the base class as the border rect.
        return mCropRect;
    }

    @Override
    protected Matrix getFullScreenMatrix() {
        // Builds the fitted, centered placement on a new matrix, leaving the view's transform
        // matrix untouched.
        Matrix fullScreenMatrix = new Matrix();
        applyFitScale(fullScreenMatrix);
        RectF transformRect = new RectF();
        fullScreenMatrix.mapRect(transformRect, getOriginRect());
        RectF cropRect = computeCropRect();
        fullScreenMatrix.postTranslate(cropRect.centerX() - transformRect.centerX(),
                cropRect.centerY() - transformRect.centerY());
        return fullScreenMatrix;

    }

    @Override
    protected float getMinSize(RectF rect) {
        // Smaller side of the rect; abs keeps the result positive for an inverted rect.
        return Math.min(Math.abs(rect.top - rect.bottom), Math.abs(rect.right - rect.left));
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        // The 3x3 transform is stored as its nine values.
        getTransformMatrix().getValues(savedState.matrixValues);
        savedState.lastCropRect = mLastCropRect;
        return savedState;
    }

    @Override
    public float getSize() {
        return mCropRect.width();
    }

    private boolean isCircleShape() {
        return mCropShape == 0;
    }

    private boolean isWithinVerticalBounds() {
        RectF rect = getTransformRect();
        float height = rect.height();
        float parentHeight = getHeight();
        if (height <= parentHeight) {
            return true;
        }
        if (rect.top >= 0 || rect.bottom <= parentHeight) {
            return true;
        }
        return false;
    }

    @Override
    protected void moveToCenter() {
        // Refits against the current crop square, then runs the inherited checkBorders.
        applyCropTransform();
        checkBorders();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State not written by this class goes straight to the base class.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Overwrites the matrix left by the base restore, and restores the last square so a later
        // adjustment continues from it.
        getTransformMatrix().setValues(savedState.matrixValues);
        mLastCropRect = savedState.lastCropRect;
    }

    private void readCropShape(Context context) {
        // Reads cropShape from the fixed crop theme style rather than from the view's attributes;
        // the default 0 gives a circle. The TypedArray is recycled even if reading fails.
        TypedArray a = context.getTheme().obtainStyledAttributes(R.style.BaseCropAvatarTheme_CropAvatarTheme,
                new int[]{R.attr.cropShape});
        try {
            mCropShape = a.getInteger(0, 0);
        } finally {
            a.recycle();
        }
    }

    private void resetCropRect() {
        mCropRect.set(computeCropRect());
    }

    @Override
    protected void setStartSize() {
        // The crop square must be set before applyCropTransform, which measures against it.
        resetCropRect();
        applyCropTransform();
    }

    private static class SavedState extends View.BaseSavedState {

        RectF lastCropRect;

        float[] matrixValues;

        /**
         * Reads in the order writeToParcel writes: base state, nine matrix values, then the last
         * crop square.
         */
        private SavedState(Parcel source) {
            super(source);
            matrixValues = new float[9];
            source.readFloatArray(matrixValues);
            lastCropRect = source.readParcelable(null);
        }

        SavedState(Parcelable superState) {
            super(superState);
            matrixValues = new float[9];
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeFloatArray(matrixValues);
            out.writeParcelable(lastCropRect, flags);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

}
