package ru.pelraro.imageloader;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

/**
 * A cross-fade between round images, which a RoundedImageView shows as it is.
 */
public class TransitionRoundDrawable extends TransitionDrawable {

    public TransitionRoundDrawable(Drawable[] layers) {
        super(layers);
    }
}
