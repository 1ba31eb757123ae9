package com.vk.core.extensions

import android.database.Cursor

/** The text in the column [columnName] of the current row; null when the cursor has no such column or the value is NULL. */
fun Cursor.getStringOrNull(columnName: String): String? {
    val index = getColumnIndex(columnName)
    return if (index < 0 || isNull(index)) null else getString(index)
}
