/*
 * Concrete Room database for the two grant tables. createOpenHelper wires a RoomOpenHelper
 * delegate that creates the tables and the identity row in a fresh file, drops the tables on a
 * destructive migration, and checks on open that each table matches the expected columns. The
 * identity hash passed alongside must equal the one written into room_master_table. The class also
 * sets up the invalidation tracker for both tables, clears both tables in one transaction, and
 * creates each DAO lazily, once.
 */
package ru.pelraro.glasha;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.pelraro.glasha.data.dao.FolderGrantsDao;
import ru.pelraro.glasha.data.dao.FolderGrantsDao_Impl;
import ru.pelraro.glasha.data.dao.UserGrantsDao;
import ru.pelraro.glasha.data.dao.UserGrantsDao_Impl;

/**
 * GlashaDatabase in the form Room's compiler (2.3.0) generates it. The identity hash is the MD5 of
 * the two CREATE TABLE statements below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GlashaDatabase_Impl extends GlashaDatabase {
  // Declared volatile so the unlocked first check in the accessor sees a fully built DAO published
  // by another thread.
  private volatile FolderGrantsDao _folderGrantsDao;

  private volatile UserGrantsDao _userGrantsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) carries schema version 1, matching the @Database version; a file at another
    // version goes through Room's migration path.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is the integer primary key. owner_email and account may be null, while grants,
        // system_folders and permissions are NOT NULL; validation below expects exactly this
        // shape.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `folders_grants` (`id` INTEGER NOT NULL, `owner_email` TEXT, `account` TEXT, `grants` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_grants` (`id` INTEGER NOT NULL, `owner_email` TEXT, `system_folders` TEXT NOT NULL, `permissions` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table keeps a single row holding the identity hash, which Room compares on
        // open to detect a schema that changed without a version bump.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ee4131b76aafb735e44b130c19728eff')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; each registered callback is then told of the
        // destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `folders_grants`");
        _db.execSQL("DROP TABLE IF EXISTS `user_grants`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker hooked up before any user callback
        // sees the open.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each column is described by name, type, not-null flag, primary-key position (1 for id, 0
        // otherwise) and no default; for example, grants is TEXT, not null and outside the key.
        final HashMap<String, TableInfo.Column> _columnsFoldersGrants = new HashMap<String, TableInfo.Column>(4);
        _columnsFoldersGrants.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoldersGrants.put("owner_email", new TableInfo.Column("owner_email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoldersGrants.put("account", new TableInfo.Column("account", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoldersGrants.put("grants", new TableInfo.Column("grants", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFoldersGrants = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFoldersGrants = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFoldersGrants = new TableInfo("folders_grants", _columnsFoldersGrants, _foreignKeysFoldersGrants, _indicesFoldersGrants);
        // Reads the table as it exists in the file. Any difference in columns, foreign keys or
        // indices fails validation with both descriptions in the message, and Room then refuses to
        // open.
        final TableInfo _existingFoldersGrants = TableInfo.read(_db, "folders_grants");
        if (! _infoFoldersGrants.equals(_existingFoldersGrants)) {
          return new RoomOpenHelper.ValidationResult(false, "folders_grants(ru.pelraro.glasha.domain.models.db.FolderGrantsDbDto).\n"
                  + " Expected:\n" + _infoFoldersGrants + "\n"
                  + " Found:\n" + _existingFoldersGrants);
        }
        final HashMap<String, TableInfo.Column> _columnsUserGrants = new HashMap<String, TableInfo.Column>(4);
        _columnsUserGrants.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserGrants.put("owner_email", new TableInfo.Column("owner_email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserGrants.put("system_folders", new TableInfo.Column("system_folders", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserGrants.put("permissions", new TableInfo.Column("permissions", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserGrants = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserGrants = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserGrants = new TableInfo("user_grants", _columnsUserGrants, _foreignKeysUserGrants, _indicesUserGrants);
        final TableInfo _existingUserGrants = TableInfo.read(_db, "user_grants");
        if (! _infoUserGrants.equals(_existingUserGrants)) {
          return new RoomOpenHelper.ValidationResult(false, "user_grants(ru.pelraro.glasha.domain.models.db.UserGrantsDbDto).\n"
                  + " Expected:\n" + _infoUserGrants + "\n"
                  + " Found:\n" + _existingUserGrants);
        }
        // Both tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ee4131b76aafb735e44b130c19728eff", "ee4131b76aafb735e44b130c19728eff");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration, so the caller picks the SQLite
    // implementation.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views; the tracker watches folders_grants and user_grants, so
    // observers of either are told when it changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "folders_grants","user_grants");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both DELETE statements run in one transaction, so neither table is emptied without the
      // other.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `folders_grants`");
      _db.execSQL("DELETE FROM `user_grants`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint runs. VACUUM runs only when no outer
      // transaction is still open, since SQLite rejects VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Lists, per DAO, the converter classes its implementation needs, so Room can supply those
    // converter instances.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(FolderGrantsDao.class, FolderGrantsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserGrantsDao.class, UserGrantsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public FolderGrantsDao folderGrantsDao() {
    // Double-checked locking on this database: the fast path skips the lock once the DAO exists,
    // and the second check inside the lock stops two threads from each building one.
    if (_folderGrantsDao != null) {
      return _folderGrantsDao;
    } else {
      synchronized(this) {
        if(_folderGrantsDao == null) {
          _folderGrantsDao = new FolderGrantsDao_Impl(this);
        }
        return _folderGrantsDao;
      }
    }
  }

  @Override
  public UserGrantsDao userGrantsDao() {
    // Uses the same lazy, once-only creation as folderGrantsDao.
    if (_userGrantsDao != null) {
      return _userGrantsDao;
    } else {
      synchronized(this) {
        if(_userGrantsDao == null) {
          _userGrantsDao = new UserGrantsDao_Impl(this);
        }
        return _userGrantsDao;
      }
    }
  }
}
