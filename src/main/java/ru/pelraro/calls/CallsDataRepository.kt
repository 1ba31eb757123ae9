package ru.pelraro.calls

/**
 * Calls data read from the calls service (its base url comes from the configuration).
 */
interface CallsDataRepository
