package ru.pelraro.dependencies

import android.content.Context
import dagger.hilt.android.EntryPointAccessors
import ru.pelraro.logic.shrink.service.ShrinkManager

/**
 * Gives code that Hilt does not inject a shrink manager from the application's component.
 */
object ShrinkDependencies {

    @JvmStatic
    fun provideShrinkManager(context: Context): ShrinkManager {
        return EntryPointAccessors.fromApplication(context.applicationContext, SettingsEntryPoint::class.java).shrinkManager()
    }
}
