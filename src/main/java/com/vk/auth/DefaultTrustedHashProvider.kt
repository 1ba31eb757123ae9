/*
 * Keeps one trusted hash in three stores: a legacy shared-preferences entry, a one-row SQLite
 * table and the account data behind an account manager repository. Building the provider queues a
 * migration on the given executor. It copies any legacy preference value into the database and the
 * account data, then wipes the preferences. Reads try the legacy value, then the database, then
 * the account data. Saves and clears write to every store and empty the preferences. Each store is
 * created lazily on first use.
 */
package com.vk.auth

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.provider.BaseColumns
import androidx.annotation.WorkerThread
import com.vk.auth.accountmanager.AccountManagerFactory
import com.vk.auth.main.TrustedHashProvider
import com.vk.core.extensions.getStringOrNull
import com.vk.dto.common.id.UserId
import com.vk.superapp.core.utils.WebLogger
import java.util.concurrent.ExecutorService

class DefaultTrustedHashProvider(
    private val appContext: Context,
    migrationExecutor: ExecutorService
) : TrustedHashProvider {

    private val databaseSource =
        lazy { DatabaseSource() }

    private val accountManagerSource =
        lazy { AccountManagerSource() }

    private val preferenceSource =
        lazy { PreferenceDeprecatedSource() }

    init {
        migrationExecutor.execute {
            // Inside the lambda, `this` is still the provider, so the migration shares one lock
            // with the @Synchronized save and clearAll and cannot interleave with them.
            synchronized(this) {
                val preferenceValue = preferenceSource
                    .value
                    .get()
                if (preferenceValue != null) {
                    databaseSource.value.saveHash(preferenceValue)
                    accountManagerSource.value.saveHash(preferenceValue)
                    // Clearing only after both copies succeed stops get() from returning the
                    // legacy value first from now on.
                    preferenceSource.value.clear()
                }
            }
        }
    }

    @WorkerThread
    override fun get(): String? {
        val preferenceValue = preferenceSource.value.get()
        if (preferenceValue != null) {
            return preferenceValue
        }

        // A database hit is also written into the account data, so that store catches up with the
        // database on each read.
        val databaseValue = databaseSource.value.get()
        if (databaseValue != null) {
            accountManagerSource.value.saveHash(databaseValue)
            return databaseValue
        }

        // Null when there is no repository, no account data or no stored hash.
        return accountManagerSource.value.get()
    }

    @WorkerThread
    @Synchronized
    override fun save(uid: UserId, trustedHash: String?) {
        // A null hash is stored as-is: the database keeps a row with a null hash and the account
        // data gets a null field, so get() then returns null.
        accountManagerSource.value.saveHash(trustedHash)
        databaseSource.value.saveHash(trustedHash)
        preferenceSource.value.clear()
    }

    @WorkerThread
    @Synchronized
    override fun clearAll() {
        accountManagerSource.value.clear()
        databaseSource.value.clear()
        preferenceSource.value.clear()
    }

    private interface TrustedHashSource {
        fun get(): String?
        fun saveHash(trustedHash: String?): Unit
        fun clear()
    }

    /**
     * Does nothing, or returns null, when the factory gives no repository or no account data
     * exists; saving only updates existing account data and never creates it.
     */
    private inner class AccountManagerSource : TrustedHashSource {

        private val repository = AccountManagerFactory().repository { appContext }

        override fun get(): String? {
            return repository?.getAccountData()?.trustedHash
        }

        override fun saveHash(trustedHash: String?) {
            val accountManager = repository ?: return
            val accountData = accountManager.getAccountData() ?: return
            accountManager.updateData(accountData.copy(trustedHash = trustedHash))
        }

        override fun clear() {
            val accountManager = repository ?: return
            val accountData = accountManager.getAccountData() ?: return
            accountManager.updateData(accountData.copy(trustedHash = null))
        }
    }

    private inner class PreferenceDeprecatedSource : TrustedHashSource {

        /**
         * clear() empties the whole "2fa" preferences file, not just this key.
         */
        private val preferences by lazy { appContext.getSharedPreferences("2fa", Context.MODE_PRIVATE) }
        private val keyTrustedHash by lazy { "trusted_hash" }

        override fun get(): String? {
            return preferences.getString(keyTrustedHash, null)
        }

        override fun saveHash(trustedHash: String?) {
            // The provider only calls get and clear on this store, so this throw is not reached
            // from its own methods.
            throw NotImplementedError("It is deprecated")
        }

        override fun clear() {
            preferences.edit().clear().apply()
        }
    }

    private inner class DatabaseSource : TrustedHashSource {

        private val dbHelper = lazy { DbHelper(appContext) }

        @WorkerThread
        private fun readTrustedHash(): String? {
            // Queries every row and takes the first, or null if the table is empty; `use` closes
            // both the cursor and the database.
            return dbHelper.value.readableDatabase.use { db ->
                val cursor = db.query(
                    DbHelper.Constants.TABLE_NAME,
                    arrayOf(
                        BaseColumns._ID,
                        DbHelper.Constants.COLUMN_NAME_TRUSTED_HASH
                    ),
                    null,
                    null,
                    null,
                    null,
                    null
                )
                val trustedHash = cursor.use {
                    if (it.moveToFirst()) {
                        it.getStringOrNull(DbHelper.Constants.COLUMN_NAME_TRUSTED_HASH)
                    } else {
                        null
                    }
                }
                trustedHash
            }
        }

        @WorkerThread
        override fun get(): String? {
            // Any failure, including opening the database, is logged and treated as no hash, so
            // the provider's get() falls through to the account data.
            return try {
                readTrustedHash()
            } catch (e: Throwable) {
                WebLogger.e(e)
                null
            }
        }

        @WorkerThread
        override fun saveHash(trustedHash: String?) {
            val values = ContentValues()
            // The fixed _id of 1 plus replace keeps at most one row: saving "a" then "b" leaves
            // the single row (1, "b").
            values.put(BaseColumns._ID, 1)
            values.put(DbHelper.Constants.COLUMN_NAME_TRUSTED_HASH, trustedHash)

            dbHelper.value.writableDatabase.use {
                it.replace(
                    DbHelper.Constants.TABLE_NAME,
                    null,
                    values
                )
            }
        }

        @WorkerThread
        override fun clear() {
            dbHelper.value.writableDatabase.use {
                // A null where clause deletes every row.
                it.delete(DbHelper.Constants.TABLE_NAME, null, null)
            }
        }
    }

    private class DbHelper(context: Context) : SQLiteOpenHelper(
        context,
        Constants.DB_NAME,
        null,
        Constants.VERSION
    ) {

        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(Constants.SQL_CREATE_TABLE)
        }

        /**
         * Any version change drops the table and recreates it, which discards a stored hash.
         */
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            db.execSQL(Constants.SQL_DROP_TABLE)
            db.execSQL(Constants.SQL_CREATE_TABLE)
        }

        object Constants : BaseColumns {
            const val DB_NAME = "2fa.db"
            const val VERSION = 1

            const val TABLE_NAME = "trusted_hashes"
            const val COLUMN_NAME_TRUSTED_HASH = "trusted_hash"

            val SQL_CREATE_TABLE =
                "CREATE TABLE IF NOT EXISTS trusted_hashes (\n    _id INTEGER PRIMARY KEY,\n    trusted_hash TEXT\n) "

            const val SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME
        }
    }
}
