/*
 * Writes a downloaded banner configuration into the database, either as a new content row or over
 * an existing one, through the save and update hooks of UpdatePubNativeResultCommand. The content
 * row gets the settings, location, frequency and sender pattern. Its statistics, whitelist rules
 * and mail categories are rebuilt as new rows copied from the incoming object and linked back to
 * it. Banners go through a ContentMerger whose delegate inserts copies of incoming banners with
 * their provider, card and statistic trees. The delegate's top-tail removal deletes every stored
 * banner of the content along with those trees.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.cmd.database.UpdatePubNativeResultCommand;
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
import ru.pelraro.logic.content.ContentMerger;
import ru.pelraro.logic.content.DbMergerDelegate;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "UpdateBanners")
public class UpdateBanners extends UpdatePubNativeResultCommand<BannersContent> {

    /**
     * Logger used by the merge delegate to report how many banners were removed and any SQL
     * failure during removal.
     */
    private static final Log log = Log.getLog(UpdateBanners.class);

    /**
     * The advertising object is handed to the base command, and every save step reads the incoming
     * values through getParams().
     */
    public UpdateBanners(Context context, BannersContent advertising) {
        super(context, advertising);
    }

    /**
     * createOrUpdate inserts the location, or updates the row that already has its id, so a
     * location that is already stored is written in place.
     */
    private void saveLocation(@NonNull AdLocation location) throws SQLException {
        getDao(AdLocation.class).createOrUpdate(location);
    }

    /**
     * Builds one new category row per incoming category, links it to the content and writes it,
     * then replaces the content's category collection with the written copies. An empty incoming
     * list leaves the content with an empty collection. A failed write ends the loop with the
     * SQLException before the collection is set.
     */
    private void saveMailCategories(BannersContent newInstance) throws SQLException {
        Collection<AdsMailCategoryEntity> mailCategoryEntities = new ArrayList<>(getParams().getMailCategories().size());
        for (AdsMailCategoryEntity each : getParams().getMailCategories()) {
            AdsMailCategoryEntity adsMailCategoryEntity = new AdsMailCategoryEntity();
            mailCategoryEntities.add(adsMailCategoryEntity);
            saveMailCategory(newInstance, each, adsMailCategoryEntity);
        }
        newInstance.setMailCategories(mailCategoryEntities);
    }

    /**
     * Insert path only: the content gets a brand-new settings object. The update path instead
     * overwrites the settings already attached to the content.
     */
    private void saveAdvertisingSettings(BannersContent newInstance) throws SQLException {
        AdvertisingSettingsImpl advertisingSettings = new AdvertisingSettingsImpl();
        newInstance.setAdvertisingSettings(advertisingSettings);
        saveSettings(newInstance, advertisingSettings, getParams().getSettings());
    }

    /**
     * Same copy, link and write steps as for mail categories, here for the statistics attached
     * directly to the content.
     */
    private void saveStatistics(BannersContent newInstance) throws SQLException {
        Collection<AdsStatistic> statistics = new ArrayList<>(getParams().getStatistics().size());
        for (AdsStatistic each : getParams().getStatistics()) {
            AdsStatistic stat = new AdsStatistic();
            statistics.add(stat);
            saveStatistic(newInstance, each, stat);
        }
        newInstance.setStatistics(statistics);
    }

    /**
     * Same copy, link and write steps for the whitelist rules, replacing the content's whitelist
     * collection with the written copies.
     */
    private void saveWhitelist(BannersContent newInstance) throws SQLException {
        Collection<AdsWhitelistEntity> whitelist = new ArrayList<>(getParams().getWhitelist().size());
        for (AdsWhitelistEntity each : getParams().getWhitelist()) {
            AdsWhitelistEntity rule = new AdsWhitelistEntity();
            whitelist.add(rule);
            saveWhitelistRule(newInstance, each, rule);
        }
        newInstance.setWhitelist(whitelist);
    }

    /**
     * mapFrom is called on the target with the incoming entity first and the target second, so
     * fields flow from each into entity. The written row is always the new object, never the
     * incoming one.
     */
    private void saveMailCategory(BannersContent newInstance, AdsMailCategoryEntity each, AdsMailCategoryEntity entity) throws SQLException {
        entity.setBannersContent(newInstance);
        entity.mapFrom(each, entity);
        getDao(AdsMailCategoryEntity.class).createOrUpdate(entity);
    }

    /**
     * Serves both paths. On insert, to is a fresh settings object. On update, it is the content's
     * stored settings, overwritten from the incoming settings and written back by createOrUpdate.
     */
    private void saveSettings(BannersContent newInstance, AdvertisingSettingsImpl to, AdvertisingSettingsImpl from) throws SQLException {
        to.setBannersContent(newInstance);
        to.mapFrom(from, to);
        getDao(AdvertisingSettingsImpl.class).createOrUpdate(to);
    }

    private void saveStatistic(BannersContent newInstance, AdsStatistic oldStat, AdsStatistic stat) throws SQLException {
        stat.setBannersContent(newInstance);
        stat.mapFrom(oldStat, stat);
        getDao(AdsStatistic.class).createOrUpdate(stat);
    }

    private void saveWhitelistRule(BannersContent newInstance, AdsWhitelistEntity oldRule, AdsWhitelistEntity rule) throws SQLException {
        rule.setBannersContent(newInstance);
        rule.mapFrom(oldRule, rule);
        getDao(AdsWhitelistEntity.class).createOrUpdate(rule);
    }

    /**
     * The merger gets its own copy of the incoming banner list rather than the parameter
     * collection itself; the merger's boolean result is returned.
     */
    private boolean mergeBanners(BannersContent content,
                                 Dao<AdvertisingBanner, Integer> bannerDao,
                                 Dao<BannersContent, Long> contentDao) {
        ContentMerger<Long, AdvertisingBanner> merger = createMerger(content, bannerDao, contentDao);
        return merger.merge(new ArrayList<>(getParams().getBanners()));
    }

    /**
     * Being protected, this can be overridden to supply another merger. It gathers the DAO of
     * every table under a banner because the delegate both writes and deletes rows in all of them.
     */
    protected ContentMerger<Long, AdvertisingBanner> createMerger(BannersContent content,
                                                                  Dao<AdvertisingBanner, Integer> bannerDao,
                                                                  Dao<BannersContent, Long> contentDao) {
        Dao<AdsStatistic, Integer> statDao = getDao(AdsStatistic.class);
        Dao<AdsProvider, Integer> mediationDao = getDao(AdsProvider.class);
        Dao<AdsParallaxImage, Integer> parallaxImagesDao = getDao(AdsParallaxImage.class);
        Dao<AdsCardImage, Integer> cardImagesDao = getDao(AdsCardImage.class);
        Dao<AdsCard, Integer> cardDao = getDao(AdsCard.class);
        AdvertisingMergeDelegate mergeDelegate = new AdvertisingMergeDelegate(content, contentDao, bannerDao, statDao, mediationDao, parallaxImagesDao, cardDao, cardImagesDao);
        return new AdvertisingContentMerger(mergeDelegate);
    }

    /**
     * Order for a new content: settings and location are written and the scalar fields set, then
     * super.saveEntity writes the content row. Only after that are statistics, whitelist, mail
     * categories and banners written, since each of those rows points back at the content.
     */
    @Override
    protected void saveEntity(Dao<BannersContent, Long> contentDao,
                              BannersContent newInstance) throws SQLException {
        newInstance.setLocation(getParams().getLocation());
        saveAdvertisingSettings(newInstance);
        saveLocation(newInstance.getLocation());
        newInstance.setFrequency(getParams().getFrequency());
        newInstance.setSenderRegex(getParams().getSenderRegex());
        super.saveEntity(contentDao, newInstance);
        saveStatistics(newInstance);
        saveWhitelist(newInstance);
        saveMailCategories(newInstance);
        mergeBanners(newInstance, getDao(AdvertisingBanner.class), contentDao);
    }

    @Override
    protected BannersContent newContent() {
        return new BannersContent();
    }

    /**
     * Update path: the stored settings are overwritten in place, the scalar fields and location
     * refreshed, and the content row updated through super.updateEntity. Old statistic, whitelist
     * and category rows are then deleted and rebuilt from the incoming lists, so an item missing
     * from the new data disappears. Banners are merged last.
     */
    @Override
    protected void updateEntity(Dao<BannersContent, Long> contentDao,
                                BannersContent to) throws SQLException {
        BannersContent params = getParams();
        saveSettings(to, to.getSettings(), params.getSettings());
        to.setFrequency(params.getFrequency());
        to.setSenderRegex(params.getSenderRegex());
        to.setLocation(params.getLocation());
        saveLocation(to.getLocation());
        super.updateEntity(contentDao, to);
        // These collections are read from the stored content before the save calls replace them.
        // The save calls only create new rows, so without the deletes the old rows would stay in
        // their tables.
        Collection<AdsStatistic> statistics = to.getStatistics();
        getDao(AdsStatistic.class).delete(statistics);
        getDao(AdsWhitelistEntity.class).delete(to.getWhitelist());
        getDao(AdsMailCategoryEntity.class).delete(to.getMailCategories());
        saveStatistics(to);
        saveWhitelist(to);
        saveMailCategories(to);
        mergeBanners(to, getDao(AdvertisingBanner.class), contentDao);
    }

    /**
     * Merger callbacks for banners of one content. The merger's element keys are Long, and banner
     * rows are stored under Integer ids.
     */
    static class AdvertisingMergeDelegate extends DbMergerDelegate<Long, AdvertisingBanner, Integer> {

        /**
         * The content that inserted banners are attached to. It is also the only content whose
         * banners buildQuery and removeTopTail select.
         */
        private final BannersContent content;
        private final Dao<BannersContent, Long> contentDao;
        private final Dao<AdsStatistic, Integer> statDao;
        private final Dao<AdsProvider, Integer> mediationDao;
        private final Dao<AdsParallaxImage, Integer> parallaxImagesDao;
        private final Dao<AdsCard, Integer> cardDao;
        private final Dao<AdsCardImage, Integer> cardImagesDao;

        public AdvertisingMergeDelegate(BannersContent content, Dao<BannersContent, Long> contentDao, Dao<AdvertisingBanner, Integer> dao,
                                        Dao<AdsStatistic, Integer> statDao,
                                        Dao<AdsProvider, Integer> mediationDao,
                                        Dao<AdsParallaxImage, Integer> adsParallaxImagesDao,
                                        Dao<AdsCard, Integer> adsCardDao,
                                        Dao<AdsCardImage, Integer> adsCardImagesDao) {
            super(dao);
            this.contentDao = contentDao;
            this.statDao = statDao;
            this.content = content;
            this.mediationDao = mediationDao;
            this.parallaxImagesDao = adsParallaxImagesDao;
            this.cardDao = adsCardDao;
            this.cardImagesDao = adsCardImagesDao;
        }

        /**
         * Returns a new, unsaved object with the source's fields mapped in. The caller sets the
         * parent link and writes it.
         */
        @NonNull
        private AdsParallaxImage copyParallaxImage(AdsParallaxImage image) {
            AdsParallaxImage parallaxImage = new AdsParallaxImage();
            parallaxImage.mapFrom(image, parallaxImage);
            return parallaxImage;
        }

        @NonNull
        private AdsStatistic copyStatistic(AdsStatistic each) {
            AdsStatistic stat = new AdsStatistic();
            stat.mapFrom(each, stat);
            return stat;
        }

        /**
         * Copies each incoming provider under the stored banner, together with its statistics,
         * parallax images and cards. Each card is copied with its single image and its statistics.
         * Example: one provider with three statistics and one card holding two statistics gives
         * one provider row, three provider statistic rows, one card row, one card image row and
         * two card statistic rows.
         */
        private void saveProviders(AdvertisingBanner newBanner, Collection<AdsProvider> providers) throws SQLException {
            Collection<AdsProvider> innerProviders = new ArrayList<>();

            for (AdsProvider each : providers) {
                AdsProvider provider = new AdsProvider();
                provider.mapFrom(each, provider);
                provider.setBanner(newBanner);
                // The provider is written before its children, which are then linked to this
                // written copy.
                mediationDao.createOrUpdate(provider);
                innerProviders.add(provider);

                Collection<AdsStatistic> providerStats = new ArrayList<>();
                for (AdsStatistic stat : each.getStatistics()) {
                    AdsStatistic copy = copyStatistic(stat);
                    copy.setAdsProvider(provider);
                    providerStats.add(copy);
                    statDao.createOrUpdate(copy);
                }
                provider.setStatistics(providerStats);

                ArrayList<AdsParallaxImage> innerImages = new ArrayList<>();
                for (AdsParallaxImage parallaxImage : each.getParallaxImages()) {
                    AdsParallaxImage newParallaxImage = copyParallaxImage(parallaxImage);
                    newParallaxImage.setAdsProvider(provider);
                    innerImages.add(newParallaxImage);
                    parallaxImagesDao.createOrUpdate(newParallaxImage);
                }
                provider.setParallaxImages(innerImages);

                Collection<AdsCard> innerCards = new ArrayList<>();
                for (AdsCard source : each.getCards()) {
                    AdsCard newCard = copyCard(source);
                    newCard.setAdsProvider(provider);
                    cardDao.createOrUpdate(newCard);
                    innerCards.add(newCard);

                    // A card holds one image. The copy is linked both ways: the image points at
                    // the card and the card holds the image.
                    AdsCardImage newCardImage = copyCardImage(source.getCardImages());
                    newCardImage.setAdsCard(newCard);
                    newCard.setCardImages(newCardImage);
                    cardImagesDao.createOrUpdate(newCardImage);

                    Collection<AdsStatistic> cardStats = new ArrayList<>();
                    for (AdsStatistic stat : source.getStatistics()) {
                        AdsStatistic copy = copyStatistic(stat);
                        copy.setAdsCard(newCard);
                        cardStats.add(copy);
                        statDao.createOrUpdate(copy);
                    }
                    newCard.setStatistics(cardStats);
                    // The image and card are written again after the links and statistics are set.
                    // This way the stored card carries the image link that was only set after its
                    // first write.
                    cardImagesDao.createOrUpdate(newCardImage);
                    cardDao.createOrUpdate(newCard);
                }
                provider.setCards(innerCards);
            }
            newBanner.setAdsProviders(innerProviders);
        }

        /**
         * Copies each incoming banner statistic, links it to the stored banner and writes it. The
         * banner's statistics collection is then replaced by the written copies.
         */
        private void saveBannerStatistics(AdvertisingBanner newBanner, Collection<AdsStatistic> statistics) throws SQLException {
            Collection<AdsStatistic> bannerStats = new ArrayList<>();
            for (AdsStatistic stat : statistics) {
                AdsStatistic copy = copyStatistic(stat);
                copy.setBanner(newBanner);
                bannerStats.add(copy);
                statDao.createOrUpdate(copy);
            }
            newBanner.setStatistics(bannerStats);
        }

        @NonNull
        private AdsCard copyCard(AdsCard source) {
            AdsCard card = new AdsCard();
            card.mapFrom(source, card);
            return card;
        }

        @NonNull
        private AdsCardImage copyCardImage(AdsCardImage source) {
            AdsCardImage image = new AdsCardImage();
            image.mapFrom(source, image);
            return image;
        }

        /**
         * Merger hook that copies an incoming banner's own fields onto another banner. The
         * provider and statistic trees are written only by onElementAdded.
         */
        @Override
        public void mapFrom(AdvertisingBanner from, AdvertisingBanner to) {
            to.mapFrom(from, to);
        }

        /**
         * Inserts a copy of the incoming banner. The copy is attached to the content and appended
         * to its in-memory banner collection, then written, then given copies of the statistics
         * and providers. SQLException is wrapped in IllegalStateException because this override
         * declares no checked exceptions. addedCount rises only when every write succeeded.
         */
        @Override
        public void onElementAdded(AdvertisingBanner element, int insertIndex) {
            try {
                AdvertisingBanner newBanner = new AdvertisingBanner();
                newBanner.mapFrom(element, newBanner);
                Collection<AdvertisingBanner> banners = content.getBanners();
                newBanner.setBannersContent(content);
                banners.add(newBanner);
                getDao().createOrUpdate(newBanner);

                saveBannerStatistics(newBanner, element.getStatistics());
                saveProviders(newBanner, element.getAdsProviders());
                addedCount++;
            } catch (SQLException e) {
                throw new IllegalStateException("Can't update element", e);
            }
        }

        @Override
        public void onElementUpdated(AdvertisingBanner element, AdvertisingBanner oldElement, int updateIndex) {
            super.onElementUpdated(element, oldElement, updateIndex);
        }

        /**
         * Ignores the bounds and new elements it is given and selects every stored banner of this
         * content in ascending id order.
         */
        @Override
        protected PreparedQuery<AdvertisingBanner> buildQuery(QueryBuilder<AdvertisingBanner, Integer> queryBuilder, AdvertisingBanner from, AdvertisingBanner to, List<AdvertisingBanner> newElements) throws SQLException {
            return queryBuilder.orderBy("id", true).where().eq("content", content).prepare();
        }

        public int getElementCount(AdvertisingBanner element) {
            return 0;
        }

        /**
         * Deletes every stored banner of the content with its whole tree, whatever chunkOwner is.
         * The children are gathered from the loaded banners first, and child tables are deleted
         * before the banners. Example: two banners, each with one provider holding one card,
         * delete two providers, two cards, two card images and all their statistics, then two
         * banners, and return 2. On SQLException the error is logged and 0 is returned, even if
         * some deletes already ran.
         */
        @Override
        public int removeTopTail(AdvertisingBanner chunkOwner) {
            int deletedCnt = 0;
            try {
                List<AdvertisingBanner> banners = getDao().queryBuilder().orderBy("id", true).where().eq("content", content).query();
                List<AdsStatistic> statistics = new ArrayList<>();
                List<AdsProvider> providers = new ArrayList<>();
                List<AdsParallaxImage> parallaxImages = new ArrayList<>();
                List<AdsCard> cards = new ArrayList<>();
                List<AdsCardImage> cardImages = new ArrayList<>();
                for (AdvertisingBanner ban : banners) {
                    providers.addAll(ban.getAdsProviders());
                    statistics.addAll(ban.getStatistics());
                    for (AdsProvider provider : ban.getAdsProviders()) {
                        statistics.addAll(provider.getStatistics());
                        parallaxImages.addAll(provider.getParallaxImages());
                        cards.addAll(provider.getCards());
                        for (AdsCard card : provider.getCards()) {
                            cardImages.add(card.getCardImages());
                            statistics.addAll(card.getStatistics());
                        }
                    }
                }
                statDao.delete(statistics);
                mediationDao.delete(providers);
                parallaxImagesDao.delete(parallaxImages);
                cardDao.delete(cards);
                cardImagesDao.delete(cardImages);
                int deleted = getDao().delete(banners);

                // Reloads the content from the database after the deletions. onElementAdded later
                // appends to this object's banner collection.
                contentDao.refresh(content);
                deletedCnt += deleted;
            } catch (SQLException e) {
                log.e("error", e);
            }
            log.d(deletedCnt + " items removed after chunk");
            // removedCount is the delegate's running total across calls, while the return value
            // covers this call only.
            removedCount += deletedCnt;
            return deletedCnt;
        }

        /**
         * The top tail removal already took every stored banner of the content: none is left below
         * the new ones.
         */
        @Override
        public int removeBottomTail(AdvertisingBanner lastChunkElement) {
            return 0;
        }

        @Override
        public ContentMerger.Range getRangeType() {
            return ContentMerger.Range.ENTITY;
        }
    }

    /**
     * Fixes both boolean options of ContentMerger to true; all database work happens in the
     * delegate.
     */
    static class AdvertisingContentMerger extends ContentMerger<Long, AdvertisingBanner> {

        public AdvertisingContentMerger(ContentMergerDelegate<Long, AdvertisingBanner> mergerDelegate) {
            super(true, true, mergerDelegate);
        }

    }

}
