package ru.pelraro.ui.fragments.tutorial.pulsarView;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * A ring around the avatar that grows outwards by the border width and fades, once a period;
 * a delay shifts it in time so several rings can follow one another.
 */
public class PulsarFull implements PulsarStrategy {

    static final long PERIOD_MS = 1200L;

    private final Param param;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PulsarFull(Param param, int color) {
        this.param = param;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
    }

    @Override
    public int getSize() {
        return param.size + 2 * param.border;
    }

    @Override
    public void draw(Canvas canvas, long elapsedMs) {
        long time = elapsedMs - param.delay;
        if (time < 0) {
            return;
        }
        float progress = (time % PERIOD_MS) / (float) PERIOD_MS;
        float center = getSize() / 2f;
        float strokeWidth = Math.max(1f, param.border * (1f - progress));
        float radius = param.size / 2f + param.border * progress - strokeWidth / 2f;
        paint.setStrokeWidth(strokeWidth);
        int baseAlpha = Color.alpha(paint.getColor());
        paint.setAlpha(Math.round(baseAlpha * (1f - progress)));
        canvas.drawCircle(center, center, radius, paint);
        paint.setAlpha(baseAlpha);
    }

    /**
     * The avatar size and the ring's border width in pixels, and the ring's delay in milliseconds.
     */
    public static class Param {
        final int size;
        final int border;
        final long delay;

        public Param(int size, int border, long delay) {
            this.size = size;
            this.border = border;
            this.delay = delay;
        }
    }
}
