package ru.pelraro.pin.background;

import android.view.View;

/**
 * Gives the PIN screens their background, which hides the app's content behind them.
 */
public interface BackgroundSetter {

    void setBackground(View view);
}
