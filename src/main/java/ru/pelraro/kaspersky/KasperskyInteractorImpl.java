/*
 * Reads and writes the protection flag through KasperskyPreferences and sends each promo and logo
 * event to MailAppAnalytics. Turning protection on writes the flag before reporting; putting the
 * promo off only reports.
 */
package ru.pelraro.kaspersky;

import android.content.Context;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.kaspersky.KasperskyPreferences;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.utils.StringResolver;

/**
 * Keeps whether the protection is on in the feature's preferences and reports the promo's and
 * the logo's events. Made by KasperskyModule with the services the feature's screens share.
 */
public class KasperskyInteractorImpl implements KasperskyInteractor {

    /**
     * These are the action values sent with kasperskyPromoAction: "enable" when the protection is
     * turned on, "later" when the promo is put off.
     */
    private static final String ACTION_ENABLE = "enable";
    private static final String ACTION_LATER = "later";

    private final MailAppAnalytics analytics;
    private final KasperskyPreferences preferences;

    public KasperskyInteractorImpl(StringResolver stringResolver, Navigator navigator, Context context,
            MailAppAnalytics analytics, KasperskyPreferences preferences,
            ConfigurationRepository configRepository, DataManager dataManager) {
        this.analytics = analytics;
        this.preferences = preferences;
    }

    @Override
    public boolean isProtectionEnabled() {
        return preferences.isProtectionEnabled();
    }

    @Override
    public void enableProtection(String promo) {
        // Only this method writes the flag, and only to true; no method in this class turns it
        // off.
        preferences.setProtectionEnabled(true);
        analytics.kasperskyPromoAction(promo, ACTION_ENABLE);
    }

    @Override
    public void postponePromo(String promo) {
        analytics.kasperskyPromoAction(promo, ACTION_LATER);
    }

    @Override
    public void onPromoShown(String promo) {
        analytics.kasperskyPromoView(promo);
    }

    @Override
    public void onLogoShown(String source) {
        analytics.kasperskyLogoView(source);
    }
}
