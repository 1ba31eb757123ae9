/*
 * Selects ad-statistic URLs from banner content for one action type and wraps them as
 * AdvertisingUrl objects. apply hands the content to the subclass's collectUrls, which returns
 * plain URL strings, and then converts them through AdvertisingFactory.toAdvertisingUrls. The card
 * and banner rules walk banners, then providers, then cards, and keep statistics only for items
 * whose id is in a given id collection. The inject-failure rule fires only when too few mail
 * messages exist, and the provider-error rule fires only for one banner id. Every rule filters
 * statistics by the action type fixed at construction.
 */
package ru.pelraro.logic.content;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.entities.ad.AdsCard;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingUrl;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.data.entities.ad.TrackModel;
import ru.pelraro.logic.content.ad.AdvertisingFactory;

public abstract class BaseSelectStatisticRule implements SelectStatisticRule<AdvertisingUrl, BannersContent> {

    /**
     * Action type that every subclass uses to filter statistics; it is set once in the constructor
     * and read through getActionType.
     */
    protected AdsStatistic.ActionType mActionType;

    public BaseSelectStatisticRule(AdsStatistic.ActionType actionType) {
        mActionType = actionType;
    }

    @NonNull
    private static String[] toStringArray(List<String> list) {
        // Copies the list into an array of exactly its size and keeps list order; an empty list
        // yields an empty array.
        return list.toArray(new String[list.size()]);
    }

    @Override
    public Collection<AdvertisingUrl> apply(BannersContent banners) {
        // collectUrls may return an empty array, for example when a rule's condition is not met,
        // and that array goes to the conversion unchanged.
        return AdvertisingFactory.toAdvertisingUrls(collectUrls(banners));
    }

    public AdsStatistic.ActionType getActionType() {
        return mActionType;
    }

    /**
     * Returns the statistic URLs this rule selects from the content; the subclasses here return an
     * empty array rather than null when nothing matches.
     */
    protected abstract String[] collectUrls(BannersContent input);

    public static class CardsAction extends BaseBannerAction {

        public CardsAction(Collection<Long> trackModelIds, AdsStatistic.ActionType actionType) {
            super(trackModelIds, actionType);
        }

        @Override
        protected String[] collectUrls(BannersContent input) {
            // Iterates over a copy of the banner list, so the walk works on a snapshot of what
            // getBanners returned.
            List<AdvertisingBanner> banners = new ArrayList<>(input.getBanners());
            // LinkedHashSet drops a URL seen twice and keeps first-seen order, so a URL shared by
            // two selected cards appears once.
            Set<String> urls = new LinkedHashSet<>();
            AdvertisingFactory advertisingFactory = new AdvertisingFactory();
            for (AdvertisingBanner banner : banners) {
                for (AdsProvider provider : banner.getAdsProviders()) {
                    for (AdsCard card : provider.getCards()) {
                        // Only cards whose id is in the id collection contribute, whether or not
                        // their provider's id is also in it.
                        if (isTrackModelSelected(card)) {
                            addTrackModelStatistics(urls, advertisingFactory, card);
                        }
                    }
                }
            }
            return urls.toArray(new String[urls.size()]);
        }
    }

    public static class BannersAction extends BaseBannerAction {

        public BannersAction(Collection<Long> trackModelIds, AdsStatistic.ActionType actionType) {
            super(trackModelIds, actionType);
        }

        @Override
        protected String[] collectUrls(BannersContent input) {
            List<AdvertisingBanner> banners = new ArrayList<>(input.getBanners());
            Set<String> urls = new LinkedHashSet<>();
            AdvertisingFactory advertisingFactory = new AdvertisingFactory();
            for (AdvertisingBanner banner : banners) {
                for (AdsProvider provider : banner.getAdsProviders()) {
                    // Selection happens at provider level; the cards beneath the provider are not
                    // inspected.
                    if (isTrackModelSelected(provider)) {
                        addTrackModelStatistics(urls, advertisingFactory, provider);
                        // The banner's own statistics are added once per selected provider, so a
                        // banner with two selected providers adds them twice, but the set keeps
                        // one copy of each URL.
                        urls.addAll(getStatisticUrls(advertisingFactory, banner.getStatistics()));
                    }
                }
            }
            return urls.toArray(new String[urls.size()]);
        }
    }

    abstract static class BaseBannerAction extends BaseSelectStatisticRule {

        /**
         * Ids of the cards or providers whose statistics are selected; an empty collection selects
         * nothing and yields an empty array.
         */
        final Collection<Long> trackModelsIds;

        BaseBannerAction(Collection<Long> trackModelsIds, AdsStatistic.ActionType actionType) {
            super(actionType);
            this.trackModelsIds = trackModelsIds;
        }

        void addTrackModelStatistics(Set<String> list, AdvertisingFactory advertisingFactory,
                TrackModel card) {
            list.addAll(getStatisticUrls(advertisingFactory, card.getStatistics()));
        }

        List<String> getStatisticUrls(AdvertisingFactory advertisingfactory, Collection<AdsStatistic> advStats) {
            return AdvertisingFactory.getStatisticUrls(advStats, mActionType);
        }

        boolean isTrackModelSelected(TrackModel model) {
            return trackModelsIds.contains(model.getId());
        }
    }

    /**
     * {@link SelectStatisticRule} implementation which uses to send {@link
     * AdsStatistic.ActionType#INJECT_MIN_LETTER_ERROR}
     * event.
     */
    public static class InjectFail extends BaseSelectStatisticRule {

        private final int mailMessagesCount;

        public InjectFail(int mailMessagesCount) {
            super(AdsStatistic.ActionType.INJECT_MIN_LETTER_ERROR);

            this.mailMessagesCount = mailMessagesCount;
        }

        @Override
        protected String[] collectUrls(BannersContent banners) {
            Collection<AdsStatistic> statistics = banners.getStatistics();
            new AdvertisingFactory();
            List<String> statisticUrls = AdvertisingFactory.getStatisticUrls(statistics, mActionType);

            int minLetterInjectionCount = banners.getSettings().getLetterInjectionMin();
            // Fires only below the configured minimum: with a minimum of 3, a count of 2 returns
            // the URLs, while a count of 3 returns an empty array.
            boolean tooFewMessages = mailMessagesCount < minLetterInjectionCount;
            if (tooFewMessages) {
                return toStringArray(statisticUrls);
            } else {
                return new String[0];
            }
        }
    }

    /**
     * {@link SelectStatisticRule} implementation which uses to send
     * {@link AdsStatistic.ActionType#EXTERNAL_PROVIDER_ERROR} events.
     */
    public static class ExternalProviderError extends BaseSelectStatisticRule {

        private final long bannerId;

        public ExternalProviderError(long bannerId) {
            super(AdsStatistic.ActionType.EXTERNAL_PROVIDER_ERROR);

            this.bannerId = bannerId;
        }

        @Override
        protected String[] collectUrls(BannersContent banners) {
            // Only content whose id equals the stored banner id produces URLs; any other content
            // yields an empty array.
            if (banners.getId() == bannerId) {
                Collection<AdsStatistic> statistics = banners.getStatistics();
                List<String> statisticUrls = AdvertisingFactory.getStatisticUrls(statistics, mActionType);
                return toStringArray(statisticUrls);
            } else {
                return new String[0];
            }
        }
    }
}
