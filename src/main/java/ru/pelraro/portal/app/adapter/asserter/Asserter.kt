/*
 * Contract for reporting a named assertion failure, optionally with logs.
 */
package ru.pelraro.portal.app.adapter.asserter

interface Asserter {
    fun fail(asserterName: String, message: String, cause: Throwable?, withLogs: Boolean)
}
