/*
 * Holds one PulsarStrategy, sizes itself to the strategy's square and draws it. While pulsing,
 * each draw schedules the next frame, so the animation runs until pulsing is turned off.
 */
package ru.pelraro.ui.fragments.tutorial.pulsarView;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Shows a {@link PulsarStrategy}: still while not pulsing, animated frame by frame while it is.
 */
public class PulsarCircleView extends View {

    @Nullable
    private PulsarStrategy strategy;
    private boolean pulsing;
    private long pulseStart;

    public PulsarCircleView(Context context) {
        super(context);
    }

    public void setStrategy(PulsarStrategy strategy) {
        this.strategy = strategy;
        // A new strategy may need another size, so a layout pass is requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    public void setPulsing(boolean pulsing) {
        if (this.pulsing != pulsing) {
            this.pulsing = pulsing;
            // The clock restarts on each switch, so a new pulse begins at time zero.
            pulseStart = SystemClock.uptimeMillis();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a strategy the wanted size is 0, unless the spec forces one.
        int size = strategy == null ? 0 : strategy.getSize();
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (strategy == null) {
            return;
        }
        // While still, the strategy draws its time-zero frame.
        strategy.draw(canvas, pulsing ? SystemClock.uptimeMillis() - pulseStart : 0L);
        if (pulsing) {
            postInvalidateOnAnimation();
        }
    }
}
