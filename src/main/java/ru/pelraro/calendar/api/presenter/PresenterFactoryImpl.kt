/*
 * Gives an open, member-less implementation of PresenterFactory that subclasses can extend.
 */
package ru.pelraro.calendar.api.presenter

open class PresenterFactoryImpl : PresenterFactory
