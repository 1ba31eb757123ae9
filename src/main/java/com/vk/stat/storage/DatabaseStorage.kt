package com.vk.stat.storage

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import kotlin.io.use

internal fun SQLiteDatabase.dropAll() {
    execTransaction {
        dropAllTables()
    }
}

internal fun SQLiteDatabase.dropAllTables() {
    execTransaction {
        // system tables must stay in place
        getAllTables()
            .filter { it != "android_metadata" && it != "sqlite_sequence" }
            .forEach { execSQL("DROP TABLE IF EXISTS $it") }
    }
}

/**
 * If action throws, setTransactionSuccessful is skipped, so endTransaction in finally rolls the
 * work back and the exception still propagates.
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
 * use closes the cursor after the loop, even when action throws; an empty cursor never invokes
 * action.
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
    // A null cursor yields an empty list, so callers never need a null check.
    val cursor = rawQuery("SELECT name FROM sqlite_master WHERE type='table'") ?: return arrayListOf()
    val list = ArrayList<String>(cursor.count)
    cursor.forEach { list.add(it.getString(0)) }

    return list
}

internal fun Cursor.getInt(column: String): Int =
    getInt(getColumnIndexOrThrow(column))

internal fun Cursor.getString(column: String): String =
    getString(getColumnIndexOrThrow(column))

internal inline fun <R> Cursor.map(transform: (Cursor) -> R): List<R> {
    val list = ArrayList<R>(count)
    forEach { list.add(transform(it)) }

    return list
}

internal fun SQLiteDatabase.rawQuery(sql: String): Cursor? = rawQuery(sql, null)
