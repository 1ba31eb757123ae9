package ru.pelraro.ads.model.entity

/**
 * Kind of the extras a provider carries, parsed from the config's type string (upper-cased);
 * a string that names no constant becomes UNSUPPORTED_FORMAT.
 */
enum class ExtrasType {
    NATIVE,
    NATIVE_WEB,
    UNSUPPORTED_FORMAT
}
