/*
 * Draws a pull-to-refresh bar on the parent's canvas, within bounds set through setBounds. start
 * and stop only record a time and the running flag, then ask the parent to redraw. draw computes
 * the frame from the current animation time. While there is still something to show, draw also
 * asks for the bounds to be redrawn, which keeps the animation going. A non-zero finishTime marks
 * the finish wipe as playing; draw sets it back to 0 when the wipe ends.
 */
package ru.pelraro.uikit.view.pulltorefresh;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;

/**
 * The indeterminate bar of pull to refresh, drawn on its parent's canvas within the bounds given:
 * circles of four colors grow from the middle one after another while it runs, and the last frame
 * is wiped out from the middle when it stops.
 */
public class SwipeProgressBar {

    /**
     * One cycle of the circles; progress runs 0 to 100 within it, 20 ms per point.
     */
    private static final int ANIMATION_DURATION_MS = 2000;
    private static final int FINISH_ANIMATION_DURATION_MS = 1000;
    private static final Interpolator INTERPOLATOR = new AccelerateDecelerateInterpolator();

    private final Paint paint = new Paint();
    private final RectF clipRect = new RectF();
    private final Rect bounds = new Rect();
    private final View parent;
    private long startTime;
    private long finishTime;
    private boolean running;
    private int color1 = 0xB3000000;
    private int color2 = 0x80000000;
    private int color3 = 0x4d000000;
    private int color4 = 0x1a000000;

    public SwipeProgressBar(View parent) {
        this.parent = parent;
    }

    public void setColorScheme(int color1, int color2, int color3, int color4) {
        this.color1 = color1;
        this.color2 = color2;
        this.color3 = color3;
        this.color4 = color4;
    }

    public void start() {
        // A repeated start keeps the first start time, so the cycle does not jump.
        if (!running) {
            startTime = AnimationUtils.currentAnimationTimeMillis();
            running = true;
            parent.postInvalidate();
        }
    }

    public void stop() {
        if (running) {
            finishTime = AnimationUtils.currentAnimationTimeMillis();
            running = false;
            parent.postInvalidate();
        }
    }

    public boolean isRunning() {
        // Also true while the finish wipe plays, because finishTime stays non-zero until draw
        // clears it.
        return running || finishTime > 0;
    }

    public void setBounds(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
    }

    public void draw(Canvas canvas) {
        // Neither running nor finishing: nothing is drawn and no redraw is posted, so the loop
        // ends here.
        if (!running && finishTime == 0) {
            return;
        }
        final int width = bounds.width();
        final int height = bounds.height();
        final int cx = width / 2;
        final int cy = height / 2;
        final int restoreCount = canvas.save();
        canvas.clipRect(bounds);
        long now = AnimationUtils.currentAnimationTimeMillis();
        if (!running) {
            // After FINISH_ANIMATION_DURATION_MS the wipe is over: finishTime goes back to 0 and
            // nothing more is drawn or posted.
            if (now - finishTime >= FINISH_ANIMATION_DURATION_MS) {
                finishTime = 0;
                canvas.restoreToCount(restoreCount);
                return;
            }
            // While finishing, the frame is drawn only outside a middle part that widens.
            float finished = (now - finishTime) / (float) FINISH_ANIMATION_DURATION_MS;
            // The clear strip grows from 0 to the full width. For example, 500 ms into the wipe
            // the eased value is 0.5, so with width 400 the strip runs from cx - 100 to cx + 100.
            float clearRadius = width / 2f * INTERPOLATOR.getInterpolation(finished);
            clipRect.set(cx - clearRadius, 0, cx + clearRadius, height);
            canvas.saveLayerAlpha(clipRect, 0);
        }
        // Example: 4500 ms after start gives iterations 2, elapsed 500 and progress 25.
        long elapsed = (now - startTime) % ANIMATION_DURATION_MS;
        long iterations = (now - startTime) / ANIMATION_DURATION_MS;
        float progress = elapsed / (ANIMATION_DURATION_MS / 100f);
        // The background is the color of the circle that filled the bar last.
        if (iterations == 0) {
            // During the first cycle the background is color1, whatever the progress.
            canvas.drawColor(color1);
        } else if (progress < 25) {
            canvas.drawColor(color4);
        } else if (progress < 50) {
            canvas.drawColor(color1);
        } else if (progress < 75) {
            canvas.drawColor(color2);
        } else {
            canvas.drawColor(color3);
        }
        // Each circle grows over 50 points, its fraction going from 0 to 1, and the circles start
        // 25 points apart. The first color1 circle is the previous cycle's last one, already at
        // half size. Example: progress 30 draws color2 at 0.6 and color3 at 0.1, with color4 not
        // yet started.
        if (progress <= 25) {
            drawCircle(canvas, cx, cy, color1, (progress + 25) * 2 / 100f);
        }
        if (progress <= 50) {
            drawCircle(canvas, cx, cy, color2, progress * 2 / 100f);
        }
        if (progress >= 25 && progress <= 75) {
            drawCircle(canvas, cx, cy, color3, (progress - 25) * 2 / 100f);
        }
        if (progress >= 50) {
            drawCircle(canvas, cx, cy, color4, (progress - 50) * 2 / 100f);
        }
        if (progress >= 75) {
            drawCircle(canvas, cx, cy, color1, (progress - 75) * 2 / 100f);
        }
        canvas.restoreToCount(restoreCount);
        // A redraw is posted only for the bar's bounds.
        ViewCompat.postInvalidateOnAnimation(parent, bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    private void drawCircle(Canvas canvas, float cx, float cy, int color, float fraction) {
        paint.setColor(color);
        canvas.save();
        canvas.translate(cx, cy);
        // The fraction is eased before scaling. The circle has radius cx, half the width, around
        // the middle, so at fraction 1 it spans the whole width.
        float scale = INTERPOLATOR.getInterpolation(fraction);
        canvas.scale(scale, scale);
        canvas.drawCircle(0, 0, cx, paint);
        canvas.restore();
    }
}
