package ru.pelraro.logic.content

/**
 * The access failure an interactor hands to its view, to be shown as the screen shows access
 * errors.
 */
class AccessViewState(val accessError: AccessError)
