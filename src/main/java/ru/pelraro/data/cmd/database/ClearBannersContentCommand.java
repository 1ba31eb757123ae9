/*
 * Deletes stored advertising content for the given location types, walking each BannersContent
 * tree from leaves to root. For each type it finds the contents linked to a location of that type
 * and deletes their banners' parallax images, cards, card images and providers. It then deletes
 * the banners, whitelist, mail categories, statistics, settings and location, and finally the
 * contents themselves. Children are read through their parent objects' collections, so each parent
 * is deleted only after its children. The banner cache is cleared first when the ad configuration
 * enables it.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.dependencies.AdEntryPointKt;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsCard;
import ru.pelraro.data.entities.ad.AdsCardImage;
import ru.pelraro.data.entities.ad.AdsMailCategoryEntity;
import ru.pelraro.data.entities.ad.AdsParallaxImage;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdsWhitelistEntity;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingSettingsImpl;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.ui.fragments.adapter.ad.mytarget.MyTargetBannerCache;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "ClearBannersContentCommand")
public class ClearBannersContentCommand
        extends DatabaseCommandBase<ClearBannersContentCommand.Params, BannersContent, Integer> {

    private final static Log LOG = Log.getLog(ClearBannersContentCommand.class);

    private final MyTargetBannerCache bannerCache;

    /**
     * Read once from configuration in the constructor, so a later configuration change does not
     * affect a command already built.
     */
    private final boolean cacheClearEnabled;

    public static class Params {
        /**
         * Order matters for equality: the same types in a different order give unequal Params.
         */
        private final List<AdLocation.Type> locationTypes;

        public Params(AdLocation.Type... locationTypes) {
            this.locationTypes = Arrays.asList(locationTypes);
        }

        List<AdLocation.Type> getLocationTypes() {
            return locationTypes;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Params params = (Params) o;
            return locationTypes.equals(params.locationTypes);
        }

        @Override
        public int hashCode() {
            return locationTypes.hashCode();
        }
    }

    public ClearBannersContentCommand(Context context, Params params) {
        super(context, BannersContent.class, params);
        bannerCache = AdEntryPointKt.createMyTargetBannerCache(context);
        cacheClearEnabled = ConfigurationRepository.getRepository(context).getConfiguration().getAdConfig().isCacheClearEnabled();
    }

    /**
     * The join matches BannersContent rows to AdLocation through their foreign-key link and keeps
     * those whose location has the given type.
     */
    private Collection<BannersContent> bannersByLocationType(
            Dao<BannersContent, Integer> dao,
            AdLocation.Type locationType) throws SQLException {

        QueryBuilder<AdLocation, ?> locationQuery = getDao(AdLocation.class).queryBuilder();
        locationQuery.where().eq("type", locationType);

        return dao.queryBuilder().join(locationQuery).query();
    }

    @Override
    public AsyncDbHandler.CommonResponse<BannersContent, Integer> execute(@NonNull Dao<BannersContent, Integer> dao)
            throws SQLException {

        if (cacheClearEnabled) {
            bannerCache.clear();
        }

        int result = 0;

        // The result counts only deleted BannersContent rows, not their child rows.
        for (AdLocation.Type type : getParams().getLocationTypes()) {

            Collection<BannersContent> bannersByLocationType = bannersByLocationType(dao, type);

            for (BannersContent bannersContent : bannersByLocationType) {

                Dao<AdsParallaxImage, ?> parallaxImageDao = getDao(AdsParallaxImage.class);
                Dao<AdsCard, ?> adsCardDao = getDao(AdsCard.class);
                Dao<AdsCardImage, ?> adsCardImageDao = getDao(AdsCardImage.class);
                Dao<AdsProvider, ?> adsProviderDao = getDao(AdsProvider.class);

                for (AdvertisingBanner banner : bannersContent.getBanners()) {

                    // Gathers the card image collections of every provider of the banner, to be
                    // deleted in one call after the providers' loop.
                    Collection adsCardImagesForBanner = new ArrayList<>();

                    for (AdsProvider adsProvider : banner.getAdsProviders()) {

                        // Parallax images and cards are deleted before their provider, which is
                        // removed after this loop.
                        parallaxImageDao.delete(adsProvider.getParallaxImages());

                        for (AdsCard adsCard : adsProvider.getCards()) {
                            adsCardImagesForBanner.add(adsCard.getCardImages());
                        }

                        adsCardDao.delete(adsProvider.getCards());
                    }

                    adsCardImageDao.delete(adsCardImagesForBanner);
                    adsProviderDao.delete(banner.getAdsProviders());
                }

                // Banners are deleted only after all their providers and cards are gone.
                getDao(AdvertisingBanner.class).delete(bannersContent.getBanners());
                getDao(AdsWhitelistEntity.class).delete(bannersContent.getWhitelist());
                getDao(AdsMailCategoryEntity.class).delete(bannersContent.getMailCategories());
                getDao(AdsStatistic.class).delete(bannersContent.getStatistics());
                getDao(AdvertisingSettingsImpl.class).delete(bannersContent.getSettings());
                getDao(AdLocation.class).delete(bannersContent.getLocation());

            }

            // Contents are deleted last, after every child collection read from them has been
            // removed.
            result += dao.delete(bannersByLocationType);
        }

        return new AsyncDbHandler.CommonResponse<>(result);
    }
}
