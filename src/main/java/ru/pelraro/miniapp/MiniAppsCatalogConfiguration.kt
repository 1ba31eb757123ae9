/*
 * Holds one process-wide catalog configuration, read and replaced through the two functions below;
 * @Volatile makes a new setting visible to readers on any thread.
 */
package ru.pelraro.miniapp

data class MiniAppsCatalogConfiguration(
    val usage: MiniAppsCatalogUsage
)

/**
 * The catalog is off until a configuration is set.
 */
@Volatile
private var miniAppsCatalogConfiguration = MiniAppsCatalogConfiguration(MiniAppsCatalogUsage.DISABLED)

fun getMiniAppsCatalogConfiguration(): MiniAppsCatalogConfiguration = miniAppsCatalogConfiguration

fun setMiniAppsCatalogConfiguration(configuration: MiniAppsCatalogConfiguration) {
    miniAppsCatalogConfiguration = configuration
}
