package ru.pelraro.ui.fragments.settings.smartsort

import android.content.Context
import ru.pelraro.config.Configuration
import ru.pelraro.util.FolderMatcher

/**
 * Made by AppModule over the configuration read when it is first injected and the settings
 * storage of each login.
 */
class SmartSortManagerImpl(
    private val context: Context,
    private val folderMatcher: FolderMatcher,
    private val conf: Configuration,
    private val storage: SmartSortLocalStorageImpl
) : SmartSortManager
