/*
 * Supplies the click listeners for per-mail actions on search results and carries out the actions
 * they lead to. Most create methods give a listener this factory plus the mail id and, where
 * needed, the folder id or mark operation; disable and options return shared INSTANCE objects tied
 * to no mail. The companion's static forward methods route calls into the private handlers, which
 * log the request and then start a SearchResultAction or show a MarkCompleteDialog. The
 * constructor's fragment manager is the only state, used by every action and dialog.
 */
package ru.pelraro.ui.fragments.adapter

import android.view.View
import androidx.fragment.app.FragmentManager
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.EditOperationContextImpl
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.content.FolderMatcher
import ru.pelraro.ui.dialogs.MarkCompleteDialog
import ru.pelraro.ui.fragments.mailbox.MailsActionsFactory
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "SearchResultMailActionsFactory")
class SearchResultMailActionsFactory(private val fragmentManager: FragmentManager) : MailsActionsFactory {

    override fun createTrashAction(mailId: String, currentFolderId: Long) = SearchResultMessageClickListener(currentFolderId, this, mailId)

    /**
     * A shared instance, bound to no mail id and not to this factory.
     */
    override fun createDisableAction(mailId: String) = SearchResultDeleteClickListener.INSTANCE

    override fun createReadMarkAction(markMethod: MarkOperation, mailId: String) = SearchResultMarkClickListener(mailId, this, markMethod)

    override fun createFlagMarkAction(markMethod: MarkOperation, mailId: String) = SearchResultUnmarkClickListener(mailId, this, markMethod)

    override fun createMoveAction(mailId: String, currentFolderId: Long) = SearchResultSenderClickListener(mailId, currentFolderId, this)

    override fun createOptionAction(mailId: String) = SearchResultMoveClickListener.INSTANCE

    override fun createArchiveAction(mailId: String, currentFolderId: Long): View.OnClickListener = SearchResultEmailClickListener(mailId, currentFolderId, this)

    override fun createNoSpamAction(mailId: String) = SearchResultEmailCopyClickListener(mailId, this)

    override fun createSpamAction(mailId: String): View.OnClickListener = SearchResultEmailActionClickListener(mailId, this)

    /**
     * Reached only through onDeleteOrTrashClick, like moveMailToTrash below.
     */
    private fun deleteMail(mailId: String) {
        log.i("Deletion requested for $mailId")
        SearchResultAction.Delete(mailId).start(fragmentManager)
    }

    private fun moveMailToTrash(mailId: String, currentFolderId: Long) {
        log.i("Movement to bin requested for $mailId")
        SearchResultAction.MoveToTrash(mailId, currentFolderId).start(fragmentManager)
    }

    private fun onArchiveClick(mailId: String, folderId: Long, mailMemoryDumpActionsFactory: SearchResultMailActionsFactory, view: View) {
        log.i("Archiving requested for $mailId")
        SearchResultAction.Archive(mailId, folderId).start(fragmentManager)
    }

    /**
     * FolderMatcher decides from the folder id alone: in trash, Delete starts; in any other
     * folder, MoveToTrash starts, carrying that folder id.
     */
    private fun onDeleteOrTrashClick(currentFolderId: Long, mailMemoryDumpActionsFactory: SearchResultMailActionsFactory, mailId: String, view: View) = when {
        FolderMatcher.isTrash(currentFolderId) -> {
            deleteMail(mailId)
        }
        else -> {
            moveMailToTrash(mailId, currentFolderId)
        }
    }

    /**
     * Flag and read run the same steps and differ only in the log text and the markMethod passed
     * to the dialog.
     */
    private fun onFlagClick(mailId: String, mailMemoryDumpActionsFactory: SearchResultMailActionsFactory, markMethod: MarkOperation, view: View) {
        log.i("Flag action requested for $mailId")
        // A MailsEditorFactory scoped to this one mail, with a fresh EditOperationContextImpl on
        // every click.
        val factory = createMailsEditorFactory(mailId)
        MarkCompleteDialog.newInstance(factory, markMethod).run {
            // The label selects the factory's manager, because inside run the receiver is the
            // dialog, a Fragment with its own fragmentManager; commitAllowingStateLoss does not
            // throw after state is saved, but the dialog may then not survive a restore.
            this@SearchResultMailActionsFactory.fragmentManager.beginTransaction().add(this, DIALOG_TAG).commitAllowingStateLoss()
        }
    }

    /**
     * Like archive, spam and unspam, this only logs and starts one SearchResultAction subtype on
     * the fragment manager.
     */
    private fun onMoveToFolderClick(mailId: String, currentFolderId: Long, mailMemoryDumpActionsFactory: SearchResultMailActionsFactory, view: View) {
        log.i("Move to folder requested for $mailId")
        SearchResultAction.MoveToFolder(mailId, currentFolderId).start(fragmentManager)
    }

    private fun onUnSpamClick(mailId: String, factory: SearchResultMailActionsFactory, view: View) {
        log.i("Move from spam requested for $mailId")
        SearchResultAction.UnSpam(mailId).start(fragmentManager)
    }

    private fun onSpamClick(mailId: String, factory: SearchResultMailActionsFactory, view: View) {
        log.i("Move to spam requested for $mailId")
        SearchResultAction.Spam(mailId).start(fragmentManager)
    }

    /**
     * Same as onFlagClick except for the log text; the dialog receives whichever MarkOperation the
     * listener was built with.
     */
    private fun onReadClick(mailId: String, actions: SearchResultMailActionsFactory, markMethod: MarkOperation, view: View) {
        log.i("Read action requested for $mailId")
        val factory = createMailsEditorFactory(mailId)
        MarkCompleteDialog.newInstance(factory, markMethod).run {
            this@SearchResultMailActionsFactory.fragmentManager.beginTransaction().add(this, DIALOG_TAG).commitAllowingStateLoss()
        }
    }

    private fun createMailsEditorFactory(mailId: String) = EditorFactory.MailsEditorFactory(mailId, EditOperationContextImpl())

    companion object {
        // Shared by the read and flag dialogs alike.
        private const val DIALOG_TAG = "SearchResultActionDialogTag"
        // One logger for the class, shared by the instance and companion handlers.
        private val log = Log.getLog(SearchResultMailActionsFactory::class.java)

        // Disable and options only log; they take no mail id and start nothing.
        private fun onDisableClick(view: View) {
            log.i("Disable action not available for SearchResultMailActionsFactory")
        }

        private fun onOptionsClick(view: View) {
            log.i("Options action not available for SearchResultMailActionsFactory")
        }

        /**
         * Entry points of the actions' listener classes.
         */
        @JvmStatic
        fun forwardDeleteOrTrashClick(currentFolderId: Long, factory: SearchResultMailActionsFactory, mailId: String, view: View) {
            // JvmStatic makes each forward method a real static method for Java callers; each
            // takes the factory explicitly because the handler it calls is a private instance
            // method.
            factory.onDeleteOrTrashClick(currentFolderId, factory, mailId, view)
        }

        @JvmStatic
        fun forwardDisableClick(view: View) = onDisableClick(view)

        @JvmStatic
        fun forwardReadClick(mailId: String, factory: SearchResultMailActionsFactory, markMethod: MarkOperation, view: View) =
            factory.onReadClick(mailId, factory, markMethod, view)

        @JvmStatic
        fun forwardFlagClick(mailId: String, factory: SearchResultMailActionsFactory, markMethod: MarkOperation, view: View) =
            factory.onFlagClick(mailId, factory, markMethod, view)

        @JvmStatic
        fun forwardMoveToFolderClick(mailId: String, currentFolderId: Long, factory: SearchResultMailActionsFactory, view: View) =
            factory.onMoveToFolderClick(mailId, currentFolderId, factory, view)

        @JvmStatic
        fun forwardOptionsClick(view: View) = onOptionsClick(view)

        @JvmStatic
        fun forwardArchiveClick(mailId: String, folderId: Long, factory: SearchResultMailActionsFactory, view: View) =
            factory.onArchiveClick(mailId, folderId, factory, view)

        @JvmStatic
        fun forwardUnSpamClick(mailId: String, factory: SearchResultMailActionsFactory, view: View) =
            factory.onUnSpamClick(mailId, factory, view)

        @JvmStatic
        fun forwardSpamClick(mailId: String, factory: SearchResultMailActionsFactory, view: View) =
            factory.onSpamClick(mailId, factory, view)
    }
}
