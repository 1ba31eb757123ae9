/*
 * Defines the folder settings screen contract: the view shows folder lists, one folder, an
 * editable copy and the nesting limit, and the presenter receives user events.
 */
package ru.pelraro.ui.folder.settings.presenter

import ru.pelraro.data.entities.MailBoxFolder

interface FoldersSettingsPresenter {
    interface View {
        fun showFolders(folders: List<MailBoxFolder>)

        fun showFolder(folder: MailBoxFolder)

        fun showFolderCopy(folder: MailBoxFolder)

        fun showNestingLevel(level: Int)
    }

    fun onFolderAdded()

    fun onFolderRenamed()

    fun onFolderDeleted()

    fun onFolderUpdated(folder: MailBoxFolder)

    fun onViewCreated()

    fun onFolderOpened(folder: MailBoxFolder)

    fun onFolderEdited(folder: MailBoxFolder)
}
