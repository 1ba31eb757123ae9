/*
 * Opens the app's own mail file browser in folder-only mode. On return, it passes the folder path
 * from the EXT_FOLDER_FOR_SAVE extra to the FileSaver; a result without that extra does nothing.
 */
package ru.pelraro.ui.attachmentsgallery.browser

import android.content.Context
import android.content.Intent
import ru.pelraro.ui.MailFileBrowserActivity

class FileBrowserIntentProcessorImpl : FileBrowserIntentProcessor {
    override fun processResult(data: Intent, saver: FileSaver) {
        data.getStringExtra("EXT_FOLDER_FOR_SAVE")?.let { folderPath -> saver.saveToFolder(folderPath) }
    }

    override fun createIntent(context: Context, type: String, fullName: String): Intent {
        return Intent(context, MailFileBrowserActivity::class.java)
            .putExtra("extra_only_folder", true)
    }
}
