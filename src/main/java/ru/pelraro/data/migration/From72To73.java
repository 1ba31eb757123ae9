package ru.pelraro.data.migration;

import android.content.Context;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * Applies the net change of versions 60 to 73 that the tree shows, guarded, since the single
 * steps of that run are not known: the thread tables (From74To75 alters
 * mail_thread_representation, From77To78 copies its columns) and the thread link of mail_message
 * (in From135To136's copy of the table). mail_thread gets the entity's columns that no later
 * migration adds; mail_thread_representation the columns From77To78 copies, less is_reply and
 * is_forward (From74To75), without the UNIQUE rule that From77To78 brings in.
 */
public class From72To73 extends MigrationWithContext implements Migration {

    public From72To73(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        db.execSQL("CREATE TABLE IF NOT EXISTS `mail_thread` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `_id` VARCHAR , "
                + "`account` VARCHAR , `priority` VARCHAR , `length` INTEGER , UNIQUE (`_id`,`account`) )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `mail_thread_representation` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT , `blind_copy` VARCHAR , `copy` VARCHAR , `date` VARCHAR , `length_flagged` INTEGER , `folder_id` BIGINT , `from` VARCHAR , `has_attach` SMALLINT , "
                + "`last` VARCHAR , `changes` INTEGER , `changes_payload` BLOB , `mail_thread` INTEGER , `messages_count` INTEGER , `snippet` VARCHAR , `subject` VARCHAR , `to` VARCHAR , `length_unread` INTEGER )");
        SchemaCatchUp.addColumnIfMissing(db, "mail_message", "mail_thread_id", "VARCHAR");
    }
}
