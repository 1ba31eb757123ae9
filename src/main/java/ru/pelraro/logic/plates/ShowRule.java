package ru.pelraro.logic.plates;

import android.content.Context;

import ru.pelraro.ui.presentation.EventsAcceptor;

/**
 * One condition a plate must meet to be shown; it also hears the plate's events (shown, closed,
 * clicked) to keep its own count or dates.
 */
public interface ShowRule extends EventsAcceptor {

    boolean shouldShow(Context context);
}
