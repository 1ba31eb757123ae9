/*
 * Connects the folder settings view to its interactor: each state posted on the interactor's
 * channel is shown as a folder list. When the view is created, the configured nesting limit is
 * shown and then a load is requested. Editing works on a copied folder, so the view can change it
 * without touching the shown instance. Saved folders go back to the interactor, and add, rename
 * and delete events are only reported to analytics.
 */
package ru.pelraro.ui.folder.settings.presenter

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.ui.folder.settings.interactor.FoldersSettingsInteractor

class FoldersSettingsPresenterImpl(interactorFactory: InteractorFactory,
                                   private val view: FoldersSettingsPresenter.View,
                                   private val analytics: MailAppAnalytics,
                                   private val configRepository: ConfigurationRepository) : FoldersSettingsPresenter {
    private val interactor: FoldersSettingsInteractor = interactorFactory.createFoldersSettingsInteractor()

    /**
     * Subscribes at construction, so the observer is in place before onViewCreated asks for the
     * first load.
     */
    init {
        interactor.stateChannel.observe {
            view.showFolders(it.folders)
        }
    }

    /**
     * Copies field by field, setting the unread count and system flag through setters; any
     * MailBoxFolder field not listed keeps the value of a new MailBoxFolder().
     */
    private fun copyFolder(folderToCopy: MailBoxFolder): MailBoxFolder {
        return MailBoxFolder().apply {
            accountName = folderToCopy.accountName
            name = folderToCopy.name
            index = folderToCopy.index
            id = folderToCopy.id
            accessType = folderToCopy.accessType
            collectorId = folderToCopy.collectorId
            generatedId = folderToCopy.generatedId
            messagesCount = folderToCopy.messagesCount
            parentId = folderToCopy.parentId
            isSubFolder = folderToCopy.isSubFolder
            nestingLevel = folderToCopy.nestingLevel
            setUnreadCount(folderToCopy.unreadMessagesCount)
            setIsSystem(folderToCopy.isSystem)
        }
    }

    override fun onFolderEdited(source: MailBoxFolder) {
        view.showFolderCopy(copyFolder(source))
    }

    override fun onFolderUpdated(folder: MailBoxFolder) {
        interactor.updateFolder(folder)
    }

    override fun onFolderOpened(folder: MailBoxFolder) {
        view.showFolder(folder)
    }

    override fun onFolderAdded() {
        analytics.onFolderAdded()
    }

    override fun onFolderDeleted() {
        analytics.onFolderDeleted()
    }

    override fun onFolderRenamed() {
        analytics.onFolderRenamed()
    }

    override fun onViewCreated() {
        view.showNestingLevel(configRepository.configuration.maxFolderNestingLevel)
        interactor.refreshFolders()
    }
}
