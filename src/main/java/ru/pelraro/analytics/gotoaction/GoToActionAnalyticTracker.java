package ru.pelraro.analytics.gotoaction;

/**
 * Tracks the "go to action" buttons shown on mails in the list (a link to an order, a flight, a
 * meeting); handed from the fragments to the mail list adapter.
 */
public interface GoToActionAnalyticTracker {
}
