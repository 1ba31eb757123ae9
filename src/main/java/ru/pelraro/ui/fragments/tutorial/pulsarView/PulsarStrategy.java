package ru.pelraro.ui.fragments.tutorial.pulsarView;

import android.graphics.Canvas;

/**
 * Draws one kind of pulse around an avatar; the view asks it for its size and for each frame.
 */
public interface PulsarStrategy {

    /**
     * Side of the square the pulse needs, in pixels.
     */
    int getSize();

    /**
     * Draws the frame at the given time since the pulsing started, centred in a square of
     * {@link #getSize()}.
     */
    void draw(Canvas canvas, long elapsedMs);
}
