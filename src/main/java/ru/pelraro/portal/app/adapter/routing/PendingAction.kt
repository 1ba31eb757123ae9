package ru.pelraro.portal.app.adapter.routing

/**
 * Something the app will do later on the user's behalf, e.g. from a notification.
 */
interface PendingAction
