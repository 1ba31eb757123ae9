/*
 * Builds the drawing strategies for pulses around an avatar. A type takes the avatar's size in
 * pixels, adds its border, and makes a PulsarStrategy. The ring type wraps a PulsarFull. The
 * double type runs an inner type twice, with the second copy shifted in time, and draws both. The
 * icon type scales a check mark in step with the ring period. The strategy then draws each frame
 * from the time since pulsing started.
 */
package ru.pelraro.ui.fragments.tutorial.pulsarView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import com.my.mail.R;

import ru.pelraro.ui.fragments.tutorial.AvatarParams;

/**
 * The kinds of pulse a {@link PulsarCircleView} can show; each makes its {@link PulsarStrategy}.
 */
public abstract class AnimationType {

    /**
     * The strategy for an avatar of the given size, border and delay.
     */
    public abstract PulsarStrategy createStrategy(PulsarFull.Param param, Context context);

    /**
     * Border width in pixels from the pulsar_view_border dimension; the double type replaces it
     * with its own.
     */
    protected int getBorder(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.pulsar_view_border);
    }

    public PulsarStrategy createForSize(int size, Context context) {
        // Begins with no delay; the border comes from getBorder, so a double type's own border is
        // used here.
        return createStrategy(new PulsarFull.Param(size, getBorder(context), 0L), context);
    }

    public PulsarStrategy createForAvatar(AvatarParams avatarParams, Context context) {
        // The avatar size is resolved to pixels through the context.
        return createForSize(avatarParams.getAvatarSize().getSize(context), context);
    }

    /**
     * One ring of the given colour.
     */
    public static class PulsarBorderType extends AnimationType {
        private final int color;

        public PulsarBorderType(int color) {
            this.color = color;
        }

        @Override
        public PulsarStrategy createStrategy(PulsarFull.Param param, Context context) {
            return new PulsarFull(param, color);
        }
    }

    /**
     * Two rings of the inner type, the second one delayed.
     */
    public static class PulsarDoubleType extends AnimationType {
        private final AnimationType inner;
        private final long delay;
        private final int border;

        public PulsarDoubleType(AnimationType inner, long delay, int border) {
            this.inner = inner;
            this.delay = delay;
            this.border = border;
        }

        @Override
        protected int getBorder(Context context) {
            return border;
        }

        @Override
        public PulsarStrategy createStrategy(PulsarFull.Param param, Context context) {
            final PulsarStrategy first = inner.createStrategy(param, context);
            // The copy keeps size and border but adds this type's delay to any delay already in
            // param, so nested double types stack their delays.
            final PulsarStrategy second = inner.createStrategy(new PulsarFull.Param(param.size, param.border, param.delay + delay), context);
            return new PulsarStrategy() {
                @Override
                public int getSize() {
                    // The larger square of the two, so neither copy is clipped.
                    return Math.max(first.getSize(), second.getSize());
                }

                @Override
                public void draw(Canvas canvas, long elapsedMs) {
                    // The delayed copy is drawn second, so it paints over the first where they
                    // overlap.
                    first.draw(canvas, elapsedMs);
                    second.draw(canvas, elapsedMs);
                }
            };
        }
    }

    /**
     * The selection mark over the avatar, growing and shrinking.
     */
    public static class PulsarIconType extends AnimationType {

        @Override
        public PulsarStrategy createStrategy(final PulsarFull.Param param, Context context) {
            final Drawable icon = AppCompatResources.getDrawable(context, R.drawable.pulsar_icon_check);
            return new PulsarStrategy() {
                @Override
                public int getSize() {
                    // Same square as a ring: the mark grows to at most the size plus a border on
                    // each side.
                    return param.size + 2 * param.border;
                }

                @Override
                public void draw(Canvas canvas, long elapsedMs) {
                    if (icon == null) {
                        return;
                    }
                    // Clamped at zero, so the mark rests at its base size until the delay has
                    // passed.
                    long time = Math.max(0L, elapsedMs - param.delay);
                    double phase = 2 * Math.PI * (time % PulsarFull.PERIOD_MS) / PulsarFull.PERIOD_MS;
                    // Half side swings from size/2 at phase 0 to size/2 + border at half a period;
                    // e.g. size 40, border 8, 300 ms into the 1200 ms period gives phase π/2, cos
                    // 0, half 20 + 4 = 24.
                    float half = param.size / 2f + param.border * (float) (1 - Math.cos(phase)) / 2f;
                    int center = getSize() / 2;
                    // Bounds are reset on every frame, centred in the square, before drawing.
                    icon.setBounds(Math.round(center - half), Math.round(center - half),
                            Math.round(center + half), Math.round(center + half));
                    icon.draw(canvas);
                }
            };
        }
    }
}
