package ru.pelraro.ui.presentation;

/**
 * Takes the events of a plate's life that its show rules count.
 */
public interface EventsAcceptor {

    enum Event {
        IMPRESSION,
        ACTION,
        POSTPONED,
        ABANDONED,
        LAUNCH,
        USAGE_DAY,
        CALENDAR_DAY
    }

    void onEvent(Event event);
}
