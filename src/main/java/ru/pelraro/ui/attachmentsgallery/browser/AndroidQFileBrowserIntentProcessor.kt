/*
 * Builds a system create-document request carrying the file's MIME type and suggested name. When
 * the picker returns, it passes the chosen document URI to the FileSaver; a result with no URI is
 * ignored.
 */
package ru.pelraro.ui.attachmentsgallery.browser

import android.content.Context
import android.content.Intent
import androidx.annotation.RequiresApi

@RequiresApi
class AndroidQFileBrowserIntentProcessor : FileBrowserIntentProcessor {
    override fun processResult(data: Intent, saver: FileSaver) {
        data.data?.let { documentUri -> saver.saveToUri(documentUri) }
    }

    override fun createIntent(context: Context, type: String, fullName: String): Intent {
        return Intent(Intent.ACTION_CREATE_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType(type)
            .putExtra(Intent.EXTRA_TITLE, fullName)
    }
}
