/*
 * Adds prebid_id to ads_mediation, then removes the prebid_id column that From221To222 added to
 * advertising_content and interstitial. Each table is rebuilt the same way: copy the kept columns
 * into a temporary table, drop the table, recreate it with only those columns, copy the rows back,
 * and drop the temporary table. Each rebuild runs in its own transaction. The recreated tables
 * declare columns with no types or keys, and From225To226 later replaces them.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

internal class From224To225 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        //ads_mediation
        database.execSQL("ALTER TABLE `ads_mediation` ADD COLUMN `prebid_id` TEXT;")

        // Rebuild advertising_content without the prebid_id column
        database.beginTransaction()

        // A TEMPORARY table lives only for this connection, so it never becomes part of the stored
        // schema.
        database.execSQL("""
            CREATE TEMPORARY TABLE advertising_content_temp(
            id,
            location,
            settings,
            frequency,
            sender_regex)
            """)
        database.execSQL("INSERT INTO advertising_content_temp SELECT \n" +
                "            id,\n" +
                "            location,\n" +
                "            settings,\n" +
                "            frequency,\n" +
                "            sender_regex \n" +
                "            FROM advertising_content")

        // The name must be free for the CREATE below, and the rows are already held in the
        // temporary table.
        database.execSQL("DROP TABLE advertising_content")

        database.execSQL(
            "CREATE TABLE advertising_content(\n" +
                    "id,\n" +
                    "location,\n" +
                    "settings,\n" +
                    "frequency,\n" +
                    "sender_regex)"
        )

        // Columns are listed in the same order as the new table, so the SELECT positions line up
        // with the target columns.
        database.execSQL("INSERT INTO advertising_content SELECT\n" +
                "            id,\n" +
                "            location,\n" +
                "            settings,\n" +
                "            frequency,\n" +
                "            sender_regex\n" +
                "            FROM advertising_content_temp")
        database.execSQL("DROP TABLE advertising_content_temp")
        // Without setTransactionSuccessful, endTransaction rolls back every statement since
        // beginTransaction, including the drop.
        database.setTransactionSuccessful()
        database.endTransaction()

        // The interstitial rebuild runs in a separate transaction, so by this point the
        // advertising_content rebuild has already been committed.
        database.beginTransaction()
        //Interstitial
        database.execSQL("""
            CREATE TEMPORARY TABLE interstitial_temp(
            id,
            location,
            timeout)
            """)
        database.execSQL("INSERT INTO interstitial_temp SELECT \n" +
                "            id,\n" +
                "            location,\n" +
                "            timeout\n" +
                "            FROM interstitial")

        database.execSQL("DROP TABLE interstitial")

        database.execSQL(
            "CREATE TABLE interstitial(\n" +
                    "id,\n" +
                    "location,\n" +
                    "timeout)"
        )

        database.execSQL("INSERT INTO interstitial SELECT\n" +
                "            id,\n" +
                "            location,\n" +
                "            timeout\n" +
                "            FROM interstitial_temp")
        database.execSQL("DROP TABLE interstitial_temp")
        database.setTransactionSuccessful()
        database.endTransaction()
    }
}
