package ru.pelraro.ui.fragments.adapter.ad;

/**
 * The corner of a banner where the ad choices icon is placed.
 */
public enum AdChoicePosition {
    TOP_RIGHT,
    BOT_RIGHT
}
