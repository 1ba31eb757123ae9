/*
 * Implements UserGrantsDao with Room for the user_grants table. Single rows or lists are written
 * with INSERT OR REPLACE and removed by id. Each call runs in its own transaction, which commits
 * only when the statement completes without throwing. The two converter fields turn system folders
 * and permissions into strings before binding. This class has no read queries;
 * FolderGrantsDao_Impl reads these columns back through its join.
 */
package ru.pelraro.glasha.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import ru.pelraro.glasha.domain.models.db.UserGrantsDbDto;
import ru.pelraro.glasha.utils.converter.SystemFoldersConverter;
import ru.pelraro.glasha.utils.converter.UserPermissionsConverter;

@SuppressWarnings("unchecked")
public final class UserGrantsDao_Impl implements UserGrantsDao {
  private final RoomDatabase __db;

  private final SystemFoldersConverter systemFoldersConverter = new SystemFoldersConverter();

  private final UserPermissionsConverter userPermissionsConverter = new UserPermissionsConverter();

  /**
   * Because of INSERT OR REPLACE, writing an id that already exists overwrites that whole row.
   */
  private final EntityInsertionAdapter<UserGrantsDbDto> __insertionAdapterOfUserGrantsDbDto;

  private final EntityDeletionOrUpdateAdapter<UserGrantsDbDto> __deletionAdapterOfUserGrantsDbDto;

  public UserGrantsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserGrantsDbDto = new EntityInsertionAdapter<UserGrantsDbDto>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `user_grants` (`id`,`owner_email`,`system_folders`,`permissions`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserGrantsDbDto value) {
        // Bind positions follow the column list: 1 id, 2 owner_email, 3 system_folders, 4
        // permissions; a null string becomes SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getOwnerEmail() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOwnerEmail());
        }
        // A null converter result binds NULL, so the column stays NULL instead of holding text.
        final String _tmp = systemFoldersConverter.fromSystemFolders(value.getSystemFolders());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1 = userPermissionsConverter.fromPermissions(value.getPermissions());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
      }
    };
    this.__deletionAdapterOfUserGrantsDbDto = new EntityDeletionOrUpdateAdapter<UserGrantsDbDto>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `user_grants` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserGrantsDbDto value) {
        // Deletion keys on id only, so the other values of the passed object do not have to match
        // the stored row.
        stmt.bindLong(1, value.getId());
      }
    };
  }

  /**
   * No external converters are needed, because both converters are created as fields.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertOrReplace(final UserGrantsDbDto item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the insert
      // back.
      __insertionAdapterOfUserGrantsDbDto.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final List<? extends UserGrantsDbDto> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so either all rows are stored or none are.
      __insertionAdapterOfUserGrantsDbDto.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final UserGrantsDbDto item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUserGrantsDbDto.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends UserGrantsDbDto> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Items are deleted by id one after another inside the same transaction.
      __deletionAdapterOfUserGrantsDbDto.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
