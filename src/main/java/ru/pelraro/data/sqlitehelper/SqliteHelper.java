/*
 * Owns the database schema: an ordered, fixed set of entity classes drives table creation,
 * dropping and clearing through the ClassSpecificOperation callback that runOnEntities applies
 * class by class. onCreate creates any missing tables, while onUpgrade asks a migration factory
 * for a migration from the stored version to the new one and times it with the performance
 * monitor. If that migration throws, or on any downgrade, recreateDatabase runs migrate, which
 * drops each entity table and then calls onCreate, so stored rows are lost. A few entities get
 * explicit DAO creators, handed to the base helper at construction.
 */
package ru.pelraro.data.sqlitehelper;

import android.app.Application;
import android.content.Context;

import com.j256.ormlite.dao.ObjectCache;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.data.cmd.database.taxi.Address;
import ru.pelraro.data.dao.BaseDaoCreator;
import ru.pelraro.data.dao.MailThreadDaoCreator;
import ru.pelraro.data.dao.MailThreadRepresentationDaoCreator;
import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.AttachPersistInfo;
import ru.pelraro.data.entities.ChangeSnoozeSyncInfo;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.FilterCondition;
import ru.pelraro.data.entities.KarmaUnsubscribeInfo;
import ru.pelraro.data.entities.LocalNotificationFilter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.OrderItemImpl;
import ru.pelraro.data.entities.PendingOperation;
import ru.pelraro.data.entities.PongUrl;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.data.entities.RemovedAttachedFileIndex;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.data.entities.SmartReply;
import ru.pelraro.data.entities.ThreadLabel;
import ru.pelraro.data.entities.UndoOperation;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsCard;
import ru.pelraro.data.entities.ad.AdsCardImage;
import ru.pelraro.data.entities.ad.AdsMailCategoryEntity;
import ru.pelraro.data.entities.ad.AdsParallaxImage;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdsWhitelistEntity;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingParameters;
import ru.pelraro.data.entities.ad.AdvertisingSettingsImpl;
import ru.pelraro.data.entities.ad.AdvertisingUrl;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.data.entities.ad.Interstitial;
import ru.pelraro.data.entities.sync.PendingSyncAction;
import ru.pelraro.data.entities.sync.categories.ChangeMailCategorySyncInfo;
import ru.pelraro.data.entities.sync.folders.ArchiveSyncInfo;
import ru.pelraro.data.entities.sync.folders.ChangeFolderMarkSyncInfo;
import ru.pelraro.data.entities.sync.folders.ChangeFolderMoveSyncInfo;
import ru.pelraro.data.migration.MailboxGraphMigrationFactory;
import ru.pelraro.data.migration.Migration;
import ru.pelraro.logic.content.MailEntityReference;
import ru.pelraro.logic.karma.DeleteActionEntity;
import ru.pelraro.logic.karma.KarmaWhitelist;
import ru.pelraro.logic.pushfilters.PushFilterActionEntity;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.logic.pushfilters.PushGroupFilterEntity;
import ru.pelraro.mailapp.service.profilesharing.UserProfileData;
import ru.pelraro.search.offlinesearch.CustomSqliteConnectionSource;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.NewMailPush;

@LogConfig(logLevel = Level.D, logTag = "SqliteHelper")
public class SqliteHelper extends SecureOrmLiteSqliteOpenHelper implements Migration {

    private static final Log logger = Log.getLog(SqliteHelper.class);

    /**
     * Schema version passed to the base helper and logged by onCreate; the upgrade and downgrade
     * callbacks receive it as newVersion to compare with the stored version.
     */
    private static final int DATABASE_VERSION = 233;

    private static final String DATABASE_NAME = "mailbox_db";

    /**
     * A LinkedHashSet keeps insertion order, so every create, drop and clear pass visits tables in
     * the order listed below, and adding a class twice has no effect. The set is static, so all
     * helper instances share it.
     */
    private static final Set<Class<?>> entityClasses = new LinkedHashSet<>();

    static {
        // A class gets a table from onCreate and is dropped by migrate only if it is registered
        // here; the listing order is the order in which tables are created and dropped.
        entityClasses.add(MailBoxFolder.class);
        entityClasses.add(Attach.class);
        entityClasses.add(MailMessageContent.class);
        entityClasses.add(MailMessage.class);
        entityClasses.add(MailboxProfile.class);
        entityClasses.add(AttachLink.class);
        entityClasses.add(AttachCloud.class);
        entityClasses.add(AttachCloudStock.class);
        entityClasses.add(AttachMoney.class);
        entityClasses.add(Filter.class);
        entityClasses.add(FilterCondition.class);
        entityClasses.add(NewMailPush.class);
        entityClasses.add(AdLocation.class);
        entityClasses.add(BannersContent.class);
        entityClasses.add(Interstitial.class);
        entityClasses.add(AdvertisingSettingsImpl.class);
        entityClasses.add(AdvertisingBanner.class);
        entityClasses.add(AdsStatistic.class);
        entityClasses.add(AdsProvider.class);
        entityClasses.add(AdvertisingUrl.class);
        entityClasses.add(MailThread.class);
        entityClasses.add(MailThreadRepresentation.class);
        entityClasses.add(AttachPersistInfo.class);
        entityClasses.add(RemovedAttachedFileIndex.class);
        entityClasses.add(SendMessagePersistParamsImpl.class);
        entityClasses.add(PushFilterEntity.class);
        entityClasses.add(PushFilterActionEntity.class);
        entityClasses.add(PushGroupFilterEntity.class);
        entityClasses.add(UserProfileData.class);
        entityClasses.add(AdvertisingParameters.class);
        entityClasses.add(AdsWhitelistEntity.class);
        entityClasses.add(RecentMailboxSearch.class);
        entityClasses.add(AdsMailCategoryEntity.class);
        entityClasses.add(MetaThread.class);
        entityClasses.add(PendingOperation.class);
        entityClasses.add(PongUrl.class);
        entityClasses.add(AdsParallaxImage.class);
        entityClasses.add(DeleteActionEntity.class);
        entityClasses.add(KarmaWhitelist.class);
        entityClasses.add(KarmaUnsubscribeInfo.class);
        entityClasses.add(ChangeMailCategorySyncInfo.class);
        entityClasses.add(ChangeFolderMarkSyncInfo.class);
        entityClasses.add(ChangeFolderMoveSyncInfo.class);
        entityClasses.add(ChangeSnoozeSyncInfo.class);
        entityClasses.add(PendingSyncAction.class);
        entityClasses.add(UndoOperation.class);
        entityClasses.add(AdsCard.class);
        entityClasses.add(AdsCardImage.class);
        entityClasses.add(SmartReply.class);
        entityClasses.add(Address.class);
        entityClasses.add(LocalNotificationFilter.class);
        entityClasses.add(OrderItemImpl.class);
        entityClasses.add(MailEntityReference.class);
        entityClasses.add(Alias.class);
        entityClasses.add(ArchiveSyncInfo.class);
        entityClasses.add(MessageLabel.class);
        entityClasses.add(ThreadLabel.class);
    }

    /**
     * Application context rather than the caller's Context; onUpgrade passes it to the migration
     * factory and the performance monitor.
     */
    private final Application application;

    public SqliteHelper(Context context) {
        this(context, DATABASE_NAME);
    }

    /**
     * Each helper builds its own DAO creator map. The application context is cast to Application,
     * so a context whose application context is some other type throws ClassCastException.
     */
    public SqliteHelper(Context context, String databaseName) {
        super(context, databaseName, null, DATABASE_VERSION, createDaoCreators());
        application = (Application) context.getApplicationContext();
    }

    private void runOnEntities(ClassSpecificOperation operation) {
        runOnClasses(operation, entityClasses);
    }

    /**
     * Runs the operation once per class in the collection's iteration order. Every operation shown
     * catches SQLException itself, so one failing class does not stop the loop.
     */
    private void runOnClasses(ClassSpecificOperation operation, Collection<Class<?>> entities) {
        for (Class<?> entityClass : entities) {
            operation.apply(entityClass);
        }
    }

    /**
     * Only these seven classes get explicit creators: MailThread and MailThreadRepresentation use
     * specialised ones, the rest the generic BaseDaoCreator. A ConcurrentHashMap rejects null keys
     * and values.
     */
    private static Map<Class, BaseDaoCreator<?, ?>> createDaoCreators() {
        Map<Class, BaseDaoCreator<?, ?>> daoCreator = new ConcurrentHashMap<>();
        daoCreator.put(MailboxProfile.class, new BaseDaoCreator<>(MailboxProfile.class));
        daoCreator.put(MailBoxFolder.class, new BaseDaoCreator<>(MailBoxFolder.class));
        daoCreator.put(MailMessage.class, new BaseDaoCreator<>(MailMessage.class));
        daoCreator.put(MailMessageContent.class, new BaseDaoCreator<>(MailMessageContent.class));
        daoCreator.put(MailThreadRepresentation.class, new MailThreadRepresentationDaoCreator(MailThreadRepresentation.class));
        daoCreator.put(MailThread.class, new MailThreadDaoCreator(MailThread.class));
        daoCreator.put(MetaThread.class, new BaseDaoCreator<>(MetaThread.class));
        return daoCreator;
    }

    /**
     * Returns the shared static set itself, not a copy, so a caller that modifies it changes what
     * every helper creates, drops and clears.
     */
    public static Set<Class<?>> getEntityClasses() {
        return entityClasses;
    }

    /**
     * Drop-and-recreate fallback. An SQLException from migrate is logged under the onUpgrade tag,
     * even when called from onDowngrade, and is not rethrown, so the schema stays however far the
     * rebuild got.
     */
    private void recreateDatabase(SQLiteDatabase database) {
        try {
            migrate(database);
        } catch (SQLException e) {
            logger.e("onUpgrade", e);
            e.printStackTrace();
        }
    }


    // Clears the object cache and the table of every entity
    public void clearCaches() {
        // Same steps as CacheAndTableClearer, except that clearAll empties the DAO's whole cache
        // instead of only this class's entries.
        runOnEntities(new ClassSpecificOperation() {
            @Override
            public void apply(Class<?> clazz) {
                try {
                    ObjectCache objectCache = SqliteHelper.this.getDao(clazz).getObjectCache();
                    if (objectCache != null) {
                        objectCache.clearAll();
                    }
                    // Uses the helper's own connectionSource, whereas migrate works through a
                    // source wrapped around the database handle it is given.
                    TableUtils.clearTable(SqliteHelper.this.connectionSource, clazz);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public Application getApplication() {
        return application;
    }

    @Override
    public void migrate(final SQLiteDatabase database) throws SQLException {
        final ConnectionSource connectionSource = new CustomSqliteConnectionSource(database);
        runOnEntities(new ClassSpecificOperation() {
            @Override
            public void apply(Class<?> clazz) {
                try {
                    // Passing true ignores errors, so a table that does not exist does not abort
                    // the pass; any SQLException that still escapes is printed and the next class
                    // is still dropped.
                    TableUtils.dropTable(connectionSource, clazz, true);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
        // The rebuild runs only after every drop, so createTableIfNotExists makes fresh, empty
        // tables instead of keeping old ones.
        onCreate(database, connectionSource);
    }

    @Override
    public void onCreate(SQLiteDatabase database, final ConnectionSource connectionSource) {

        logger.d("onCreate(" + DATABASE_NAME + ", " + DATABASE_VERSION + ")");
        runOnEntities(new ClassSpecificOperation() {
            @Override
            public void apply(Class<?> clazz) {
                try {
                    TableUtils.createTableIfNotExists(connectionSource, clazz);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        logger.w("onDowngrade from " + oldVersion + " to " + newVersion);
        recreateDatabase(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, final ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            PerformanceMonitor.getInstance(getApplication()).getMigrationTrace().start();
            // With a stored version of 232 and DATABASE_VERSION 233, the factory is asked for
            // createMigration(232, 233), and the result is applied directly to the raw database.
            new MailboxGraphMigrationFactory(application).createMigration(oldVersion, newVersion).migrate(database);
        } catch (Exception e) {
            logger.e("onUpgrade", e);
            e.printStackTrace();
            // Failures inside this fallback are swallowed by recreateDatabase, so onUpgrade itself
            // never throws from its try or catch path.
            recreateDatabase(database);
        } finally {
            PerformanceMonitor.getInstance(getApplication()).getMigrationTrace().stop();
        }
    }

    /**
     * Callback that runOnClasses applies once per entity class. It declares no checked exceptions,
     * so every implementation shown catches SQLException itself. The package-level implementations
     * read their helper field in apply, so it must be set before the first call.
     */
    interface ClassSpecificOperation {
        void apply(Class<?> clazz);
    }
}
