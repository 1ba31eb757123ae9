/*
 * Implements FolderGrantsDao over a Room database. Rows of folders_grants are written and removed
 * through two adapters and one shared statement, all built once in the constructor. Reads join
 * those rows with user_grants and map each row into a GrantsModel. Every write runs in its own
 * transaction, which commits only when the statement finishes without throwing. Grants, system
 * folders and permissions are stored as strings and translated by the three converter fields.
 * observeGrantsByAccount returns LiveData that re-runs its query when either table changes, while
 * getAllGrants queries once and returns a fixed list.
 */
package ru.pelraro.glasha.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.domain.enums.UserPermissionsEnum;
import ru.pelraro.glasha.domain.models.business.GrantsModel;
import ru.pelraro.glasha.domain.models.business.SystemFolder;
import ru.pelraro.glasha.domain.models.db.FolderGrantsDbDto;
import ru.pelraro.glasha.utils.converter.FolderGrantsConverter;
import ru.pelraro.glasha.utils.converter.SystemFoldersConverter;
import ru.pelraro.glasha.utils.converter.UserPermissionsConverter;

@SuppressWarnings("unchecked")
public final class FolderGrantsDao_Impl implements FolderGrantsDao {
  /**
   * Every adapter, shared statement and query here is bound to this database, and every
   * transaction is begun and ended on it.
   */
  private final RoomDatabase __db;

  /**
   * Turns the grants list into the text stored in the grants column, and turns that text back into
   * a list on read.
   */
  private final FolderGrantsConverter grantsConverter = new FolderGrantsConverter();

  private final SystemFoldersConverter systemFoldersConverter = new SystemFoldersConverter();

  private final UserPermissionsConverter userPermissionsConverter = new UserPermissionsConverter();

  /**
   * Writes with INSERT OR REPLACE, so a row whose id already exists is replaced instead of causing
   * a conflict.
   */
  private final EntityInsertionAdapter<FolderGrantsDbDto> __insertionAdapterOfFolderGrantsDbDto;

  /**
   * Deletes match on id alone; the other fields of the passed object are ignored.
   */
  private final EntityDeletionOrUpdateAdapter<FolderGrantsDbDto> __deletionAdapterOfFolderGrantsDbDto;

  /**
   * Reusable statement for deleteByAccount, acquired and released around each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByAccount;

  public FolderGrantsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFolderGrantsDbDto = new EntityInsertionAdapter<FolderGrantsDbDto>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `folders_grants` (`id`,`owner_email`,`account`,`grants`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FolderGrantsDbDto value) {
        // Bind positions follow the column list in the query: 1 id, 2 owner_email, 3 account, 4
        // grants.
        stmt.bindLong(1, value.getId());
        if (value.getOwnerEmail() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOwnerEmail());
        }
        if (value.getAccount() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAccount());
        }
        // A null result from the converter is stored as SQL NULL, not as text.
        final String _tmp = grantsConverter.fromGrants(value.getGrants());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
      }
    };
    this.__deletionAdapterOfFolderGrantsDbDto = new EntityDeletionOrUpdateAdapter<FolderGrantsDbDto>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `folders_grants` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FolderGrantsDbDto value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByAccount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `folders_grants` WHERE `account` = ?";
      }
    };
  }

  /**
   * This DAO needs no converters supplied from outside, because it creates its own converters as
   * fields.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertOrReplace(final FolderGrantsDbDto item) {
    // Room check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
      // back.
      __insertionAdapterOfFolderGrantsDbDto.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final List<? extends FolderGrantsDbDto> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items go into one transaction, so a failure partway through leaves none of them
      // written.
      __insertionAdapterOfFolderGrantsDbDto.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final FolderGrantsDbDto item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfFolderGrantsDbDto.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends FolderGrantsDbDto> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes each item by its id within a single transaction; an id with no matching row
      // deletes nothing.
      __deletionAdapterOfFolderGrantsDbDto.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByAccount(final String account) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction begins and released in finally, so
    // it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByAccount.acquire();
    // A null account binds SQL NULL; in SQL the comparison account = NULL is never true, so no
    // rows are deleted in that case.
    if (account == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, account);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByAccount.release(_stmt);
    }
  }

  @Override
  public LiveData<List<GrantsModel>> observeGrantsByAccount(String account) {
    // The select-list order fixes the cursor positions read below: 0 folderId, 1 grants, 2 owner,
    // 3 systemFolders, 4 permissions. The LEFT JOIN keeps folders that have no user_grants row,
    // and for those the last two columns come back NULL.
    final String _sql = "SELECT grant.id AS folderId, grant.grants, grant.owner_email as owner, ug.system_folders as systemFolders, ug.permissions FROM folders_grants AS grant LEFT JOIN user_grants AS ug ON grant.id = ug.id WHERE grant.account = ?";
    // Binding happens once here, and the same bound statement is reused on every re-run of the
    // query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (account == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account);
    }
    // Watches both joined tables, so a change to either one re-runs call(); the false argument
    // means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"folders_grants","user_grants"}, false, new Callable<List<GrantsModel>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<GrantsModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfFolderId = 0;
          final int _cursorIndexOfGrants = 1;
          final int _cursorIndexOfOwner = 2;
          final int _cursorIndexOfSystemFolders = 3;
          final int _cursorIndexOfPermissions = 4;
          // The cursor's row count presizes the list; an empty result gives an empty list, not
          // null.
          final List<GrantsModel> _result = new ArrayList<GrantsModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GrantsModel _item;
            final long _tmpFolderId;
            _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
            final String _tmpGrants;
            // Each nullable text column is checked with isNull first, so a NULL column reaches its
            // converter as null.
            if (_cursor.isNull(_cursorIndexOfGrants)) {
              _tmpGrants = null;
            } else {
              _tmpGrants = _cursor.getString(_cursorIndexOfGrants);
            }
            final List<GrantsEnum> _tmpGrantsList;
            _tmpGrantsList = grantsConverter.toGrants(_tmpGrants);
            final String _tmpOwner;
            if (_cursor.isNull(_cursorIndexOfOwner)) {
              _tmpOwner = null;
            } else {
              _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
            }
            final String _tmpSystemFolders;
            if (_cursor.isNull(_cursorIndexOfSystemFolders)) {
              _tmpSystemFolders = null;
            } else {
              _tmpSystemFolders = _cursor.getString(_cursorIndexOfSystemFolders);
            }
            final List<SystemFolder> _tmpSystemFoldersList;
            _tmpSystemFoldersList = systemFoldersConverter.toSystemFolders(_tmpSystemFolders);
            final String _tmpPermissions;
            if (_cursor.isNull(_cursorIndexOfPermissions)) {
              _tmpPermissions = null;
            } else {
              _tmpPermissions = _cursor.getString(_cursorIndexOfPermissions);
            }
            final List<UserPermissionsEnum> _tmpPermissionsList;
            _tmpPermissionsList = userPermissionsConverter.toPermissions(_tmpPermissions);
            // Arguments go in the order id, owner, grants, system folders, permissions, which
            // differs from the select order where grants comes before owner.
            _item = new GrantsModel(_tmpFolderId,_tmpOwner,_tmpGrantsList,_tmpSystemFoldersList,_tmpPermissionsList);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor in finally frees it even when a converter throws; the statement is
          // kept for the next re-run.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public List<GrantsModel> getAllGrants() {
    final String _sql = "SELECT grant.id AS folderId, grant.grants, grant.owner_email as owner, ug.system_folders as systemFolders, ug.permissions FROM folders_grants AS grant LEFT JOIN user_grants AS ug ON grant.id = ug.id";
    // The query has no parameters, so zero bind slots are acquired.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs synchronously on the caller's thread and returns a snapshot that does not change
    // afterwards.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFolderId = 0;
      final int _cursorIndexOfGrants = 1;
      final int _cursorIndexOfOwner = 2;
      final int _cursorIndexOfSystemFolders = 3;
      final int _cursorIndexOfPermissions = 4;
      final List<GrantsModel> _result = new ArrayList<GrantsModel>(_cursor.getCount());
      // Each row is mapped exactly as in observeGrantsByAccount, including the null handling
      // before each converter.
      while(_cursor.moveToNext()) {
        final GrantsModel _item;
        final long _tmpFolderId;
        _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
        final String _tmpGrants;
        if (_cursor.isNull(_cursorIndexOfGrants)) {
          _tmpGrants = null;
        } else {
          _tmpGrants = _cursor.getString(_cursorIndexOfGrants);
        }
        final List<GrantsEnum> _tmpGrantsList;
        _tmpGrantsList = grantsConverter.toGrants(_tmpGrants);
        final String _tmpOwner;
        if (_cursor.isNull(_cursorIndexOfOwner)) {
          _tmpOwner = null;
        } else {
          _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
        }
        final String _tmpSystemFolders;
        if (_cursor.isNull(_cursorIndexOfSystemFolders)) {
          _tmpSystemFolders = null;
        } else {
          _tmpSystemFolders = _cursor.getString(_cursorIndexOfSystemFolders);
        }
        final List<SystemFolder> _tmpSystemFoldersList;
        _tmpSystemFoldersList = systemFoldersConverter.toSystemFolders(_tmpSystemFolders);
        final String _tmpPermissions;
        if (_cursor.isNull(_cursorIndexOfPermissions)) {
          _tmpPermissions = null;
        } else {
          _tmpPermissions = _cursor.getString(_cursorIndexOfPermissions);
        }
        final List<UserPermissionsEnum> _tmpPermissionsList;
        _tmpPermissionsList = userPermissionsConverter.toPermissions(_tmpPermissions);
        _item = new GrantsModel(_tmpFolderId,_tmpOwner,_tmpGrantsList,_tmpSystemFoldersList,_tmpPermissionsList);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData version, the statement is released right after this single use.
      _statement.release();
    }
  }
}
