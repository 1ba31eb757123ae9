package ru.pelraro.portal.features

import android.content.Context
import android.content.Intent
import ru.pelraro.portal.app.adapter.Feature

/**
 * The cloud's screen for picking files to attach.
 */
interface CloudPickerFeature : Feature {

    /** Opens the picker in [folderPath], or in the cloud's root when it is null. */
    fun createPickerIntent(context: Context, folderPath: String?): Intent
}
