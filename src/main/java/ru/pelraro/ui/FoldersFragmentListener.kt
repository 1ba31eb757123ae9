package ru.pelraro.ui

/**
 * The screen that opens a folder picked in the folders drawer.
 */
interface FoldersFragmentListener {
    fun openFolderFromDrawer(folder: Long)
}
