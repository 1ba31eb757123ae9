package ru.pelraro.portal.features

import android.content.Context
import android.content.Intent
import ru.pelraro.portal.app.adapter.Feature

/**
 * The cloud's screen for choosing the folder to save attachments to.
 */
interface CloudFolderChooserFeature : Feature {

    fun createChooserIntent(context: Context): Intent

    /** The folder chosen, read from the screen's result; null when none was chosen. */
    fun getFolderPath(data: Intent?): String?
}
