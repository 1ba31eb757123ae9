package ru.pelraro.calls

/**
 * Coordinates the ringing of incoming calls; the calls component exposes only this.
 */
interface CallsRingingCoordinator
