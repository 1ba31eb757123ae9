/*
 * Draws its bitmap unscaled at the canvas origin, clipped to the drawable's bounds, instead of
 * stretching it to fill them.
 */
package ru.pelraro.ui.fragments.view;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class AnimationTextDrawable extends BitmapDrawable {

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.clipRect(getBounds());
        canvas.drawBitmap(getBitmap(), 0, 0, getPaint());
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
    }

}
