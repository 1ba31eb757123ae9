/*
 * Declares the upgrade edges the base graph factory picks migrations from. Each version from 1 to
 * 5 has a single edge to 6 that clears the cache, and versions 6 and 7 each step up by one.
 */
package ru.pelraro.imageloader.database.migration;

import android.content.Context;

import ru.pelraro.data.migration.GraphMigrationFactory;

public class DiskCacheGraphMigrationFactory extends GraphMigrationFactory {
    public DiskCacheGraphMigrationFactory(Context context) {
        super(context);
    }

    @Override
    protected void collectMigrations(MigrationsCollector migrationsCollector) {
        // The bound stops at 5, so version 6 gets only the 6 to 7 edge below.
        for (int i = 1; i < 6; ++i) {
            migrationsCollector.addMigration(new DropDiskCacheMigration(getContext()), i, 6);
        }
        migrationsCollector.addMigration(new DiskMigrationFrom6To7(getContext()), 6, 7);
        migrationsCollector.addMigration(new DiskMigrationFrom7To8(getContext()), 7, 8);
    }
}
