/*
 * Declares how folder settings load mailbox folders into a state channel and save edited folders;
 * each posted state holds copies of the folders.
 */
package ru.pelraro.ui.folder.settings.interactor

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.march.channel.DataChannel

interface FoldersSettingsInteractor {
    class FoldersState(foldersToCopy: List<MailBoxFolder>) {
        val folders: List<MailBoxFolder> = foldersToCopy.map { MailBoxFolder(it) }
    }

    val stateChannel: DataChannel<FoldersState>

    fun refreshFolders()

    fun updateFolder(folder: MailBoxFolder)
}
