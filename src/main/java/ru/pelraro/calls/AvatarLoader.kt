package ru.pelraro.calls

/**
 * Loads the avatars shown on the calls screens.
 */
interface AvatarLoader
