/*
 * Turns banner lifecycle events and ad server request outcomes into analytics calls. Banner events
 * go through sendBannerEvent. sendHolderEvent and sendEvent reach it by taking the banner and the
 * adapter position from a holder. The AdAnalyticSenderInt callbacks go through report, which packs
 * alternating key and value strings into a map for adEvent. The sender keeps no per-event state,
 * only the application context, which it reads for the theme at each event, and the analytics
 * sink.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import ru.pelraro.ads.ui.DarkThemeUtils;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.data.cmd.server.AdsConfiguration;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.logic.content.ad.Advertising;

/**
 * Reports what happens to the banners of the mail list (bound, tracked, shown, clicked, closed,
 * swiped) with the banner's provider, position in the list, mediation position, tracking id, the
 * theme, the folder and the mailbox.
 */
public class AdAnalyticSender implements AdAnalyticSenderInt {

    /**
     * The action string, not the constant name, is what reaches analytics. Renaming a constant
     * leaves the reports unchanged, while editing a string changes the reported action.
     */
    public enum AnalyticEvent {
        BIND("bind"),
        START_TRACKING("startTracking"),
        SHOWN("shown"),
        CLICK("click"),
        CLOSE("close"),
        CLOSE_ALT("CloseAlt"),
        SWIPE("swipe"),
        GO_SUBSCRIBE("go_subscribe");

        private final String action;

        AnalyticEvent(String action) {
            this.action = action;
        }

        public String getAction() {
            return action;
        }
    }

    private final Context context;
    private final MailAppAnalytics analytics;

    public AdAnalyticSender(@NonNull Context context, @NonNull MailAppAnalytics analytics) {
        // Holding the application context rather than the given one keeps no activity alive
        // through this sender.
        this.context = context.getApplicationContext();
        this.analytics = analytics;
    }

    /**
     * A banner without provider is not reported.
     */
    public void sendBannerEvent(AnalyticEvent event, @Nullable AdvertisingBanner banner, String mailbox, int position, long folderId) {
        // A null banner is skipped as well, so a holder whose banner is not set yet sends nothing.
        if (banner == null || banner.getCurrentProvider() == null) {
            return;
        }
        AdsProvider provider = banner.getCurrentProvider();
        // A missing tracking UUID goes out as an empty string rather than null.
        UUID uuid = banner.getTrackingUUID();
        // The provider type goes as its string form. The dark theme flag is read at send time, so
        // it reflects the theme when the event fires, not when the banner was bound.
        analytics.adBannerEvent(event.getAction(), String.valueOf(provider.getType()), provider.getPlacementId(), position,
                banner.getCurrentMediationPosition(), uuid == null ? "" : uuid.toString(),
                DarkThemeUtils.isDarkTheme(context), folderId, mailbox);
    }

    public void sendHolderEvent(AnalyticEvent event, @NonNull BannersAdapterOld.BannerHolder holder, String mailbox, long folderId) {
        // RecyclerView gives the binding adapter position as NO_POSITION (-1) while the holder is
        // not bound to an item, and that value is passed on as is.
        sendBannerEvent(event, holder.banner, mailbox, holder.getBindingAdapterPosition(), folderId);
    }

    /**
     * Same as sendHolderEvent: both names lead to sendBannerEvent with identical arguments.
     */
    public void sendEvent(AnalyticEvent event, @NonNull BannersAdapterOld.BannerHolder holder, String mailbox, long folderId) {
        sendHolderEvent(event, holder, mailbox, folderId);
    }

    /**
     * The ad server's reports go as ad events named after them, with their values as parameters.
     */
    private void report(String name, String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        // Arguments are read as key, value pairs. The i + 1 bound drops a trailing key that has no
        // value, so ("a", "1", "b") gives {a=1}. A repeated key keeps its last value. No arguments
        // give an empty map, which is what onRequestCreated sends.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        analytics.adEvent(name, params);
    }

    @Override
    public void onRequestCreated() {
        report("rb_request");
    }

    @Override
    public void onConfigurationReceived(AdsConfiguration configuration) {
        // contents is the number of advertising contents in the configuration, and segment is the
        // string form of the parameters' segment.
        report("rb_configuration_received",
                "contents", String.valueOf(configuration.getAdvertisingContents().size()),
                "segment", String.valueOf(configuration.getAdvertisingParameters().getSegment()));
    }

    @Override
    public void onAdCarouselNotSupported(int mediationPositionInBanner, Advertising.Type type, AdsProvider.Type provider, String quantity) {
        // String.valueOf turns a null type or provider into "null" instead of throwing, while
        // quantity goes as given.
        report("carousel_not_supported", "mediation", String.valueOf(mediationPositionInBanner),
                "type", String.valueOf(type), "provider", String.valueOf(provider), "quantity", quantity);
    }

    @Override
    public void onAdJsonInvalid(String reason) {
        report("json_invalid", "reason", reason);
    }

    @Override
    public void onAdNoBanners(String segment) {
        report("no_banners", "segment", segment);
    }

    @Override
    public void adBannerNoAdSourceError(int bannerPosition, int mediationPositionInBanner, Advertising.Type type) {
        report("no_ad_source", "position", String.valueOf(bannerPosition),
                "mediation", String.valueOf(mediationPositionInBanner), "type", String.valueOf(type));
    }
}
