/*
 * Limits implementers to this package and module, and declares an empty Visitor interface.
 */
package ru.pelraro.ads.model.error

sealed interface Reportable {

    interface Visitor
}
