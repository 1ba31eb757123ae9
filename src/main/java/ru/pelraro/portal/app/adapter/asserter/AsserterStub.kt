/*
 * Asserter that discards every failure report without any effect.
 */
package ru.pelraro.portal.app.adapter.asserter

class AsserterStub : Asserter {
        override fun fail(asserterName: String, message: String, cause: Throwable?, withLogs: Boolean) {
        // do nothing
    }
}
