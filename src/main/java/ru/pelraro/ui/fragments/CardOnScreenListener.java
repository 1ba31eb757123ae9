package ru.pelraro.ui.fragments;

/**
 * Told once per item when a card has been on screen long enough to count as shown.
 */
public interface CardOnScreenListener {

    void onCardShown(long itemId);
}
