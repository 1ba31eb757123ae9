/*
 * Loads one BannersContent through the ads content selection. Each loaded row first has its
 * banners' expired close timestamps reset in the database. Its collections are then copied into
 * ArrayLists, and banners without any ads provider are dropped, before the collection filter
 * chooses the result.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.BannersContent;

public class SelectBannersContent extends SelectAdsContentCommand<BannersContent> {

    /**
     * Milliseconds per second. It is multiplied by the close timeout from the settings, which is
     * in seconds.
     */
    private static final long closeTimeoutMillis = TimeUnit.SECONDS.toMillis(1);

    public SelectBannersContent(Context context,
            AdsQueryFilter queryFilter,
            CollectionFilter<BannersContent> bannerContentCollectionFilter) {
        super(context, BannersContent.class, queryFilter, bannerContentCollectionFilter);
    }

    /**
     * A banner is reset once now is at least its close time plus the timeout. For example, a
     * timeout of 30 and a close timestamp of 1000 lead to a reset when now >= 31000. Each reset
     * writes the zeroed timestamp through the AdvertisingBanner DAO.
     */
    private void resetExpiredCloseTimestamps(BannersContent bannersContent) throws SQLException {
        long timeoutSeconds = bannersContent.getSettings().getCloseTimeout();
        for (AdvertisingBanner banner : bannersContent.getBanners()) {
            if (System.currentTimeMillis() >= closeTimeoutMillis * timeoutSeconds + banner.getCloseTimestamp()) {
                banner.setCloseTimestamp(0);
                getDao(AdvertisingBanner.class).update(banner);
            }
        }
    }

    /**
     * Changes the given object in place and returns it. The statistics, banners, whitelist and
     * mail categories are replaced by ArrayList copies, as are the statistics of each banner and
     * each provider. Banners left with an empty provider list are removed from the copied banner
     * list.
     */
    private BannersContent copyAndFilterBanners(BannersContent bcontent) {
        bcontent.setStatistics(new ArrayList<>(bcontent.getStatistics()));
        bcontent.setAdvertisingBanners(new ArrayList<>(bcontent.getBanners()));
        bcontent.setWhitelist(new ArrayList<>(bcontent.getWhitelist()));
        bcontent.setMailCategories(new ArrayList<>(bcontent.getMailCategories()));
        Iterator<AdvertisingBanner> iterator = bcontent.getBanners().iterator();
        while (iterator.hasNext()) {
            AdvertisingBanner banner = iterator.next();
            banner.setStatistics(new ArrayList<>(banner.getStatistics()));
            Collection<AdsProvider> providers = banner.getAdsProviders();
            List<AdsProvider> list = new ArrayList<>();
            // The new list is attached first and then filled, so the emptiness check below sees
            // every provider.
            banner.setAdsProviders(list);
            for (AdsProvider provider : providers) {
                list.add(provider);
                provider.setStatistics(new ArrayList<>(provider.getStatistics()));
            }
            if (banner.getAdsProviders().isEmpty()) {
                iterator.remove();
            }
        }
        return bcontent;
    }

    @Override
    void onContentLoaded(BannersContent bannersContent) throws SQLException {
        super.onContentLoaded(bannersContent);
        resetExpiredCloseTimestamps(bannersContent);
        copyAndFilterBanners(bannersContent);
    }
}
