/*
 * Declares an empty interface with no members to implement.
 */
package ru.pelraro.calendar.api.presenter

interface PresenterFactory
