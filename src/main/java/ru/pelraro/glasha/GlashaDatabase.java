/*
 * Declares a Room database at schema version 1, with two entity tables and the converters
 * registered for their fields. It hands out one DAO per table through abstract accessors.
 * exportSchema is false, so no schema file is written.
 */
package ru.pelraro.glasha;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import ru.pelraro.glasha.data.dao.FolderGrantsDao;
import ru.pelraro.glasha.data.dao.UserGrantsDao;
import ru.pelraro.glasha.domain.models.db.FolderGrantsDbDto;
import ru.pelraro.glasha.domain.models.db.UserGrantsDbDto;
import ru.pelraro.glasha.utils.converter.FolderGrantsConverter;
import ru.pelraro.glasha.utils.converter.SystemFoldersConverter;
import ru.pelraro.glasha.utils.converter.UserPermissionsConverter;

/**
 * Room database of the shared folders' grants: folders_grants and the owners' user_grants.
 */
@Database(entities = {FolderGrantsDbDto.class, UserGrantsDbDto.class}, version = 1, exportSchema = false)
@TypeConverters({FolderGrantsConverter.class, SystemFoldersConverter.class, UserPermissionsConverter.class})
public abstract class GlashaDatabase extends RoomDatabase {

    public static final String NAME = "glasha.db";

    // GlashaDatabase_Impl creates this DAO once and returns that same instance on later calls.
    public abstract FolderGrantsDao folderGrantsDao();

    public abstract UserGrantsDao userGrantsDao();
}
