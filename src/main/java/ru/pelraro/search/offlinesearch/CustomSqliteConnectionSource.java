package ru.pelraro.search.offlinesearch;

import com.j256.ormlite.android.AndroidConnectionSource;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * ORMLite connection source over one already opened database, for work done while the database is
 * being created or migrated, when its helper can't hand out connections.
 */
public class CustomSqliteConnectionSource extends AndroidConnectionSource {

    public CustomSqliteConnectionSource(SQLiteDatabase database) {
        super(database.getPlatformDatabase());
    }
}
