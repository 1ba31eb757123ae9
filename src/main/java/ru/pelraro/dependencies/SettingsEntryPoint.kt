package ru.pelraro.dependencies

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ru.pelraro.logic.shrink.service.ShrinkManager

/**
 * Gives the settings screens, which Hilt does not inject, the shrink manager.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface SettingsEntryPoint {

    fun shrinkManager(): ShrinkManager
}
