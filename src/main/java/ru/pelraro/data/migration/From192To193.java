package ru.pelraro.data.migration;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.data.entities.ChangeSnoozeSyncInfo;
import ru.pelraro.data.entities.LocalNotificationFilter;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsCard;
import ru.pelraro.data.entities.ad.AdsCardImage;
import ru.pelraro.data.entities.ad.AdsParallaxImage;
import ru.pelraro.data.entities.sync.PendingSyncAction;
import ru.pelraro.data.entities.sync.categories.ChangeMailCategorySyncInfo;
import ru.pelraro.data.entities.sync.folders.ChangeFolderMarkSyncInfo;
import ru.pelraro.data.entities.sync.folders.ChangeFolderMoveSyncInfo;
import ru.pelraro.logic.content.MailEntityReference;
import ru.pelraro.search.offlinesearch.CustomSqliteConnectionSource;

/**
 * Applies the net change of versions 171 to 193 that the tree shows, guarded, since the single
 * steps of that run (all but From179To180) are not known: the tables of the entities that no
 * migration creates and no later one alters, undo_operations (From202To203 alters it), and the
 * entity columns that no migration adds, where the tables they are in exist before 171 and the
 * copies later migrations make (From196To197 for mail_message_content) or the entities hold them.
 */
public class From192To193 implements Migration {

    private static final List<Class<?>> NEW_TABLES = Arrays.<Class<?>>asList(
            AdLocation.class,
            AdsCard.class,
            AdsCardImage.class,
            AdsParallaxImage.class,
            ChangeFolderMarkSyncInfo.class,
            ChangeFolderMoveSyncInfo.class,
            ChangeMailCategorySyncInfo.class,
            ChangeSnoozeSyncInfo.class,
            LocalNotificationFilter.class,
            MailEntityReference.class,
            PendingSyncAction.class);

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        final ConnectionSource connectionSource = new CustomSqliteConnectionSource(db);
        for (Class<?> table : NEW_TABLES) {
            TableUtils.createTableIfNotExists(connectionSource, table);
        }
        // is_with_remove_entity comes with From202To203.
        db.execSQL("CREATE TABLE IF NOT EXISTS `undo_operations` (`operation_id` INTEGER , `_id` INTEGER PRIMARY KEY , "
                + "`columns` VARCHAR NOT NULL , `vals` VARCHAR NOT NULL , `entity_table` VARCHAR NOT NULL , `class` VARCHAR NOT NULL )");

        SchemaCatchUp.addColumnIfMissing(db, "mail_message", "snooze_date", "BIGINT default 0");
        SchemaCatchUp.addColumnIfMissing(db, "mail_thread", "snooze_date", "BIGINT default 0");
        SchemaCatchUp.addColumnIfMissing(db, "mail_thread", "mail_thread_last_modified", "BIGINT default 1");
        SchemaCatchUp.addColumnIfMissing(db, "mail_message_content", "amp_body", "VARCHAR");
        SchemaCatchUp.addColumnIfMissing(db, "mail_message_content", "is_newsletter", "SMALLINT default 0");
        SchemaCatchUp.addColumnIfMissing(db, "mail_message_content", "smart_reply_stage", "SMALLINT default 0");
        SchemaCatchUp.addColumnIfMissing(db, "folder", "is_synced", "SMALLINT default 1");
        SchemaCatchUp.addColumnIfMissing(db, "folder", "collector_id", "BIGINT default 0");
        SchemaCatchUp.addColumnIfMissing(db, "mails_attachments", "thumbnail_html", "VARCHAR");
        SchemaCatchUp.addColumnIfMissing(db, "pong_url", "retries", "INTEGER default 0");
        SchemaCatchUp.addColumnIfMissing(db, "advertising_banners", "can_be_closed_alt", "SMALLINT default 0");
        SchemaCatchUp.addColumnIfMissing(db, "advertising_banners", "parallax_places", "INTEGER default 0");
        SchemaCatchUp.addColumnIfMissing(db, "advertising_banners", "parallax_compact_places", "INTEGER default 0");
        SchemaCatchUp.addColumnIfMissing(db, "advertising_banner_stat", "ads_card_id", "BIGINT");
    }
}
