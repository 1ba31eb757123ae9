/*
 * Decides how a folder's row looks in the folders drawer. Its left indent is one subfolder step
 * per nesting level, capped at the given maximum: nesting 5 with a cap of 3 gives three steps. Its
 * icon comes from its folder type. Both folder classes share one type-to-icon mapping.
 */
package ru.pelraro.ui.fragments.adapter.folders

import android.content.res.Resources
import androidx.annotation.DrawableRes
import com.my.mail.R
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.FolderType
import ru.pelraro.logic.content.MailBoxFolderEntry

/**
 * Left indent of a folder row: one subfolder step per nesting level, at most [maxNestingLevel] steps.
 */
fun getFolderPadding(resources: Resources, maxNestingLevel: Int, nestingLevel: Int): Int =
    minOf(nestingLevel, maxNestingLevel) * resources.getDimensionPixelSize(R.dimen.subfolder_padding)

@DrawableRes
fun getFolderIconRes(folder: MailBoxFolderEntry): Int = iconOf(folder.folderType)

@DrawableRes
fun getIconRes(folder: MailBoxFolder): Int = iconOf(folder.folderType)

@DrawableRes
private fun iconOf(type: FolderType?): Int = when (type) {
    FolderType.INBOX -> R.drawable.ic_folder_inbox
    FolderType.SENT -> R.drawable.ic_folder_sent
    FolderType.DRAFTS -> R.drawable.ic_folder_drafts
    FolderType.SPAM -> R.drawable.ic_folder_spam
    // A null type, or any type not listed here, gets the plain folder icon.
    FolderType.TRASH, FolderType.CHILD_TRASH -> R.drawable.ic_folder_trash
    FolderType.ARCHIVE -> R.drawable.ic_folder_archive
    FolderType.OUTBOX -> R.drawable.ic_folder_outbox
    FolderType.TO_MYSELF -> R.drawable.ic_folder_to_myself
    else -> R.drawable.ic_folder
}
