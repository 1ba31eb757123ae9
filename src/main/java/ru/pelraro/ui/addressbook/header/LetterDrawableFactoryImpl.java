/*
 * Turns a header letter into a drawable that paints it as grey text; the factory converts size and
 * colour once, and each LetterDrawable measures its letter once and centres it in whatever bounds
 * it gets at draw time.
 */
package ru.pelraro.ui.addressbook.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * The letter of a header drawn as text, centred in the drawable's bounds.
 */
public class LetterDrawableFactoryImpl implements LetterDrawableFactory {

    private final float textSize;
    private final int textColor;

    public LetterDrawableFactoryImpl(Context context) {
        // 20 sp in pixels, so the letter follows the user's font scale.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, context.getResources().getDisplayMetrics());
        textColor = ContextCompat.getColor(context, android.R.color.darker_gray);
    }

    @Override
    public Drawable createDrawable(String letter) {
        return new LetterDrawable(letter, textSize, textColor);
    }

    private static class LetterDrawable extends Drawable {
        private final String letter;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Rect textBounds = new Rect();

        LetterDrawable(String letter, float textSize, int textColor) {
            this.letter = letter;
            paint.setTextSize(textSize);
            paint.setColor(textColor);
            paint.setTextAlign(Paint.Align.CENTER);
            // The glyph box is measured relative to the baseline, so its top is negative; draw
            // uses it for vertical centring.
            paint.getTextBounds(letter, 0, letter.length(), textBounds);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect bounds = getBounds();
            // drawText takes the baseline as y, so the glyph's centre offset is subtracted: bounds
            // 0 to 56 give centre 28, a glyph box from -20 to 0 has centre -10, and the baseline
            // lands at 38.
            canvas.drawText(letter, bounds.exactCenterX(), bounds.exactCenterY() - textBounds.exactCenterY(), paint);
        }

        @Override
        public int getIntrinsicWidth() {
            // Twice the text size, e.g. 80 px for 40 px text; AddressBookHeaderDecoration sets its
            // own bounds.
            return (int) (paint.getTextSize() * 2);
        }

        @Override
        public int getIntrinsicHeight() {
            return (int) (paint.getTextSize() * 2);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Only the glyph's pixels are painted; the rest of the bounds stays see-through.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
