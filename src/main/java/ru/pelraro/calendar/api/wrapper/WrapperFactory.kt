/*
 * Declares an empty interface that has no members to call.
 */
package ru.pelraro.calendar.api.wrapper

interface WrapperFactory
