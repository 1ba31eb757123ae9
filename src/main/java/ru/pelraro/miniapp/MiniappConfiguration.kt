package ru.pelraro.miniapp

/**
 * Whether mini-apps are on, and the urls of the mini-apps offered.
 */
data class MiniappConfiguration(
    val isEnabled: Boolean,
    val miniapps: List<String>
)

/**
 * Off with no mini-apps until a configuration is set.
 */
@Volatile
private var miniappConfiguration = MiniappConfiguration(false, emptyList())

fun getMiniappConfiguration(): MiniappConfiguration = miniappConfiguration

fun setMiniappConfiguration(configuration: MiniappConfiguration) {
    miniappConfiguration = configuration
}
