/*
 * Draws a filled red badge with the count centred in it, over whatever bounds it is given, and
 * reports a fixed 24dp intrinsic size. setCount redraws only when the value changes. Alpha applies
 * to both the badge and the text, while a color filter touches only the badge.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The navigation icon of the mail list: a badge with the unread counter of the folder. Nothing
 * is drawn while the counter is zero; counters above 99 are shown as "99+".
 */
public class CounterDrawable extends android.graphics.drawable.Drawable {

    private static final long MAX_SHOWN = 99;

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private final int size;
    private long count;

    public CounterDrawable(Context context) {
        // 24dp in pixels; used only as the intrinsic size, since drawing fills the actual bounds.
        size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                context.getResources().getDisplayMetrics()));
        badgePaint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                context.getResources().getDisplayMetrics()));
    }

    public void setCount(long count) {
        if (this.count != count) {
            this.count = count;
            invalidateSelf();
        }
    }

    public long getCount() {
        return count;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Zero and negative counts draw nothing.
        if (count <= 0) {
            return;
        }
        Rect bounds = getBounds();
        // Radius from the smaller side, so bounds that are not square still give a round badge.
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, badgePaint);
        // e.g. 100 gives "99+", 99 gives "99".
        String text = count > MAX_SHOWN ? MAX_SHOWN + "+" : String.valueOf(count);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // drawText puts the baseline at y; adding half the measured text height moves the text
        // down so it sits roughly centred vertically.
        canvas.drawText(text, bounds.exactCenterX(), bounds.exactCenterY() + textBounds.height() / 2f, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        badgePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // The text paint is left unfiltered, so the number keeps its white.
        badgePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent, because the round badge leaves the corners transparent and has anti-aliased
        // edges.
        return PixelFormat.TRANSLUCENT;
    }
}
