/*
 * Runs a list of migrations as one, in insertion order. The list constructor copies its argument,
 * so later changes to the caller's list have no effect. An exception from any step stops the steps
 * after it.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class MigrationComposite implements Migration {

    private final Collection<Migration> migrations;

    public MigrationComposite() {
        migrations = new ArrayList<Migration>();
    }

    public MigrationComposite(List<Migration> migrations) {
        this.migrations = new ArrayList<Migration>(migrations);
    }

    public void addMigration(Migration migration) {
        migrations.add(migration);
    }

    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        for (Migration migration : migrations) {
            migration.migrate(database);
        }
    }
}
