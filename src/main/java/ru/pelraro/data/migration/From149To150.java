/*
 * Drops the sessions table, then creates one single-column index for each of the 19 entries in
 * DB_INDEXES, in array order.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.SQLException;
import org.sqlite.database.sqlite.SQLiteDatabase;

public class From149To150 implements Migration {
    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        // This DROP has no IF EXISTS, so it throws when sessions is absent, and then no index is
        // created.
        database.execSQL("DROP TABLE sessions;");

        for (DbIndex dbIndex : DB_INDEXES) {
            dbIndex.createIndex(database);
        }
    }

    static class DbIndex {

        final String name;

        final String tableName;

        final String columnName;

        DbIndex(String name, String tableName, String columnName) {
            this.name = name;
            this.tableName = tableName;
            this.columnName = columnName;
        }

        /**
         * Names are wrapped in backticks and inserted as text. A plain CREATE INDEX throws if an
         * index with that name already exists or the table is missing, which stops the loop at
         * that entry.
         */
        void createIndex(SQLiteDatabase database) {
            database.execSQL("CREATE INDEX `" + name + "` ON `" + tableName + "` (`" + columnName + "`)");
        }
    }

    /**
     * Each entry lists the index name, the table and the column. For example, the second entry
     * builds CREATE INDEX `push_filter_index` ON `push_filter_item` (`account`). Index names must
     * not clash with any other schema object, because SQLite keeps them in one namespace.
     */
    final static DbIndex[] DB_INDEXES = {
            new DbIndex("push_filter_action_index", "filter_action", "item_id"),
            new DbIndex("push_filter_index", "push_filter_item", "account"),

            new DbIndex("attach_message_id_index", "mails_attachments", "mMessageContent_id"),
            new DbIndex("attach_cloud_message_content_index", "mails_cloud_attachments", "messageContent"),
            new DbIndex("attach_link_message_id_index", "mais_attachlinks", "messageContent_id"),
            new DbIndex("attach_persist_info_send_params_index", "attach_persist_info", "send_params_id"),

            new DbIndex("filter_index", "filters_table", "account"),
            new DbIndex("filter_condition_index", "filter_conditions_table", "filter_id"),

            new DbIndex("mailbox_folder_account_index", "folder", "account"),
            new DbIndex("mail_message_account_index", "mail_message", "account"),
            new DbIndex("mail_message_content_id_index", "mail_message_content", "_id"),
            new DbIndex("mail_thread_id_index", "mail_thread", "id"),
            new DbIndex("mail_thread_representation_thread_index", "mail_thread_representation", "mail_thread"),

            new DbIndex("removed_attached_file_send_params_id_index", "removed_attached_file_indexes", "send_params_id"),

            new DbIndex("send_message_persist_account_index", "send_message_persist_parameters", "account"),

            new DbIndex("new_mail_push_message_id_index", "notification", "message_id"),

            new DbIndex("banners_content_location_index", "advertising_content", "location"),
            new DbIndex("interstitial_location_index", "interstitial", "location"),

            new DbIndex("mailbox_profile_id_index", "accounts", "_id"),
    };
}
