/*
 * Declares a class with a no-argument constructor, an empty companion object and no state.
 */
package ru.pelraro.calleridentification.database

class CallersDbUpdateScheduler() {

    companion object
}
