/*
 * Rebuilds a table to a new schema. The table is renamed to <name>_old, recreated from the
 * subclass's getCreateSql, its rows are copied across, and the old copy is dropped. The order
 * matters: the create statement needs the original name free, and the copy reads from the renamed
 * table.
 */
package ru.pelraro.data.migration;

import android.text.TextUtils;

import java.sql.SQLException;
import java.util.Set;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.data.sqlitehelper.SqliteDatabases;

abstract class DropColumnMigration implements Migration {

    private String oldTableName;
    private String tableName;

    public DropColumnMigration(String tableName) {
        this.tableName = tableName;
        this.oldTableName = tableName + "_old";
    }

    private void copyDataBack(SQLiteDatabase database) {
        // tableName now names the newly created table, so only the columns of the new schema are
        // copied, and the same list is used on both sides so values match by name.
        Set<String> columns = SqliteDatabases.getTableColumns(database, tableName);
        database.execSQL("INSERT INTO `" + tableName + "` (" + TextUtils.join(", ", columns) + ") SELECT " + TextUtils.join(", ", columns) + " FROM `" + oldTableName + "`");
    }

    private void createNewTable(SQLiteDatabase database) {
        database.execSQL(getCreateSql());
    }

    private void dropOldTable(SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS `" + oldTableName + "`");
    }

    private void renameToOld(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE `" + tableName + "` RENAME TO `" + oldTableName + "`");
    }

    public abstract String getCreateSql();

    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        renameToOld(database);
        createNewTable(database);
        copyDataBack(database);
        dropOldTable(database);
    }

}
