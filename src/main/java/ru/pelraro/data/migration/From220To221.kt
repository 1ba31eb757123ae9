/*
 * Gives every folder a share mode and a folder type, filling them from existing columns, fixed row
 * ids and grant data. migrate adds both columns and sets the TAKE share type, then calls
 * setDefaultFolderTypes and after it updateSystemFolderTypes, which reads grants from
 * GrantRepository via Locator with the stored context. Order matters because later UPDATEs win, so
 * a grant listing a folder as INBOX, SPAM or TRASH overrides the fixed-id pass. The is_archive
 * test relies on the column that From216To217 added.
 */
package ru.pelraro.data.migration

import android.content.Context
import java.sql.SQLException
import org.sqlite.database.sqlite.SQLiteDatabase
import ru.pelraro.glasha.data.repositories.GrantRepository
import ru.pelraro.logic.content.EnumShareType
import ru.pelraro.logic.content.FolderType
import ru.pelraro.utils.Locator

internal class From220To221(context: Context) : MigrationWithContext(context), Migration {
    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE `folder` ADD COLUMN `share` TEXT NOT NULL DEFAULT `none`;")
        database.execSQL("ALTER TABLE `folder` ADD COLUMN `type` TEXT NOT NULL DEFAULT `user`;")
        // Only rows whose owner is set get the TAKE share type; the rest keep the default from the
        // column just added.
        database.execSQL("UPDATE `folder` SET `share` = '${EnumShareType.TAKE.type}' WHERE `owner` IS NOT NULL")
        setDefaultFolderTypes(database)
        updateSystemFolderTypes(database)
    }

    @Throws(SQLException::class)
    private fun setDefaultFolderTypes(database: SQLiteDatabase) {
        // Owned folders at the top level, with parent_id -1, become HEADER.
        database.execSQL("UPDATE `folder` SET `type` = '${FolderType.HEADER.type}' WHERE `owner` IS NOT NULL AND `parent_id` = -1")
        database.execSQL("UPDATE `folder` SET `type` = '${FolderType.ARCHIVE.type}' WHERE `is_archive` = 1")
        database.execSQL("UPDATE `folder` SET `type` = '${FolderType.INBOX.type}' WHERE `_id` = '${0}'")
        database.execSQL("UPDATE `folder` SET `type` = '${FolderType.TO_MYSELF.type}' WHERE `_id` = '${500015}'")
        database.execSQL("UPDATE `folder` SET `type` = '${FolderType.DRAFTS.type}' WHERE `_id` = '${500001}'")
        database.execSQL("UPDATE `folder` SET `type` = '${FolderType.SPAM.type}' WHERE `_id` = '${950}'")
        database.execSQL("UPDATE `folder` SET `type` = '${FolderType.TRASH.type}' WHERE `_id` = '${500002}'")
        database.execSQL("UPDATE `folder` SET `type` = '${FolderType.SENT.type}' WHERE `_id` = '${500000}'")
    }

    @Throws(SQLException::class)
    private fun updateSystemFolderTypes(database: SQLiteDatabase) {
        val models = Locator.locate(context, GrantRepository::class.java).getGrants().filter { it.systemFolders.isNotEmpty() }
        models.forEach { model ->
            model.systemFolders.forEach { folder ->
                val type = FolderType.fromType(folder.type)
                // Only these three types are copied from grants; other system folder types keep
                // the earlier assignment.
                if (type == FolderType.INBOX || type == FolderType.SPAM || type == FolderType.TRASH) {
                    database.execSQL("UPDATE `folder` SET `type` = '${type.type}' WHERE `_id` = ${folder.id}")
                }
            }
        }
    }
}
