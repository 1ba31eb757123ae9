/*
 * Base for factories that hold an Android Context and build a Migration for a given pair of old
 * and new versions.
 */
package ru.pelraro.data.migration;

import android.content.Context;

public abstract class BaseMigrationFactory extends MigrationWithContext {

    public BaseMigrationFactory(Context context) {
        super(context);
    }

    public abstract Migration createMigration(int oldVersion, int newVersion) throws IllegalArgumentException;
}
