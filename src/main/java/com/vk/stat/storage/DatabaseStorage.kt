/*
 * Keeps statistics events and generator states in an SQLite database. The top-level helpers wrap
 * work in transactions and walk cursors, closing each cursor when done. DatabaseStorage stores
 * each event as a row in one of four tables, chosen by the important and product flags. restore
 * reads one platform's rows in save order and asks the obsolete-events strategy which rows are too
 * old by their save times. It hands back the sendable JSON and, separately, the row ids to drop,
 * and remove later deletes both sets of ids in one transaction.
 */
package com.vk.stat.storage

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.vk.stat.storage.state.StateWrapper
import com.vk.stat.strategy.ObsoleteEventsStrategy
import com.vk.stat.utils.EventData
import com.vk.stat.utils.EventState
import com.vk.stat.utils.Platform
import kotlin.io.use

internal fun SQLiteDatabase.dropAll() {
    execTransaction {
        dropAllTables()
    }
}

/**
 * Drops every user table, the state table included, and keeps only the SQLite and Android
 * bookkeeping tables.
 */
internal fun SQLiteDatabase.dropAllTables() {
    execTransaction {
        // system tables must stay in place
        getAllTables()
            .filter { it != "android_metadata" && it != "sqlite_sequence" }
            .forEach { execSQL("DROP TABLE IF EXISTS $it") }
    }
}

/**
 * If action throws, setTransactionSuccessful is skipped, so endTransaction rolls the work back and
 * the exception still reaches the caller; when this runs nested inside another transaction, as in
 * dropAll, a failure makes the outer one roll back too.
 */
internal fun <R> SQLiteDatabase.execTransaction(action: (SQLiteDatabase) -> R): R {
    beginTransactionNonExclusive()
    try {
        val result = action(this)
        setTransactionSuccessful()
        return result
    } finally {
        endTransaction()
    }
}

/**
 * use closes the cursor even when action throws; on an empty cursor moveToFirst is false and
 * action is never called.
 */
internal inline fun Cursor.forEach(action: (Cursor) -> Unit) {
    use {
        if (it.moveToFirst()) {
            while (!it.isAfterLast) {
                action(it)

                it.moveToNext()
            }
        }
    }
}

internal fun SQLiteDatabase.getAllTables(): List<String> {
    // A null cursor is treated as a database with no tables.
    val cursor = rawQuery("SELECT name FROM sqlite_master WHERE type='table'") ?: return arrayListOf()
    val list = ArrayList<String>(cursor.count)
    cursor.forEach { list.add(it.getString(0)) }

    return list
}

internal fun Cursor.getInt(column: String): Int =
    getInt(getColumnIndexOrThrow(column))

internal fun Cursor.getString(column: String): String =
    getString(getColumnIndexOrThrow(column))

/**
 * The cursor is consumed and closed by forEach, so it cannot be read again after mapping.
 */
internal inline fun <R> Cursor.map(transform: (Cursor) -> R): List<R> {
    val list = ArrayList<R>(count)
    forEach { list.add(transform(it)) }

    return list
}

internal fun SQLiteDatabase.rawQuery(sql: String): Cursor? = rawQuery(sql, null)

/**
 * The statistics' [Storage] in an SQLite database of its own: one table of events for each kind
 * (product or benchmark, important or not), each row an event's JSON for a platform with the time it
 * was saved, and a table of the generators' last states. Events the [obsoleteEventsStrategyProvider]'s
 * strategy finds obsolete are handed back apart, to be removed unsent.
 */
internal class DatabaseStorage(
    context: Context,
    private val obsoleteEventsStrategyProvider: () -> ObsoleteEventsStrategy
) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION), Storage {

    override fun onCreate(db: SQLiteDatabase) {
        createTables(db)
    }

    // Any version change wipes all stored events and states and rebuilds an empty schema.
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execTransaction {
            it.dropAllTables()
            createTables(it)
        }
    }

    override fun clear() {
        writableDatabase.execTransaction {
            it.dropAllTables()
            createTables(it)
        }
    }

    override fun removeAll(important: Boolean, isProduct: Boolean) {
        writableDatabase.delete(eventsTable(important, isProduct), null, null)
    }

    // saved_at records the insert time in milliseconds, which restore later hands to the
    // obsolete-events strategy.
    override fun save(important: Boolean, isProduct: Boolean, eventData: EventData) {
        val values = ContentValues().apply {
            put(COLUMN_PLATFORM, eventData.platform.value)
            put(COLUMN_DATA, eventData.data)
            put(COLUMN_SAVED_AT, System.currentTimeMillis())
        }
        writableDatabase.insert(eventsTable(important, isProduct), null, values)
    }

    override fun restore(important: Boolean, isProduct: Boolean, platform: Platform): Storage.StorageData {
        val rows = readableDatabase.query(
            eventsTable(important, isProduct),
            arrayOf(COLUMN_ID, COLUMN_DATA, COLUMN_SAVED_AT),
            "$COLUMN_PLATFORM = ?",
            arrayOf(platform.value),
            null, null,
            "$COLUMN_ID ASC"
        ).map { Row(it.getInt(COLUMN_ID), it.getString(COLUMN_DATA), it.getLong(it.getColumnIndexOrThrow(COLUMN_SAVED_AT))) }

        // The strategy gets save times in ascending id order and returns positions in that list,
        // not row ids; for rows with ids 7, 9 and 12 and a result of [0], id 7 is marked obsolete
        // and ids 9 and 12 are parsed.
        val obsolete = obsoleteEventsStrategyProvider()
            .findObsolete(rows.map { it.savedAtMs }, System.currentTimeMillis())
            .toHashSet()
        val data = ArrayList<JsonObject>()
        val indexes = ArrayList<Int>()
        val obsoleteIndexes = ArrayList<Int>()
        // data and indexes grow together, so indexes[i] is the row id of data[i].
        rows.forEachIndexed { position, row ->
            // An event that no longer parses can't be sent either: it goes with the obsolete ones.
            val json = if (position in obsolete) null else parseObject(row.data)
            if (json == null) {
                obsoleteIndexes.add(row.id)
            } else {
                data.add(json)
                indexes.add(row.id)
            }
        }
        return Storage.StorageData(data, indexes, obsoleteIndexes)
    }

    // Both sendable and obsolete ids are deleted, so callers pass back the StorageData that
    // restore returned once its events are handled.
    override fun remove(important: Boolean, isProduct: Boolean, data: Storage.StorageData) {
        val ids = data.indexes.orEmpty() + data.obsoleteIndexes.orEmpty()
        if (ids.isEmpty()) return
        // Ids are deleted in chunks of MAX_IDS_PER_DELETE to keep each IN list bounded, all in one
        // transaction; 1200 ids give deletes of 500, 500 and 200.
        writableDatabase.execTransaction { db ->
            ids.chunked(MAX_IDS_PER_DELETE).forEach { chunk ->
                db.delete(
                    eventsTable(important, isProduct),
                    "$COLUMN_ID IN (${chunk.joinToString(",")})",
                    null
                )
            }
        }
    }

    /** The last state kept for one of [allowedPlatforms] ([primary]: of the product events); null when none is. */
    fun restoreState(primary: Boolean, allowedPlatforms: List<Platform>): EventState? {
        // An empty list returns early, since it would otherwise produce an empty IN () clause.
        if (allowedPlatforms.isEmpty()) return null
        val placeholders = allowedPlatforms.joinToString(",") { "?" }
        // The first argument binds is_primary and the rest bind the placeholders in the same order
        // as allowedPlatforms.
        val states = readableDatabase.query(
            TABLE_STATE,
            arrayOf(COLUMN_STATE),
            "$COLUMN_PRIMARY = ? AND $COLUMN_PLATFORM IN ($placeholders)",
            arrayOf(if (primary) "1" else "0") + allowedPlatforms.map { it.value },
            null, null, null
        ).map { it.getString(COLUMN_STATE) }
        // Stored states that fail to parse are skipped, and the first one that parses is used.
        val json = states.firstNotNullOfOrNull(::parseObject) ?: return null
        return StateWrapper.fromJson(json).toEventState()
    }

    /** Keeps [state] for [platform] ([primary]: of the product events), replacing the one kept before. */
    fun saveState(state: EventState, primary: Boolean, platform: Platform) {
        val values = ContentValues().apply {
            put(COLUMN_PRIMARY, if (primary) 1 else 0)
            put(COLUMN_PLATFORM, platform.value)
            put(COLUMN_STATE, StateWrapper.toJson(StateWrapper(state.lastEvent, state.lastNavEvent)))
        }
        // is_primary and platform form the primary key, so CONFLICT_REPLACE keeps at most one
        // state per pair.
        writableDatabase.insertWithOnConflict(TABLE_STATE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    // AUTOINCREMENT never reuses ids, so ascending id order matches save order; IF NOT EXISTS lets
    // clear and onUpgrade call this after the drop.
    private fun createTables(db: SQLiteDatabase) {
        for (important in listOf(true, false)) {
            for (isProduct in listOf(true, false)) {
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS ${eventsTable(important, isProduct)} (" +
                        "$COLUMN_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "$COLUMN_PLATFORM TEXT NOT NULL, " +
                        "$COLUMN_DATA TEXT NOT NULL, " +
                        "$COLUMN_SAVED_AT INTEGER NOT NULL)"
                )
            }
        }
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $TABLE_STATE (" +
                "$COLUMN_PRIMARY INTEGER NOT NULL, " +
                "$COLUMN_PLATFORM TEXT NOT NULL, " +
                "$COLUMN_STATE TEXT NOT NULL, " +
                "PRIMARY KEY ($COLUMN_PRIMARY, $COLUMN_PLATFORM))"
        )
    }

    // For important = true and isProduct = false this gives "events_benchmark_important".
    private fun eventsTable(important: Boolean, isProduct: Boolean): String =
        "events_" + (if (isProduct) "product" else "benchmark") + (if (important) "_important" else "")

    // Returns null both for malformed text and for valid JSON that is not an object, such as an
    // array or a number.
    private fun parseObject(text: String): JsonObject? =
        try {
            JsonParser.parseString(text).takeIf { it.isJsonObject }?.asJsonObject
        } catch (e: JsonParseException) {
            null
        }

    private class Row(val id: Int, val data: String, val savedAtMs: Long)

    private companion object {
        const val DATABASE_NAME = "vk_stat.db"
        const val DATABASE_VERSION = 1
        const val TABLE_STATE = "state"
        const val COLUMN_ID = "id"
        const val COLUMN_PLATFORM = "platform"
        const val COLUMN_DATA = "data"
        const val COLUMN_SAVED_AT = "saved_at"
        const val COLUMN_PRIMARY = "is_primary"
        const val COLUMN_STATE = "state"
        const val MAX_IDS_PER_DELETE = 500
    }
}
