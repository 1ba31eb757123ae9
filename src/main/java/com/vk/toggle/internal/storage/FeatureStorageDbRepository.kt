/*
 * Stores feature metadata and values in SQLite, in three tables (meta, app_values, user_values)
 * whose rows are unique per name and storage name. Reads run at once on the caller's thread.
 * Inserts and deletes are posted to an executor taken lazily from the provider, so a read made
 * right after a write may not see that write yet. The database is opened on first use, and a file
 * that fails to open is deleted and created again. A schema upgrade drops and recreates every
 * table, so all stored data is lost.
 */
package com.vk.toggle.internal.storage

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import com.vk.core.extensions.safeClose
import com.vk.log.L
import java.util.concurrent.Executor

internal class FeatureStorageDbRepository : SQLiteOpenHelper, FeatureRepository {

    // On a broken database file: close, delete the file and open a fresh one
    private val db by lazy(FeatureStorageDbRepository::class.java) {
        // The lazy block locks on the class object, so concurrent first accesses from any instance
        // wait for a single open attempt.
        try {
            writableDatabase
        } catch (ex: SQLiteException) {
            L.e(ex)
            try {
                close()
            } catch (ex: Throwable) {
                L.e(ex)
            }
            try {
                context.getDatabasePath(storageName).delete()
            } catch (ex: Throwable) {
                L.e(ex)
            }
            // This second attempt is not caught, so if it fails too, the exception reaches
            // whichever read or write first touched db.
            writableDatabase
        }
    }

    private val writeExecutor by lazy {
        return@lazy writeExecutorProvider()
    }

    /**
     * These are assigned in the constructor body; the lazy db and writeExecutor above read them
     * only on first access, which comes after construction.
     */
    private lateinit var storageName: String

    private lateinit var context: Context

    private lateinit var writeExecutorProvider: () -> Executor

    constructor(
        context: Context,
        storageName: String,
        writeExecutorProvider: () -> Executor
    ) : super(context, storageName, null, 1) {

        this.context = context
        this.storageName = storageName
        this.writeExecutorProvider = writeExecutorProvider
    }

    private fun queryValue(tableName: String, name: String, storageName: String): String? {
        var cursor: Cursor? = null
        try {
            // The table name is built into the SQL text, so only the fixed names "meta",
            // "user_values" and "app_values" are passed in, while name and storage name are bound
            // as arguments. The unique constraint allows at most one matching row.
            cursor = db.rawQuery("SELECT $tableName.value FROM $tableName WHERE name = ? AND storage_name = ? LIMIT 1", arrayOf(name, storageName))
            return if (cursor.moveToFirst()) {
                cursor.getString(0)
            } else {
                null
            }
        } finally {
            cursor.safeClose()
        }
    }

    private fun getTableName(userValue: Boolean): String {
        return if (userValue) {
            "user_values"
        } else {
            "app_values"
        }
    }

    /**
     * UNIQUE(name, storage_name) ON CONFLICT REPLACE makes this insert replace an existing row
     * with the same name and storage name, so it acts as an upsert. For example, inserting "hash"
     * twice keeps only the second value.
     */
    private fun insertRowAsync(tableName: String, name: String, value: String, storageName: String) {
        writeExecutor.execute {
            val contentValues = ContentValues()
            contentValues.put("name", name)
            contentValues.put("value", value)
            contentValues.put("storage_name", storageName)
            db.insert(tableName, null, contentValues)
        }
    }

    override fun clearAll(storageName: String) {
        writeExecutor.execute {

            // The three deletes run in one transaction, so this storage name's rows go from all
            // tables together or from none.
            db.beginTransactionNonExclusive()
            try {
                db.delete("meta", "storage_name = ?", arrayOf(storageName))
                db.delete("user_values", "storage_name = ?", arrayOf(storageName))
                db.delete("app_values", "storage_name = ?", arrayOf(storageName))
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }
    }

    override fun insertMeta(name: String, value: String, storageName: String) {
        insertRowAsync("meta", name, value, storageName)
    }

    override fun insertValue(userValue: Boolean, name: String, value: String, storageName: String) {
        insertRowAsync(getTableName(userValue), name, value, storageName)
    }

    /**
     * The DROP statements matter only when onUpgrade calls this, because a newly created database
     * has no tables yet.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        if (db == null) {
            return
        }

        db.execSQL("DROP TABLE IF EXISTS meta")
        db.execSQL("CREATE TABLE meta (id INTEGER PRIMARY KEY AUTOINCREMENT, name text NOT NULL, value text NOT NULL, storage_name text NOT NULL, UNIQUE(name, storage_name) ON CONFLICT REPLACE)")

        db.execSQL("DROP TABLE IF EXISTS app_values")
        db.execSQL("CREATE TABLE app_values (id INTEGER PRIMARY KEY AUTOINCREMENT, name text NOT NULL, value text NOT NULL, storage_name text NOT NULL, UNIQUE(name, storage_name) ON CONFLICT REPLACE)")

        db.execSQL("DROP TABLE IF EXISTS user_values")
        db.execSQL("CREATE TABLE user_values (id INTEGER PRIMARY KEY AUTOINCREMENT, name text NOT NULL, value text NOT NULL, storage_name text NOT NULL, UNIQUE(name, storage_name) ON CONFLICT REPLACE)")
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // The constructor passes version 1, so raising that number wipes every table and all
        // storage names.
        onCreate(db)
    }

    override fun readAll(userValue: Boolean, storageName: String): List<Pair<String, String>> {
        val list = ArrayList<Pair<String, String>>()

        val tableName = getTableName(userValue)

        var cursor: Cursor? = null
        try {
            // There is no ORDER BY, so rows come back in whatever order SQLite returns them.
            cursor = db.rawQuery("SELECT $tableName.name, $tableName.value FROM $tableName  WHERE storage_name = ?", arrayOf(storageName))
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0) to cursor.getString(1))
            }
        } finally {
            cursor.safeClose()
        }

        return list
    }

    override fun readMeta(name: String, storageName: String): String? {
        return queryValue("meta", name, storageName)
    }

    override fun readValueFrom(userValue: Boolean, name: String, storageName: String): String? {
        return queryValue(getTableName(userValue), name, storageName)
    }

    override fun removeValue(key: String, storageName: String) {
        writeExecutor.execute {
            db.beginTransactionNonExclusive()
            try {
                // Both deletes share one transaction, so the key cannot be left in one table and
                // gone from the other.
                db.delete("user_values", "name = ? AND storage_name = ?", arrayOf(key, storageName))
                db.delete("app_values", "name = ? AND storage_name = ?", arrayOf(key, storageName))
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }
    }

    override fun removeValue(userValue: Boolean, key: String, storageName: String) {
        writeExecutor.execute {
            // Unlike the two-table overload, this single delete needs no transaction.
            db.delete(getTableName(userValue), "name = ? AND storage_name = ?", arrayOf(key, storageName))
        }
    }
}
