package com.vk.log.settings

/**
 * Where a file log is written: the name of its file.
 */
data class FileSettings(val fileName: String)
