package ru.pelraro.ui.fragments.mailbox;

/**
 * Accepts a banner once its accumulated time on screen has reached the time it must be shown.
 */
public class BannersOnScreenPredicate {

    public boolean test(BannerOnScreenInfo info) {
        return info.getTimeOnScreen() >= info.getRequiredViewShownMilliseconds();
    }
}
