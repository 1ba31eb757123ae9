/*
 * Creates four tables if they are missing: imap_folders_names, imap_server_info,
 * imap_domains_match_info and imap_provider_info. The first three each carry a service_info_id
 * BIGINT column, and imap_folders_names also has a folder_id. No foreign keys or indexes are
 * declared, so these links hold only as far as the code that fills the tables keeps them.
 */
package ru.pelraro.data.migration;

import android.content.Context;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From115To116 extends MigrationWithContext implements Migration {

    protected From115To116(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        String createImapFolderNamesTableSql = "CREATE TABLE IF NOT EXISTS `imap_folders_names` (`folder_id` BIGINT , `folder_name_in_service` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `service_info_id` BIGINT)";
        database.execSQL(createImapFolderNamesTableSql);
        String createImapServicesInfoTableSql = "CREATE TABLE IF NOT EXISTS `imap_server_info` (`auth_mechanism` VARCHAR , `host_name` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `service_info_id` BIGINT , `port` INTEGER , `protocol` VARCHAR , `using_ssl` SMALLINT , `using_starttls` SMALLINT)";
        database.execSQL(createImapServicesInfoTableSql);
        String createImapDomainMatchingTableSql = "CREATE TABLE IF NOT EXISTS `imap_domains_match_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `service_info_id` BIGINT , `pattern` VARCHAR)";
        database.execSQL(createImapDomainMatchingTableSql);
        // imap_provider_info holds only an id and a provider name; unlike the other three tables
        // it has no service_info_id column.
        String createImapProviderTableSql = "CREATE TABLE IF NOT EXISTS `imap_provider_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `provider_name` VARCHAR)";
        database.execSQL(createImapProviderTableSql);
    }
}
