package ru.pelraro.calls

/**
 * Calls state kept by the app for the calls screens.
 */
interface CallsRepository
